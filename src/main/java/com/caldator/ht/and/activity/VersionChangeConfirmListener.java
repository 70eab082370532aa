/*
 * Positive-button handler for the version switch dialog. It saves the inverse of the dev flag it
 * was given, then posts ProcessRestartRunnable on the activity's handler after 200 ms. This kills
 * the process, so the next launch starts on the chosen version.
 */
package com.caldator.ht.and.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class VersionChangeConfirmListener implements DialogInterface.OnClickListener {
	final DevVersionSwitchListener switchListener;
	final SharedPreferences sharedPreferences;
	final boolean isDev;

	VersionChangeConfirmListener(DevVersionSwitchListener listener, SharedPreferences sharedPreferences, boolean isDev) {
		switchListener = listener;
		this.sharedPreferences = sharedPreferences;
		this.isDev = isDev;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, so the new flag is stored before the restart is scheduled
		// and the process is killed.
		sharedPreferences.edit().putBoolean("DEV_FLAG_KEY", !isDev).commit();
		switchListener.activity.mHandler.postDelayed(new ProcessRestartRunnable(this), 200);
	}
}
