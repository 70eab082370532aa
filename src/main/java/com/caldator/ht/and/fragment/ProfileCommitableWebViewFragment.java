/*
 * Shows a web page in the profile area with an image commit button that appears once a page has
 * finished loading. An action notification from the page only stores the action name. Tapping the
 * button sends that name back to the web view and hides the soft keyboard. The notification
 * listener is registered from onCreate to onDestroy and the loading listener from onCreateView to
 * onDestroyView, so init must set the URL before the view is created.
 */
package com.caldator.ht.and.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.view.WebViewController;

import java.util.Map;

/**
 * Display webview in profile with a commit button.
 */
public class ProfileCommitableWebViewFragment extends ProfileFragmentBase {

	private final static String TAG = ProfileCommitableWebViewFragment.class.getSimpleName();

	private String mTargetUrl;

	private ImageView mCommitButton;

	private String mCommitAction;

	private Notification.OnNotificationListener mActionNameEventListener = new Notification.OnNotificationListener() {
		@Override
		public void onEvent(Map<String, String> event) {
			// Events that arrive while the fragment is not shown are ignored.
			if (!isVisible()) return;
			if (event.get("event").equals("action")) {
				String actionName = event.get("action-name");
				// The startsWith test holds for any non-null name, so the action becomes empty
				// only when the name is missing.
				if (actionName == null || !actionName.startsWith(""))
					mCommitAction = "";
				else mCommitAction = event.get("action-name");
			}
		}
	};

	private WebViewController.OnWebViewLoadingStateListener mWebViewLoadingStateListener = new WebViewController.OnWebViewLoadingStateListener() {
		@Override
		public void onWebViewPageLoadingFinished(String url) {
			if (!isVisible()) return;
			// The button becomes visible after every finished load, even before any action event
			// has arrived.
			mCommitButton.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Subclasses add their own factories that call init the same way.
	 */
	public static ProfileCommitableWebViewFragment newInstance(String targetUrl) {
		ProfileCommitableWebViewFragment ret = new ProfileCommitableWebViewFragment();
		ret.init(targetUrl);
		return ret;
	}

	public void init(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Notification.registerNotificationListener(mActionNameEventListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.profile_web_view_with_confirm_button, container, false);

		mWebViewController = (WebViewController) root.findViewById(R.id.web_view_controller);
		mWebViewController.setEnablePullToRefresh(false);
		mWebViewController.loadPath(mTargetUrl);

		mWebViewController.registerWebViewLoadingStateListener(mWebViewLoadingStateListener);
		mCommitButton = (ImageView) root.findViewById(R.id.profile_web_view_trigger_button_icon);
		mCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before any action event only shows a not-ready message.
				if (mCommitAction == null || mCommitAction.equals("")) {
					MessageCenter.showMessage(MessageCenter.TYPE_INFO, R.string.profile_feedback_not_ready);
					return;
				}
				mWebViewController.notifyWebViewEvent(mCommitAction);

				// The keyboard is closed only when some view in the activity holds focus.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Hidden until the first page load finishes.
		mCommitButton.setVisibility(View.INVISIBLE);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the loading listener together with the view it was registered on.
		mWebViewController.unregisterWebViewLoadingStateListener(mWebViewLoadingStateListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The notification listener is kept until the fragment itself is destroyed, not just its
		// view.
		Notification.unregisterNotificationListener(mActionNameEventListener);
	}
}
