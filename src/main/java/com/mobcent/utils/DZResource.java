/*
 * Singleton that resolves string resources by name rather than by id. Each getInstance call
 * rebinds it to the application context.
 */
package com.mobcent.utils;

import android.content.Context;

public class DZResource {
	private static DZResource instance = new DZResource();
	private Context context;

	public static DZResource getInstance(Context context) {
		instance.context = context.getApplicationContext();
		return instance;
	}

	public String getString(String name) {
		// getIdentifier gives 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string",
				context.getPackageName()));
	}
}
