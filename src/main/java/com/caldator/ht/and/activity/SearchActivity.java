/*
 * Search page built on WebViewActivity with its own layout. A search action or Enter in the navbar
 * box builds a query url from the "url" extra and URLRouter's search query name, then loads it in
 * the inherited web view. An update_search_text event fills the box after the base events are
 * handled.
 */
package com.caldator.ht.and.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.utils.URLRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Search page: a search box in the navbar; a submitted query loads the search url with it.
 */
public class SearchActivity extends WebViewActivity {

    private static final String TAG = "SearchActivity";

    private EditText mSearchEditText;
    private String mSearchUrl;

    @Override
    protected int layoutResourceId() {
        // WebViewActivity inflates this in onCreate, so the layout must hold the views that class
        // looks up plus search_edittext.
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, in which case search does nothing.
        mSearchUrl = getIntent().getStringExtra("url");
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter calls this on key down and again on key up; search once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(v.getText().toString());
                    }
                    // Both the key down and the key up are consumed, even though only the down
                    // searches.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onNotificationEvent(Map<String, String> event) {
        super.onNotificationEvent(event);
        if ("update_search_text".equals(event.get("event"))) {
            // The box is set in onCreate, which runs before onResume registers the listener, so it
            // exists here.
            mSearchEditText.setText(event.get("text"));
        }
    }

    private void search(String query) {
        // An empty query or a missing url loads nothing.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(mSearchUrl)) {
            return;
        }
        try {
            // Example with query name "q" and text "a b": "/find" gives "/find?q=a+b", and
            // "/find?x=1" gives "/find?x=1&q=a+b", since URLEncoder writes a space as "+".
            String separator = mSearchUrl.contains("?") ? "&" : "?";
            mWebViewController.loadPath(mSearchUrl + separator + URLRouter.getInstance().getSearchQuery()
                    + "=" + URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
        }
    }
}
