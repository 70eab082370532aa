/*
 * Handles a click by building a confirmation dialog for switching between the dev and editor
 * versions. It reads "DEV_FLAG_KEY" from the default shared preferences and names the current
 * version in the message and the other one on the positive button. It passes that same flag value
 * to VersionChangeConfirmListener, which stores its inverse and restarts the process.
 */
package com.caldator.ht.and.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.caldator.ht.and.R;

class DevVersionSwitchListener implements View.OnClickListener {
	final RootActivity activity;

	DevVersionSwitchListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(activity);
		// A missing key counts as the dev version, so the first switch goes to the editor version.
		boolean isDev = sharedPreferences.getBoolean("DEV_FLAG_KEY", true);

		String fromVersion;
		if (isDev) {
			fromVersion = activity.getString(R.string.ht_version_dev);
		} else {
			fromVersion = activity.getString(R.string.ht_version_editor);
		}
		// The target is always the opposite of fromVersion, because there are only the two
		// choices.
		String toVersion = isDev ? activity.getString(R.string.ht_version_editor)
				: activity.getString(R.string.ht_version_dev);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		// The message is the "current version" label followed by fromVersion, a blank line, and
		// the change message, with a newline before and after.
		dialogBuilder.setTitle(activity.getString(R.string.ht_version_change))
				.setMessage(String.format("\n%s %s \n\n%s\n", activity.getString(R.string.ht_version_current), fromVersion,
						activity.getString(R.string.ht_version_change_message)))
				.setNegativeButton(activity.getString(R.string.ht_version_change_cancel), new CancelVersionChangeListener(this))
				.setPositiveButton(String.format("%s %s", activity.getString(R.string.ht_version_change_ok), toVersion),
						new VersionChangeConfirmListener(this, sharedPreferences, isDev));
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
}
