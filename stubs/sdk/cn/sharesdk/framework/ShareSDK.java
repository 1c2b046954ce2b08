// Stand-in for the share SDK, which no registry serves: only the call the app makes.
// Sharing itself goes through Android's share intent (see OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean inited;

	public static void initSDK(Context context) {
		inited = true;
	}

	public static boolean isInited() {
		return inited;
	}
}
