/*
 * Runs after the new version flag is saved. It marks the root as not loaded in URLRouter, clears
 * the hidden caching WebView's cache (true also removes disk files), then kills the app's own
 * process so the next launch reads the new flag.
 */
package com.caldator.ht.and.activity;

import com.caldator.ht.and.utils.URLRouter;

class ProcessRestartRunnable implements Runnable {
	final VersionChangeConfirmListener confirmListener;

	ProcessRestartRunnable(VersionChangeConfirmListener listener) {
		confirmListener = listener;
	}

	@Override
	public void run() {
		URLRouter.getInstance().setRootLoaded(false);
		confirmListener.switchListener.activity.mInvisibleWebView.clearCache(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
