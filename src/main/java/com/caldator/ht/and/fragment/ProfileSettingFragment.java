/*
 * Settings page of the profile screen, whose rows call back into the host ProfileActivity: clear
 * cache clears the web cache, feedback loads the feedback page, and logout logs the user out. The
 * logout row shows only when newInstance was given a true login state.
 */
package com.caldator.ht.and.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldator.ht.and.R;
import com.caldator.ht.and.activity.ProfileActivity;

/**
 * Settings page: clear cache, feedback, and logout while logged in.
 */
public class ProfileSettingFragment extends ProfileFragmentBase {

	private final static String TAG = ProfileSettingFragment.class.getSimpleName();

	/**
	 * Set only by newInstance and kept in a plain field rather than arguments, so a fragment the
	 * system recreates starts with false and hides logout.
	 */
	private boolean mLoginState;

	public static ProfileSettingFragment newInstance(boolean loginState) {
		ProfileSettingFragment ret = new ProfileSettingFragment();
		ret.mLoginState = loginState;
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.profile_setting, container, false);
		// The host must be a ProfileActivity; any other host throws ClassCastException here.
		final ProfileActivity activity = (ProfileActivity) getActivity();

		root.findViewById(R.id.setting_item_clear_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.clearWebCache();
			}
		});
		root.findViewById(R.id.setting_item_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.loadFeedbackPage();
			}
		});
		View logout = root.findViewById(R.id.setting_logout);
		// GONE also removes the row's space from the layout.
		logout.setVisibility(mLoginState ? View.VISIBLE : View.GONE);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.userLoggedOut();
			}
		});
		return root;
	}
}
