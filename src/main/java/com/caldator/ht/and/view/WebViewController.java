/*
 * A FrameLayout that wraps the custom WebView together with pull-to-refresh widgets and a loading
 * indicator, all found by id in onFinishInflate. loadPath remembers the path, loads it and posts
 * START_LOADING. The WebView's finish callback posts FINISH_LOADING to LoadingHandler, which stops
 * the indicators, tags this view, notifies its own listeners and fires a JavaScript event. Pull
 * gestures reported by the WebView drive showing, fading or rolling back the widgets, with
 * mIsPullToRefreshStarted tracking whether they are up; a triggered refresh reloads the remembered
 * path. Inflation must complete before any public method is used.
 */
package com.caldator.ht.and.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.utils.ConnectionUtils;

import java.util.LinkedList;
import java.util.List;

public class WebViewController extends FrameLayout {

  public interface OnWebViewLoadingStateListener {
    void onWebViewPageLoadingFinished(String url);
  }

  private final static String TAG = "WebViewController";
  /**
   * what codes of the messages handled by LoadingHandler.
   */
  private final int START_LOADING = 0, FINISH_LOADING = 1;

  private LoadingHandler mHandler;
  private ProgressBar mPullToRefreshIndicator, mPullToRefreshLoadingBar;
  private TextView mPullToRefreshStateView;
  /**
   * Null until onFinishInflate assigns it.
   */
  public WebView mWebView;
  private ImageLoadingIndicator mLoadingIndicatorView;
  /**
   * mInitialLayout stays true from init until the first onLayout; mIsPullToRefreshStarted is true
   * while the pull widgets are shown or fading out.
   */
  private boolean mInitialLayout, mIsPullToRefreshStarted;
  /**
   * Last path passed to loadPath, reused by startRefresh.
   */
  private String mCurrentPath;
  private ObjectAnimator mRollBackPullToRefreshProgressAnimator;
  private List<OnWebViewLoadingStateListener> mListeners;

