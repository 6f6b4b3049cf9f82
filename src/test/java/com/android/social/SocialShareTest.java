/*
 * Robolectric tests for SocialShare.Post. Each test gets a fresh activity from ShareExample.start
 * and posts through the post helper. The helper captures stdout to read the callback line that
 * UnityPlayer.UnitySendMessage prints, then returns the intent ShareExample.started pulls out of
 * any chooser.
 */
package com.android.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialShareTest
{
	@Before
	public void setUp()
	{
		// Post and install both read UnityPlayer.currentActivity, so it must be set before each
		// test.
		ShareExample.start();
	}

	// Posts as a game does, checks the answer printed, and gives the intent started.
	private Intent post(String message, String url, String image, String pkg, String answer)
	{
		// System.out is swapped and then put back before the assert, so a failing check never
		// leaves output redirected.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		SocialShare.Post(message, url, image, pkg);
		System.setOut(stdout);
		// trim drops println's line end, leaving for example "SocialShare.OnPosted(SUCCESS)".
		assertEquals(answer, out.toString().trim());
		return ShareExample.started();
	}

	@Test
	public void sharesMessageAndLinkThroughChooser()
	{
		Intent intent = post("Hello", "https://example.org", "", "", "SocialShare.OnPosted(SUCCESS)");
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		// Message and link arrive as one text extra, joined by a newline.
		assertEquals("Hello\nhttps://example.org", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharesStraightToOneApp() throws Exception
	{
		ShareExample.install("com.example.chat");
		assertEquals("com.example.chat", post("Hi", "", "", "com.example.chat", "SocialShare.OnPosted(SUCCESS)").getPackage());
		// When the named package is not installed, the answer is NOT_AVAILABLE and nothing is
		// started.
		assertNull(post("Hi", "", "", "com.example.other", "SocialShare.OnPosted(NOT_AVAILABLE)"));
	}

	@Test
	public void sharesImageAsContentUri() throws Exception
	{
		File image = new File(UnityPlayer.currentActivity.getCacheDir(), "shot.JPG");
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		Intent intent = post("Hi", "", image.getPath(), "", "SocialShare.OnPosted(SUCCESS)");
		File copy = new File(UnityPlayer.currentActivity.getFilesDir(), "shared_images/shot.JPG");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
		// The file name ends in ".JPG" but the type is "image/jpg", so the extension check ignores
		// case.
		assertEquals("image/jpg", intent.getType());
		assertEquals(Uri.parse("content://com.android.social.fileprovider/shared_images/shot.JPG"), intent.getParcelableExtra(Intent.EXTRA_STREAM));
		// Only the read grant is set, so other flags would fail this equality.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
		assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void imageErrorPaths()
	{
		// Not png or jpg, or a missing file: ERROR.
		assertNull(post("Hi", "", "notes.txt", "", "SocialShare.OnPosted(ERROR)"));
		// A ".png" name passes the type check, but the file does not exist, so the answer is still
		// ERROR.
		assertNull(post("Hi", "", "/no/such/shot.png", "", "SocialShare.OnPosted(ERROR)"));
	}
}
