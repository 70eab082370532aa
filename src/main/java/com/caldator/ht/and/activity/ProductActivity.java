/*
 * Shows a web page with a row of two image buttons, share and collect, whose clicks are passed to
 * the page as named events through the inherited web view controller. The button row stays
 * invisible until the controller reports that a page finished loading. Notification events then
 * set which buttons are shown and which collect icon is used, and a "profile_login" event opens
 * ProfileActivity at a given url. The loading listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.caldator.ht.and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.view.WebViewController;

import java.util.Map;

public class ProductActivity extends WebViewActivity {

    private static final String TAG = "ProductActivity";

    private static final String WIDGET_BUTTON_NAME_SHARE = "share";
    private static final String WIDGET_BUTTON_NAME_FAV = "fav";

    private ViewGroup mWidgetButtonContainer;
    private ImageView mCollectButton;
    private ImageView mShareButton;

    @Override
    protected int layoutResourceId() {
        // Layout id given to WebViewActivity through this override; it must hold the widget button
        // container and the collect and share buttons that onCreate looks up.
        return R.layout.web_view_with_two_widget_buttons;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.titled_web_view_title_text).setVisibility(View.GONE);

        // The controller is stored before the listener is registered and before either click
        // handler can run, since all of them use it.
        mWebViewController = getWebViewController();
        mWebViewController.registerWebViewLoadingStateListener(mWebViewLoadingStateListener);

        mWidgetButtonContainer = (ViewGroup)findViewById(R.id.widget_button_container);
        
        mCollectButton = (ImageView)findViewById(R.id.collect_button);
        mCollectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebViewController.notifyWebViewEvent("app-collect");
            }
        });
        
        mShareButton = (ImageView)findViewById(R.id.share_button);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebViewController.notifyWebViewEvent("app-share");
            }
        });
        
        // INVISIBLE keeps the row's layout space while hiding it; the loading listener below makes
        // it visible after a page load.
        mWidgetButtonContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Matches the registration in onCreate, so the controller keeps no listener for a
        // destroyed activity.
        mWebViewController.unregisterWebViewLoadingStateListener(mWebViewLoadingStateListener);
    }
    
    @Override
    public void onNotificationEvent(Map<String, String> event) {
        super.onNotificationEvent(event);

        final String action = event.get("event");

        if (action.equals("widget_buttons")) {
            String buttons = event.get("widget_buttons");

            // contains is a substring test, so a value such as "share,fav" shows both buttons, and
            // a list without "share" hides that button with GONE.
            if (buttons.contains(WIDGET_BUTTON_NAME_SHARE)) {
                mShareButton.setVisibility(View.VISIBLE);
            } else {
                mShareButton.setVisibility(View.GONE);
            }

            if (buttons.contains(WIDGET_BUTTON_NAME_FAV)) {
                mCollectButton.setVisibility(View.VISIBLE);

                // The collect icon's state is read from the "widget_button_share_state" entry: "1"
                // shows the collected icon, and any other value shows the uncollected one.
                boolean collected = event.get("widget_button_share_state").equals("1");
                if (collected) {
                    mCollectButton.setImageResource(R.drawable.ic_collected);
                } else {
                    mCollectButton.setImageResource(R.drawable.ic_uncollected);
                }
            } else {
                mCollectButton.setVisibility(View.GONE);
            }
        } else if (action.equals("profile_login")) {

            showProfileInfo(event.get("url"));

        }
    } 
    
  private void showProfileInfo(String profileUrl) {
      // ProfileActivity.onCreate reads this "url" extra as the page for its main fragment.
      Intent intent = new Intent(this, ProfileActivity.class);
      intent.putExtra("url", profileUrl);
      startActivity(intent);
  }
    
    private WebViewController.OnWebViewLoadingStateListener mWebViewLoadingStateListener = 
            new WebViewController.OnWebViewLoadingStateListener() {
        @Override
        public void onWebViewPageLoadingFinished(String currentUrl) {
            // Runs on each finished page load; nothing in this class hides the row again after the
            // first one.
            mWidgetButtonContainer.setVisibility(View.VISIBLE);
        }
    };
}
