/*
 * A WebView subclass that turns on JavaScript, DOM storage, databases and app caching, and picks a
 * cache mode from whether the network is up when the view is built. loadPath resolves paths that
 * start with a slash against Config.BASE_URL. For the app's own pages it hides the view until
 * progress reaches 100 or 500 ms pass. The inner WebViewClient hands non-http URLs to URLRouter,
 * records cookies and shows a bundled page on offline errors. The inner WebChromeClient reveals
 * the page, refreshes the cookie string and notifies the registered OnLoadingStateListeners each
 * time a page other than about:blank completes.
 */
package com.caldator.ht.and.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.utils.ConnectionUtils;
import com.caldator.ht.and.utils.URLRouter;

import java.util.LinkedList;
import java.util.List;

public class WebView extends RefreshableWebView {
  private static final String TAG = "WebView";
  /**
   * Duplicates are rejected on register; entries are notified in insertion order whenever progress
   * reaches 100.
   */
  private List<OnLoadingStateListener> mLoadingStateListenerList = new LinkedList<OnLoadingStateListener>();

  public interface OnLoadingStateListener {
    void onFinishLoading(String url);
  }

  /**
   * Cookie header for the last finished URL, written by both onPageFinished and onProgressChanged;
   * null until a page finishes.
   */
  private String mCurrentCookieString;

  @SuppressLint("SetJavaScriptEnabled")
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public WebView(Context context, AttributeSet attrs) {
    super(context, attrs);

    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    int currentAPIVersion = Build.VERSION.SDK_INT;
    if (currentAPIVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      settings.setPluginState(WebSettings.PluginState.ON);
    }
    settings.setUserAgentString(ConnectionUtils.USER_AGENT);
    // From JELLY_BEAN_MR1, media may start without a user gesture.
    if (currentAPIVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      settings.setMediaPlaybackRequiresUserGesture(false);
    }
    setWebViewClient(new WebViewClient());
    setWebChromeClient(new WebChromeClient());

    setVerticalFadingEdgeEnabled(false);
    setOverScrollMode(OVER_SCROLL_NEVER);

    settings.setAppCacheEnabled(true);
    settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
    if (currentAPIVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // 10 * 1024 * 1024 = 10 MiB quota, applied only before JELLY_BEAN_MR2.
      settings.setAppCacheMaxSize(10 * 1024 * 1024);
    }

    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);

    if (currentAPIVersion < Build.VERSION_CODES.KITKAT) {
      settings.setDatabasePath(getContext().getCacheDir().getAbsolutePath());
    }
    // Chosen once at construction: offline the cached copy is used even if stale, and the mode is
    // not re-evaluated when connectivity changes.
    if (ConnectionUtils.isNetworkAvailable(getContext())) {
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
  }

  public void reloadPath(String path) {
    loadPath(path);
  }

  public void loadPath(String path) {
    if (path != null) {
      // For example "/news" becomes BASE_URL + "/news"; absolute and javascript: URLs pass through
      // unchanged, and null is ignored.
      if (path.startsWith("/")) {
        path = Config.BASE_URL + path;
      }
      if (path.startsWith(Config.BASE_URL)) {
        setVisibility(View.INVISIBLE);
      }
      loadUrl(path);
      if (path.startsWith(Config.BASE_URL)) {
        // The Handler binds to the calling thread's looper, so loadPath must run on a looper
        // thread such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            setVisibility(View.VISIBLE);
          }
        }, 500);
      }
    }
  }

  public void registerLoadingStateListener(OnLoadingStateListener listener) {
    if (!mLoadingStateListenerList.contains(listener)) {
      mLoadingStateListenerList.add(listener);
    }
  }

  public void unregisterLoadingStateListener(OnLoadingStateListener listener) {
    mLoadingStateListenerList.remove(listener);
  }

  public int getMaxScrollY() {
    // For example 3000 px of content in a 1000 px view gives 2000; the value is zero or negative
    // when the content fits.
    return computeVerticalScrollRange() - getHeight();
  }

  public String getCurrentCookieString() {
    return mCurrentCookieString;
  }

  private class WebViewClient extends android.webkit.WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
      boolean routed = false;
      // "http" also matches "https" after lowercasing, so only other schemes reach the router;
      // returning true stops the WebView from loading the URL itself.
      if (!url.toLowerCase().startsWith("http") && !url.equals(view.getUrl())) {
        routed = URLRouter.getInstance().routeUrl(url);
      }
      return routed;
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
      CookieManager cookieManager = CookieManager.getInstance();
      mCurrentCookieString = cookieManager.getCookie(url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
        String failingUrl) {
      view.stopLoading();
      // Negative codes are WebViewClient's ERROR_* constants; the bundled page replaces the error
      // only when the device is also offline.
      if (errorCode < 0 && !ConnectionUtils.isNetworkAvailable(getContext())) {
        view.loadUrl("file:///android_asset/not_yet_cached.html");
      }
    }
  }

  private class WebChromeClient extends android.webkit.WebChromeClient {
    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
      if (newProgress == 100 && !"about:blank".equals(view.getUrl())) {
        setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(view.getUrl())) {
          // Any exception from the lookup is swallowed and the previous cookie string is kept.
          try {
            mCurrentCookieString = CookieManager.getInstance().getCookie(view.getUrl());
          } catch (Exception e) {}
        }
        for (OnLoadingStateListener listener : mLoadingStateListenerList) {
          listener.onFinishLoading(view.getUrl());
        }
      }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
        WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the requested size, e.g. 6 MB required gives a 12 MB quota.
      quotaUpdater.updateQuota(requiredStorage * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
        GeolocationPermissions.Callback callback) {
      // Only the app's own pages get the location; an origin has no path, with or without a slash.
      callback.invoke(origin, origin != null && (origin + "/").startsWith(Config.BASE_URL + "/"), false);
    }
  }
}
