/*
 * Shows and hides one app-wide progress dialog whose message is a string resource looked up by
 * name. Cancelling the dialog cancels the given task with interruption.
 */
package com.mobcent.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class DZProgressDialogUtils {
	/**
	 * Only the latest dialog is kept, and showing again replaces the reference without dismissing
	 * the earlier dialog.
	 */
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String resName, AsyncTask<?, ?, ?> task) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(DZResource.getInstance(context).getString(resName));
		dialog.setOnCancelListener(d -> task.cancel(true));
		dialog.show();
	}

	/**
	 * Must follow showProgressDialog, because dialog is null before the first show.
	 */
	public static void hideProgressDialog() {
		dialog.dismiss();
	}
}
