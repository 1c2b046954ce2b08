// Stand-in for the share SDK, which no registry serves: only the call the app makes, which needs
// no set-up here, since sharing itself goes through Android's share intent (see OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
