/*
 * Builds a routed page from its intent extras: the layout from layoutResourceId, a title, optional
 * pull to refresh, a url to load, and javascript to run after the first page load. An action
 * button stays hidden until an update_title_bar_items event names its action; its clicks then go
 * to the web view. The page listens on Notification only while resumed and handles close,
 * close-all and navbar events after BaseActivity's shared ones. It also reports resume, pause and
 * leave hints to Application, which uses them for warm-start tracking.
 */
package com.caldator.ht.and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldator.ht.and.Application;
import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.utils.URLRouter;
import com.caldator.ht.and.view.BadgeActionBarItem;
import com.caldator.ht.and.view.WebViewController;

import java.util.Map;

/**
 * A routed page: the extra "url" in a web view under a navbar with the extra "title" and an
 * action button that the page sets up.
 */
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    /**
     * Protected so subclasses can load paths into it; set in onCreate.
     */
    protected WebViewController mWebViewController;

    private TextView mTitleView;
    private BadgeActionBarItem mActionButton;
    private String mActionName;
    private String mJavascript;

    /**
     * Subclasses override this for their own layout, which must still contain every view onCreate
     * looks up.
     */
    protected int layoutResourceId() {
        return R.layout.titled_web_view;
    }

    public WebViewController getWebViewController() {
        return mWebViewController;
    }

    /**
     * Replaces BaseActivity's null result, so code holding a BaseActivity reaches this page's
     * controller.
     */
    @Override
    public WebViewController getmWebViewController() {
        return mWebViewController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which return null without a content view.
        setContentView(layoutResourceId());

        mWebViewController = (WebViewController) findViewById(R.id.web_view_controller);
        mTitleView = (TextView) findViewById(R.id.titled_web_view_title_text);

        ViewGroup actionContainer = (ViewGroup) findViewById(R.id.navbar_action_button_container);
        // The container supplies layout params without attaching (false); the button is added
        // further down, once its click listener is set.
        mActionButton = (BadgeActionBarItem) LayoutInflater.from(this)
                .inflate(R.layout.actionbar_item, actionContainer, false);
        mActionButton.setVisibility(View.INVISIBLE);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no action name yet, a click does nothing.
                if (!TextUtils.isEmpty(mActionName)) {
                    mWebViewController.notifyWebViewEvent(mActionName);
                }
            }
        });
        actionContainer.addView(mActionButton);

        Bundle extras = getIntent().getExtras();
        // An intent with no extras gets an empty bundle, so the reads below give their defaults:
        // empty title, null javascript, no refresh and no url.
        if (extras == null) {
            extras = new Bundle();
        }
        mTitleView.setText(extras.getString("title", ""));
        mJavascript = extras.getString("javascript");
        mWebViewController.setEnablePullToRefresh(extras.getBoolean("refresh"));
        mWebViewController.registerWebViewLoadingStateListener(mLoadingStateListener);
        String url = extras.getString("url");
        if (!TextUtils.isEmpty(url)) {
            mWebViewController.loadPath(url);
        }
    }

    @Override
    protected void onResume() {
        // Reporting the resume makes Application clear its background and pause flags.
        super.onResume();
        ((Application) getApplication()).activityResumed();
        // Only resumed pages hear events, and Notification skips a listener that is already
        // registered.
        Notification.registerNotificationListener(mNotificationListener);
    }

    @Override
    protected void onPause() {
        // The leave hint arrives before onPause, so Application can mark this pause as the user's.
        super.onPause();
        ((Application) getApplication()).activityPaused();
        Notification.unregisterNotificationListener(mNotificationListener);
    }

    /**
     * Forwarded so Application records that the user is leaving before the coming pause.
     */
    @Override
    public void onUserLeaveHint() {
        ((Application) getApplication()).onUserLeaveHint();
    }

    @Override
    public void onNotificationEvent(Map<String, String> event) {
        super.onNotificationEvent(event);
        String action = event.get("event");
        if ("close".equals(action)) {
            // finish does not end this method, so close_url is still routed afterwards.
            finish();
            String url = event.get("close_url");
            if (url != null) {
                URLRouter.getInstance().routeUrl(url);
            }
        } else if ("close-all".equals(action)) {
            Intent intent = new Intent(this, RootActivity.class);
            // CLEAR_TOP finishes every activity above an existing RootActivity in the task and
            // brings it to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            final String url = event.get("close_url");
            if (url != null) {
                // The 10 ms delay routes close_url only after this handler has returned and the
                // clear-top start was issued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        URLRouter.getInstance().routeUrl(url);
                    }
                }, 10);
            }
        } else if ("update_navbar_title".equals(action)) {
            mTitleView.setText(event.get("title"));
        } else if ("update_title_bar_items".equals(action)) {
            mActionName = event.get("action-name");
            mActionButton.setIconText(event.get("title"));
            // The action name doubles as the badge's API key.
            mActionButton.bindToAPIKey(mActionName);
            mActionButton.setVisibility(View.VISIBLE);
        }
    }

    private final WebViewController.OnWebViewLoadingStateListener mLoadingStateListener =
            new WebViewController.OnWebViewLoadingStateListener() {
        @Override
        public void onWebViewPageLoadingFinished(String url) {
            // The page's javascript runs once, after the first load finishes.
            if (!TextUtils.isEmpty(mJavascript)) {
                mWebViewController.notifyJSEvent(mJavascript);
                mJavascript = null;
            }
        }
    };

    private final Notification.OnNotificationListener mNotificationListener =
            new Notification.OnNotificationListener() {
        @Override
        public void onEvent(Map<String, String> event) {
            // Goes through the overridable method, so subclass handling runs as well.
            onNotificationEvent(event);
        }
    };
}
