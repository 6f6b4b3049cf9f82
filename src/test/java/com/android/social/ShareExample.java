package com.android.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

// Plays Unity's part (see README): posts the system properties and prints what was started.
@RunWith(RobolectricTestRunner.class)
public class ShareExample
{
	static void start()
	{
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// Puts an app on the device whose activity takes ACTION_SEND of any type.
	static void install(String pkg) throws Exception
	{
		ComponentName component = new ComponentName(pkg, pkg + ".Share");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "*/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager pm = shadowOf(UnityPlayer.currentActivity.getPackageManager());
		pm.addActivityIfNotPresent(component);
		pm.addIntentFilterForActivity(component, filter);
	}

	// The share intent that the device was asked to start, out of the chooser when there is one.
	static Intent started()
	{
		Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction()))
			return intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return intent;
	}

	@Test
	public void run() throws Exception
	{
		start();
		if (!System.getProperty("installed", "").isEmpty())
			install(System.getProperty("installed"));
		SocialShare.Post(System.getProperty("message", ""), System.getProperty("url", ""), System.getProperty("image", ""), System.getProperty("package", ""));
		Intent intent = started();
		System.out.println(intent == null ? "nothing started" : intent + " " + intent.getExtras());
	}
}
