// Stand-in for the chat SDK, which no registry serves and whose server can't be had here:
// only getInstance().init(Context); a second init of the started SDK changes nothing.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}

	public boolean isInited() {
		return appContext != null;
	}
}
