/*
 * Shows a local splash page in a WebView and starts RootActivity when the page navigates to the
 * finish_splash URL. That navigation also stores a preference flag, so a later plain launch skips
 * the page and goes straight to the root. An intent with "load_root" of false shows the page even
 * when the flag is set, and starting the root is suppressed, so finishing only closes the splash.
 */
package com.caldator.ht.and.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldator.ht.and.R;

public class SplashActivity extends Activity {
    
    private boolean mLoadRoot;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        WebView splashWebView = (WebView)findViewById(R.id.splash_web_view);
        
        mLoadRoot = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Only an explicit "load_root" of false keeps the root from loading.
            mLoadRoot = getIntent().getExtras().getBoolean("load_root", true);
        }     
        
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        splashWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // Only this exact url is intercepted; returning true keeps the WebView from
                // loading it, while every other url returns false and loads normally.
                if (!TextUtils.isEmpty(url) && "com.mm.ht_://event/finish_splash".equals(url)) {
                    handled = true;
                    loadRootActivity();
                    finish();
                    // write to preference
                    sharedPreferences.
                        edit().
                        putBoolean("INFO_LOADED_KEY_2.5.1", true).
                        apply();
                }
                return handled;
            }
        });
        
        WebSettings settings = splashWebView.getSettings();
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setJavaScriptEnabled(true);
        
        splashWebView.setVerticalScrollbarOverlay(false);
        splashWebView.setVerticalScrollBarEnabled(false);

        // Once the splash page was seen, a plain launch goes straight to the root; otherwise the
        // page is shown until it routes finish_splash.
        if (mLoadRoot && sharedPreferences.getBoolean("INFO_LOADED_KEY_2.5.1", false)) {
            loadRootActivity();
            finish();
        } else {
            splashWebView.loadUrl("file:///android_asset/splash.html");
        }
    }
    
    private void loadRootActivity() {
        
        // With mLoadRoot false nothing is started, so the caller's finish() just returns to the
        // previous activity.
        if (mLoadRoot) {

            Log.i("HT.AND", "load root activity");

            Intent intent = new Intent(this, RootActivity.class);
            startActivity(intent);
        }
    }
}
