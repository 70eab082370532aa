/*
 * Negative-button handler for the version switch dialog; its click does nothing beyond the
 * dialog's own dismissal.
 */
package com.caldator.ht.and.activity;

import android.content.DialogInterface;

class CancelVersionChangeListener implements DialogInterface.OnClickListener {
	final DevVersionSwitchListener switchListener;

	CancelVersionChangeListener(DevVersionSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
