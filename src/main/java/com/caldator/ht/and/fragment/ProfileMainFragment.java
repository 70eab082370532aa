/*
 * Loads the profile URL into a web view and, after each finished page load, copies the page
 * cookies to the host ProfileActivity. An app-resume event goes to the page on resume and whenever
 * the fragment is shown again. Hiding the fragment sets a flag that makes the next of those checks
 * send nothing and clear the flag. enablePageResumeEvent clears the flag early, so the next check
 * sends the event.
 */
package com.caldator.ht.and.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.ht.and.R;
import com.caldator.ht.and.activity.ProfileActivity;
import com.caldator.ht.and.view.WebViewController;

/**
 * Profile main page. Loads the profile url and passes the page cookies to the activity.
 */
public class ProfileMainFragment extends ProfileFragmentBase {
	private final static String TAG = ProfileMainFragment.class.getSimpleName();

	/**
	 * Kept here because the base class holds its own activity reference privately.
	 */
	private ProfileActivity mMainActivity;

	private String mProfileUrl;

	/**
	 * Set while hidden; the next resume event is then skipped once.
	 */
	private boolean mSkipNextPageResumeEvent;

	private WebViewController.OnWebViewLoadingStateListener mWebViewLoadingStateListener = new WebViewController.OnWebViewLoadingStateListener() {
		@Override
		public void onWebViewPageLoadingFinished(String url) {
			// Runs on every finished load, so the activity holds the cookies of the most recently
			// loaded page.
			mMainActivity.setCurrentCookies(mWebViewController.getCookieString());
		}
	};

	public static ProfileMainFragment newInstance(String url) {
		ProfileMainFragment ret = new ProfileMainFragment();
		ret.init(url);
		return ret;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainActivity = (ProfileActivity) activity;
		mMainActivity.setupBackgroundImage();
		// Each attach starts with resume events enabled.
		mSkipNextPageResumeEvent = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.web_view_layout_base, container, false);
		mWebViewController = (WebViewController) root.findViewById(R.id.web_view_controller);
		// mProfileUrl is set only by newInstance through init.
		mWebViewController.loadPath(mProfileUrl);
		mWebViewController.registerWebViewLoadingStateListener(mWebViewLoadingStateListener);
		mWebViewController.setEnablePullToRefresh(false);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (canNotifyResumeEvent())
			mWebViewController.notifyWebViewEvent("app-resume");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mWebViewController.unregisterWebViewLoadingStateListener(mWebViewLoadingStateListener);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Trace: hiding sets the flag; showing again consumes it and sends nothing; the following
		// onResume then sends app-resume.
		if (!hidden) {
			if (canNotifyResumeEvent())
				mWebViewController.notifyWebViewEvent("app-resume");
		}
		else {
			mSkipNextPageResumeEvent = true;
		}
	}

	public void clearWebCache() {
		mWebViewController.clearWebCache();
	}

	/**
	 * Clears the skip flag so the next resume check sends the event. It notifies nothing itself.
	 */
	public void enablePageResumeEvent() {
		mSkipNextPageResumeEvent = false;
	}

	private void init(String url) {
		mProfileUrl = url;
	}

	/**
	 * Reading the check also clears the flag, so a skip applies to one check only.
	 */
	private boolean canNotifyResumeEvent() {
		boolean canNotifyEvent;
		if (mSkipNextPageResumeEvent) {
			canNotifyEvent = false;
			mSkipNextPageResumeEvent = false;
		}
		else
			canNotifyEvent = true;
		return canNotifyEvent;
	}
}