  public WebViewController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  @Override
  protected void onFinishInflate() {
    mPullToRefreshIndicator =
        (ProgressBar) WebViewController.this.findViewById(R.id.pull_to_refresh_indicator);
    mPullToRefreshStateView =
        (TextView) WebViewController.this.findViewById(R.id.pull_to_refresh_state_description);
    mWebView = (WebView) WebViewController.this.findViewById(R.id.main_web_view);
    mPullToRefreshLoadingBar =
        (ProgressBar) WebViewController.this.findViewById(R.id.pull_to_refresh_loading_progress);
    mLoadingIndicatorView = (ImageLoadingIndicator) findViewById(R.id.indicator);
    mWebView.setPullToRefreshListener(mPullToRefreshListener);
    mWebView.setScrollbarFadingEnabled(true);
    mWebView.setVerticalScrollBarEnabled(false);
    mWebView.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (mInitialLayout) {
      // One quarter of the measured height, e.g. 1200 px gives 300 px; only applied until the
      // first layout clears the flag, so later size changes keep the first distance.
      mWebView.setPullToRefreshDistance(getMeasuredHeight() / 4);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (mInitialLayout) {
      mInitialLayout = false;
      mPullToRefreshIndicator.setVisibility(View.GONE);
      mPullToRefreshStateView.setVisibility(View.GONE);
      mPullToRefreshLoadingBar.setVisibility(View.GONE);
      // Attaches the finish listener so FINISH_LOADING starts flowing; setIsInBackground(true)
      // detaches it and finish events are then dropped.
      setIsInBackground(false);
    }
  }

  public void loadPath(String path) {
    mCurrentPath = path;
    mWebView.loadPath(path);
    // Queued rather than handled inline, so the indicator starts on the handler's next pass after
    // loading has begun.
    mHandler.sendEmptyMessage(START_LOADING);
  }

  public void setIsInBackground(boolean isInBackground) {
    if (isInBackground) {
      mWebView.unregisterLoadingStateListener(mWebViewLoadingStateListener);
    } else {
      mWebView.registerLoadingStateListener(mWebViewLoadingStateListener);
    }
  }

  public void setEnablePullToRefresh(boolean enable) {
    mWebView.setEnablePullToRefresh(enable);
  }

  public void notifyJSEvent(String jsEvent) {
    // The caller's script is inserted verbatim; WebView.loadPath leaves it unchanged because it
    // neither starts with "/" nor with BASE_URL.
    String event = "javascript:" + jsEvent;
    mWebView.loadPath(event);
  }

  public void notifyWebViewEvent(String event, String... args) {
    String jsEvent = "javascript:$ht.trigger('ht." + escapeJsString(event) + "'";
    if (args != null && args.length > 0) {
      String[] escapedArgs = new String[args.length];
      for (int i = 0; i < args.length; i++) {
        escapedArgs[i] = escapeJsString(args[i]);
      }
      jsEvent += ",['" + TextUtils.join("','", escapedArgs) + "']";
    }
    jsEvent += ");";
    mWebView.loadPath(jsEvent);
  }

  private static String escapeJsString(String value) {
    // String.valueOf turns a null argument into the text "null".
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == ' ' || c == '-' || c == '_' || c == '.') {
        sb.append(c);
      } else {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int j = hex.length(); j < 4; j++) {
          sb.append('0');
        }
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  public String getCookieString() {
    return mWebView.getCurrentCookieString();
  }

  public void registerWebViewLoadingStateListener(OnWebViewLoadingStateListener listener) {
    // Duplicates are detected with equals and ignored.
    if (!mListeners.contains(listener)) {
      mListeners.add(listener);
    }
  }

  public void unregisterWebViewLoadingStateListener(OnWebViewLoadingStateListener listener) {
    mListeners.remove(listener);
  }

  public void clearWebCache() {
    mWebView.clearCache(true);
  }

  public void disableHardwareAccelerated() {
    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void setBackgroundColor(int color) {
    mWebView.setBackgroundColor(color);
  }

  private void init() {
    mInitialLayout = true;
    mHandler = new LoadingHandler();
    mListeners = new LinkedList<OnWebViewLoadingStateListener>();
  }

  private class LoadingHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case START_LOADING: {
          // The indicator may be absent from the layout, hence the null check.
          if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.startIndicating();
          }
          break;
        }

        case FINISH_LOADING: {
          if (mLoadingIndicatorView != null) {
            mLoadingIndicatorView.stopIndicating();
          }
          // The bar is visible only after startRefresh, so this fades out the refresh bar only.
          if (mPullToRefreshLoadingBar.getVisibility() != View.GONE) {
            mPullToRefreshLoadingBar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                mPullToRefreshLoadingBar.setVisibility(View.GONE);
              }
            });
          }

          // The tag marks "loaded" only when the device is online at finish time.
          if (ConnectionUtils.isNetworkAvailable(getContext())) {
            setTag("loaded");
          } else {
            setTag("loading");
          }

          String url = (String) msg.obj;
          for (OnWebViewLoadingStateListener listener : mListeners) {
            listener.onWebViewPageLoadingFinished(url);
          }
          // Goes through WebView.loadPath, not this class's loadPath, so it neither posts
          // START_LOADING nor changes mCurrentPath.
          notifyWebViewEvent("ad-go");
          break;
        }

        default:
          break;
      }
    }
  }

  private void showPullToRefreshWidgets() {
    // Skipped while widgets are up or still fading; alpha is reset to 1 because the hide and
    // cancel paths leave it at 0.
    if (!mIsPullToRefreshStarted) {
      if (mPullToRefreshIndicator.getVisibility() != View.VISIBLE) {
        mPullToRefreshIndicator.setAlpha(1);
        mPullToRefreshIndicator.setVisibility(View.VISIBLE);
      }
      if (mPullToRefreshStateView.getVisibility() != View.VISIBLE) {
        mPullToRefreshStateView.setAlpha(1);
        mPullToRefreshStateView.setVisibility(View.VISIBLE);
      }
      mIsPullToRefreshStarted = true;
    }
  }

  private void hidePullToRefreshWidgets() {
    // The flag is cleared only when the state view's fade ends, so a new pull during the fade does
    // not reshow the widgets.
    if (mIsPullToRefreshStarted) {
      if (mPullToRefreshIndicator.getVisibility() != View.GONE) {
        mPullToRefreshIndicator.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mPullToRefreshIndicator.setVisibility(View.GONE);
          }
        });
      }
      if (mPullToRefreshStateView.getVisibility() != View.GONE) {
        mPullToRefreshStateView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mPullToRefreshStateView.setVisibility(View.GONE);
            mIsPullToRefreshStarted = false;
          }
        });
      }
    }
  }

  private void cancelPullToRefreshWidgets() {
    if (mIsPullToRefreshStarted) {
      // Created lazily and reused; the 0,0 values are replaced before every start.
      if (mRollBackPullToRefreshProgressAnimator == null) {
        mRollBackPullToRefreshProgressAnimator = ObjectAnimator.ofInt(mPullToRefreshIndicator, "progress",
            0, 0);
        mRollBackPullToRefreshProgressAnimator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mPullToRefreshIndicator.setVisibility(View.GONE);
            mPullToRefreshStateView.setVisibility(View.GONE);
            mIsPullToRefreshStarted = false;
          }
        });
      }
      int startValue = mPullToRefreshIndicator.getProgress();
      // Rolls progress from its current value down to 0, e.g. 60 to 0, then hides both widgets and
      // clears the flag.
      mRollBackPullToRefreshProgressAnimator.setIntValues(startValue, 0);
      mRollBackPullToRefreshProgressAnimator.start();
    }
  }

  private void startRefresh() {
    // With nothing to reload the loading bar is not shown, though onTriggerRefresh has already
    // hidden the pull widgets.
    if (mCurrentPath == null || mCurrentPath.equals("") || "about:blank".equals(mCurrentPath)) {
      return;
    }
    mPullToRefreshLoadingBar.setVisibility(View.VISIBLE);
    mPullToRefreshLoadingBar.setAlpha(1);
    // Does not post START_LOADING; only the pull loading bar shows progress until FINISH_LOADING
    // fades it.
    mWebView.reloadPath(mCurrentPath);
  }

  private WebView.OnLoadingStateListener mWebViewLoadingStateListener = new WebView.OnLoadingStateListener() {
    @Override
    public void onFinishLoading(String url) {
      // Posting moves the work out of the WebChromeClient callback onto the handler's looper.
      Message msg = mHandler.obtainMessage(FINISH_LOADING);
      msg.obj = url;
      mHandler.sendMessage(msg);
    }
  };

  private RefreshableWebView.PullToRefreshListener mPullToRefreshListener = new RefreshableWebView.PullToRefreshListener() {
    @Override
    public void onStartIndicating() {
      showPullToRefreshWidgets();
    }

    @Override
    public void onPulling(float percentage) {
      if (!mIsPullToRefreshStarted) {
        showPullToRefreshWidgets();
        mIsPullToRefreshStarted = true;
      }
      // A fraction becomes a percentage, e.g. 0.42 gives progress 42; the cast truncates.
      mPullToRefreshIndicator.setProgress((int) (percentage * 100));
    }

    @Override
    public void onTriggerRefresh() {
      // Widgets fade out before the reload begins so the loading bar replaces them.
      hidePullToRefreshWidgets();
      startRefresh();
    }

    @Override
    public void onCanceled() {
      cancelPullToRefreshWidgets();
    }
  };
}
