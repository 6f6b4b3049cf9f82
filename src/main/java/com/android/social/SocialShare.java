/*
 * Shares a message, an optional URL and an optional png or jpg image from Unity through an Android
 * ACTION_SEND intent, and reports the outcome to the Unity object through UnitySendMessage. Post
 * builds the intent. An image is first copied into the app's files directory and exposed through
 * the FileProvider authority, then the URL is appended to the message text. When a package is
 * named, the intent is launched only if an activity in that package resolves it; otherwise a
 * system chooser is shown.
 */
package com.android.social;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SocialShare
{
	private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg");
	private static final String UNITY_GAMEOBJECT = "SocialShare";
	private static final String UNITY_CALLBACK = "OnPosted";

	enum RESULT {SUCCESS, NOT_AVAILABLE, ERROR}

	private static void UnitySendMessage(String message)
	{
		UnityPlayer.UnitySendMessage(UNITY_GAMEOBJECT, UNITY_CALLBACK, message);
	}

	private static String getExtension(String file)
	{
		// With no dot, lastIndexOf gives -1, so the whole name becomes the extension ("photo"
		// gives "photo", which matches nothing). "shot.PNG" gives "png".
		final String extension = (file == null) ? "" : file.substring(file.lastIndexOf(".") + 1);

		return extension.toLowerCase(Locale.getDefault());
	}

	/**
	 * Matching is exact against the lowercased extension, so entries in the list must be lowercase
	 * to ever match.
	 */
	private static String getExtension(String file, List<String> extensions)
	{
		if (!extensions.isEmpty())
		{
			String extension = getExtension(file);
			for (String e : extensions)
				if (e.equals(extension))
					return extension;
		}

		return "";
	}

	/**
	 * An empty query matches every activity name, so Post uses it to test whether the
	 * package-restricted intent resolves at all.
	 */
	private static List<String> searchPackage(Intent intent, String query)
	{
		List<String> results = new ArrayList<String>();
		for (ResolveInfo app : UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
			if (app.activityInfo.name.contains(query))
				results.add(app.activityInfo.name);

		return results;
	}

	/**
	 * The copy keeps the source file name inside the given subdirectory of the files directory, so
	 * a later share of the same name overwrites it. Post builds the content URI from this copy,
	 * not from the source path.
	 */
	private static File CopyFile(String source, String dirName) throws IOException
	{
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		File dir = new File(UnityPlayer.currentActivity.getFilesDir(), dirName);
		File sFile = new File(source);
		File dFile = new File(dir, sFile.getName());

		dir.mkdirs();

		try
		{
			inChannel = new FileInputStream(sFile).getChannel();
			outChannel = new FileOutputStream(dFile).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		}
		finally
		{
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}

		return dFile;
	}

	public static void Post(String pMessage, String pUrl, String pImagePath, String pPackage)
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		if (pImagePath.isEmpty() == false)
		{
			// An empty result means the file is not png or jpg; Post then answers ERROR.
			final String extension = getExtension(pImagePath, IMAGE_EXTENSIONS);
			if (extension.isEmpty())
			{
				UnitySendMessage(RESULT.ERROR.toString());
				return;
			}

			try
			{
				File file = CopyFile(pImagePath, BuildConfig.SHARE_DIRECTORY_NAME);
				Uri photoURI = FileProvider.getUriForFile(UnityPlayer.currentActivity, BuildConfig.PROVIDER_NAME, file);

				shareIntent.setType("image/" + extension);
				shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
				// This grants the receiving app read access to the content URI; setFlags replaces
				// any flags set earlier.
				shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			catch (IOException e)
			{
				UnitySendMessage(RESULT.ERROR.toString());
				return;
			}
		}
		else
		{
			shareIntent.setType("text/plain");
		}

		if (pUrl.isEmpty() == false)
			pMessage += "\n" + pUrl;

		if (pMessage.isEmpty() == false)
			shareIntent.putExtra(Intent.EXTRA_TEXT, pMessage);

		try
		{
			if (pPackage.isEmpty() == false)
			{
				shareIntent.setPackage(pPackage);

				if (searchPackage(shareIntent, "").isEmpty() == false)
				{
					UnityPlayer.currentActivity.startActivityForResult(shareIntent, 1);
					// SUCCESS means only that the activity was started, not that the user
					// completed the post.
					UnitySendMessage(RESULT.SUCCESS.toString());
				}
				else
				{
					UnitySendMessage(RESULT.NOT_AVAILABLE.toString());
				}
			}
			else
			{
				String chooserTitle = "";
				Intent IntentChooser = Intent.createChooser(shareIntent, chooserTitle);
				IntentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntent);
				UnityPlayer.currentActivity.startActivityForResult(IntentChooser, 1);
				UnitySendMessage(RESULT.SUCCESS.toString());
			}
		}
		catch (Exception e)
		{
			UnitySendMessage(RESULT.ERROR.toString());
		}
	}
}
