/*
 * Shows a web page with a title and a commit button that the page itself arms. An action
 * notification from the page stores the action name, relabels the button and makes it visible.
 * Tapping the button sends that action back to the web view and hides the soft keyboard. The
 * notification listener lives from onCreate to onDestroy, while the loading listener lives only
 * with the view, so init must set the URL and title before the view is created. Unhiding the
 * fragment also sends an app-resume event unless a subclass turns that off.
 */
package com.caldator.ht.and.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.view.WebViewController;

import java.util.Map;

/**
 * Club topic or message list page.
 *
 * It has the following features:
 * 1. Show a confirm button and listen to action-name event to trigger correct feedback method
 * 2. Use a white background when a title is shown.
 * 3. using {@code profile_web_view_with_golden_confirm_button} as main view.
 */
public class ProfileClubCommitableWebViewFragment extends ProfileFragmentBase {

	private final static String TAG = ProfileClubCommitableWebViewFragment.class.getSimpleName();

	private String mTargetUrl, mTitle;

	private Button mCommitButton;

	private TextView mTitleView;

	private String mCommitAction;

	private Notification.OnNotificationListener mActionNameEventListener = new Notification.OnNotificationListener() {
		@Override
		public void onEvent(Map<String, String> event) {
			// The notification listener can outlive the view, so events that arrive while the
			// fragment is not shown are dropped.
			if (!isVisible()) return;
			// The map must carry an event key, because equals is called on its value.
			if (event.get("event").equals("action")) {
				String actionName = event.get("action-name");
				// Every non-null string starts with the empty string, so only a missing action
				// name stores the empty action.
				if (actionName == null || !actionName.startsWith(""))
					mCommitAction = "";
				else mCommitAction = event.get("action-name");

				// The title key must be present because trim is called on it; a blank title falls
				// back to a fixed label.
				String title = event.get("title").trim();
				if (title.isEmpty()) title = "保存";
				mCommitButton.setText(title);
				mCommitButton.setVisibility(View.VISIBLE);
			}
		}
	};

	private WebViewController.OnWebViewLoadingStateListener mWebViewLoadingStateListener = new WebViewController.OnWebViewLoadingStateListener() {
		@Override
		public void onWebViewPageLoadingFinished(String url) {
			// Only the visibility guard runs here; the button is shown by the action event
			// instead.
			if (!isVisible()) return;
		}
	};

	public static ProfileClubCommitableWebViewFragment newInstance(String targetUrl, String title) {
		ProfileClubCommitableWebViewFragment ret = new ProfileClubCommitableWebViewFragment();
		ret.init(targetUrl, title);
		return ret;
	}

	/**
	 * Only stores the values; onCreateView reads them, so this must run before the view is
	 * created.
	 */
	public void init(String targetUrl, String title) {
		mTargetUrl = targetUrl;
		mTitle = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Notification.registerNotificationListener(mActionNameEventListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.profile_web_view_with_golden_confirm_button, container, false);

		mWebViewController = (WebViewController) root.findViewById(R.id.web_view_controller);
		mWebViewController.setEnablePullToRefresh(false);
		mWebViewController.loadPath(mTargetUrl);

		mWebViewController.registerWebViewLoadingStateListener(mWebViewLoadingStateListener);
		mTitleView = (TextView) root.findViewById(R.id.titled_web_view_title_text);
		mCommitButton = (Button) root.findViewById(R.id.profile_web_view_trigger_golden_button_icon);
		mCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until an action event arrives the action is null or empty, so a tap only shows a
				// not-ready message.
				if (mCommitAction == null || mCommitAction.equals("")) {
					MessageCenter.showMessage(MessageCenter.TYPE_INFO, R.string.profile_feedback_not_ready);
					return;
				}
				mWebViewController.notifyWebViewEvent(mCommitAction);

				// After sending the action, the keyboard is closed if some view in the activity
				// holds focus.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getActivity().getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Starts hidden until the page sends its first action event.
		mCommitButton.setVisibility(View.INVISIBLE);
		setupTitleFromRootView(root);
		return root;
	}

	protected void setupTitleFromRootView(View root) {
		// A blank title becomes empty, so the activity title is cleared and the title view and
		// background keep their layout defaults.
		if (mTitle == null || mTitle.trim().isEmpty()) {
			mTitle = "";
		}
		else {
			mTitleView.setText(mTitle);
			mTitleView.setVisibility(View.VISIBLE);
			root.findViewById(R.id.titled_web_view_root_container).setBackgroundColor(Color.WHITE);
		}
		getActivity().setTitle(mTitle);
	}

	protected void loadPath(String path) {
		mWebViewController.loadPath(path);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so the listener goes away with this view.
		mWebViewController.unregisterWebViewLoadingStateListener(mWebViewLoadingStateListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Notification.unregisterNotificationListener(mActionNameEventListener);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The base call marks this fragment as current; the resume event then goes to the page.
		if (!hidden && canNotifyResumeEvent())
			mWebViewController.notifyWebViewEvent("app-resume");
	}

	/**
	 * Subclasses may return false to stop the resume event sent when the fragment is unhidden.
	 */
	protected boolean canNotifyResumeEvent() {
		return true;
	}
}
