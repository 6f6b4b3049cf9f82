// A plain stand-in for the Unity engine's UnityPlayer, which Unity supplies in a game: only what
// SocialShare calls. UnitySendMessage prints the message that Unity would deliver.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		System.out.println(gameObject + "." + method + "(" + message + ")");
	}
}
