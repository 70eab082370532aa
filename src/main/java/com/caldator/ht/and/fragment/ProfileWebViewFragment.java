/*
 * Profile page showing a url in a web view under a title, with pull to refresh turned off and an
 * optional white background. newInstance stores the url, title and background flag, and
 * onCreateView uses them.
 */
package com.caldator.ht.and.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.view.WebViewController;

/**
 * A plain profile page: the url in a web view under its title.
 */
public class ProfileWebViewFragment extends ProfileFragmentBase {

	private final static String TAG = ProfileWebViewFragment.class.getSimpleName();

	/**
	 * Kept in fields rather than arguments, so only newInstance sets them.
	 */
	private String mTargetUrl, mTitle;

	private boolean mNeedBgColor;

	public static ProfileWebViewFragment newInstance(String url, String title, boolean needBgColor) {
		ProfileWebViewFragment ret = new ProfileWebViewFragment();
		ret.mTargetUrl = url;
		ret.mTitle = title;
		ret.mNeedBgColor = needBgColor;
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.titled_web_view, container, false);

		// The field comes from ProfileFragmentBase and is set again each time the view is created.
		mWebViewController = (WebViewController) root.findViewById(R.id.web_view_controller);
		mWebViewController.setEnablePullToRefresh(false);
		mWebViewController.loadPath(mTargetUrl);

		TextView titleView = (TextView) root.findViewById(R.id.titled_web_view_title_text);
		// A null or empty title shows as empty text.
		titleView.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
		if (mNeedBgColor) {
			// Only the root container turns white; without the flag it keeps the layout's own
			// background.
			root.findViewById(R.id.titled_web_view_root_container).setBackgroundColor(Color.WHITE);
		}
		return root;
	}
}
