/*
 * Opens content from a push notification or a URI with no screen of its own. It reads a "push"
 * payload from the extras and the intent's data URI, then finishes. It passes the resulting url to
 * URLRouter when the root activity is already loaded, or starts RootActivity with url and title
 * extras otherwise.
 */
package com.caldator.ht.and.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.caldator.ht.and.utils.GATracker;
import com.caldator.ht.and.utils.URLRouter;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity to deal scheme.
 */
public class SchemeActivity extends Activity {

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extraData = intent.getExtras();
        Uri data = intent.getData();
        // finish() only marks the activity to close; the rest of onCreate still runs.
        finish();

        String title = "";
        String pushUrl = "";
        // A push payload is logged as an analytics UI event with its URL and title as JSON, and
        // becomes the default url and title.
        if (extraData != null && "push".equals(extraData.getString("type"))) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("URL", extraData.getString("url"));
            params.put("title", extraData.getString("title"));
            JSONObject jsonObject = new JSONObject(params);
            GATracker.getInstance().logUIEvent("opened-remote-push", jsonObject.toString());
            title = extraData.getString("title");
            pushUrl = extraData.getString("url");
        }

        // A data URI replaces the push url when both are present.
        if (data != null) {
            pushUrl = data.toString();
        }

        if (URLRouter.getInstance().isRootLoaded()) {
            Log.i("HT.AND", "root activity is loaded");
            if (!TextUtils.isEmpty(pushUrl)) {
                final String pushPathUrl = pushUrl;
                // Routing waits 500 ms, and an empty url is not routed at all.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        URLRouter.getInstance().routeUrl(pushPathUrl);
                    }
                }, 500);
            }
        } else {
            Log.i("HT.AND", "load root activity");
            Intent rootIntent = new Intent(this, RootActivity.class);
            if (!TextUtils.isEmpty(pushUrl)) {
                // The title is passed on only together with a non-empty url.
                if (!TextUtils.isEmpty(title)) {
                    rootIntent.putExtra("title", title);
                }
                rootIntent.putExtra("url", pushUrl);
            }
            startActivity(rootIntent);
        }
    }
}
