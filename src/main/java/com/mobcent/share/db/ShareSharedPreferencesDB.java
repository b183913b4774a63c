/*
 * Singleton that reads the saved share platform type from the private preferences file named
 * share.
 */
package com.mobcent.share.db;

import android.content.Context;

public class ShareSharedPreferencesDB {
	private static ShareSharedPreferencesDB instance = new ShareSharedPreferencesDB();
	private Context context;

	public static ShareSharedPreferencesDB getInstance(Context context) {
		// Each call rebinds the shared instance to the new application context.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public int getPlatType() {
		// Gives 0 when no platType has been stored.
		return context.getSharedPreferences("share", Context.MODE_PRIVATE).getInt("platType", 0);
	}
}
