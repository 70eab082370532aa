/*
 * Uses the commit-button web view fragment unchanged, adding only a factory that returns this type
 * with its URL set.
 */
package com.caldator.ht.and.fragment;

public class ProfileDetailFragment extends ProfileCommitableWebViewFragment {

	private final static String TAG = ProfileDetailFragment.class.getSimpleName();

	public static ProfileDetailFragment newInstance(String url) {
		ProfileDetailFragment ret = new ProfileDetailFragment();
		ret.init(url);
		return ret;
	}
}
