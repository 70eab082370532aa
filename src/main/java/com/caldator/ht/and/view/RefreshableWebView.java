package com.caldator.ht.and.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A {@link android.webkit.WebView WebView} supporting pull to refresh operation.
 */
public class RefreshableWebView extends WebView {


    public RefreshableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        boolean preventPassingTouchEventToParent = false;

        /*
         * At the beginning of a touch, nudge the scroll position by one pixel
         * and restore it right away.
         */
        int old_scroll_y;

        // ACTION_DOWN, UP and CANCEL always fall through to super unless a pull is being tracked.
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            old_scroll_y = getScrollY();
            // This one-pixel nudge happens on every down event, whether or not pull to refresh is
            // enabled.
            scrollTo(getScrollX(), getScrollY() + 1);
            scrollTo(getScrollX(), old_scroll_y);

            if (!mIsTrackable) {
                break;
            }

            mDownX = ev.getX();
            mDownY = ev.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            if (!mIsTrackable) break;
            if (!mIsTracking) {
                // Once a horizontal swipe is detected, no pull is started until the gesture ends.
                if (mIsSwipingHorizontally) break;

                int scrollY = getScrollY();
                // A pull can begin only while the page is scrolled to the very top.
                if (scrollY == 0) {// Scrolled to the top of the page.
                    float currX = ev.getX();
                    float currY = ev.getY();

                    if (!mIsSwipingHorizontally
                            && Math.abs(mDownX - currX) > CONSIDER_AS_PULL_GESTURE_THRESHOLD) {
                        mIsSwipingHorizontally = true;
                        break;
                    }

                    if (considerAsPullGesture(mDownX, currX, mDownY, currY)) {
                        mIsTracking = true;
                        // The origin is reset to where tracking began, so the pull distance
                        // excludes the 30 px slop.
                        mDownY = ev.getY();
                        mPrevY = mDownY;

                        if (mListener != null) {
                            mListener.onStartIndicating();
                        }
                    }

                    // handled is set here but is overwritten by super.onTouchEvent, because the
                    // parent is not blocked.
                    handled = true;
                }
            }
            else {
                float currY = ev.getY();
                float movedDistance = currY - mDownY;
                float percent = movedDistance / mPullToRefreshDistance;// indicates the percentage of the progress has finished
                // Once the pull reaches mPullToRefreshDistance, refresh fires within this move.
                // Tracking stops, so the later UP does not report onCanceled.
                if (percent >= 1.0f) {// Trigger refresh operation
                    if (getTranslationY() > 0f) {
                        restorePositionWithAnimation();
                    }

                    mIsTracking = false;
                    preventPassingTouchEventToParent = false;

                    if (mListener != null) {
                        mListener.onTriggerRefresh();
                    }
                }
                else {// Tracking the finger scroll next
                    // The direction is judged against the previous event, but translation always
                    // uses the total distance from the origin.
                    if (currY > mPrevY) {// Scrolling down
                        onDragDown(movedDistance);
                    }
                    else {// Scrolling up
                        onDragUp(movedDistance);
                    }
                    preventPassingTouchEventToParent = true;

                    if (mListener != null) {
                        mListener.onPulling(percent);
                    }
                }
                mPrevY = currY;

                handled = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            // Lifting the finger before the threshold cancels the pull and animates the view back.
            if (mIsTrackable && mIsTracking) {
                if (mListener != null) {
                    mListener.onCanceled();
                }

                if (getTranslationY() > 0f) {
                    restorePositionWithAnimation();
                }

                preventPassingTouchEventToParent = false;
                handled = true;
            }
            restoreTouchState();
            break;

        case MotionEvent.ACTION_CANCEL:
            preventPassingTouchEventToParent = false;
            restoreTouchState();
            break;

        default:
        }

        // While a pull is being dragged, super is skipped so the WebView does not scroll the page.
        if (!preventPassingTouchEventToParent) {
            handled = super.onTouchEvent(ev);
        }

        return handled;
    }


    /**
     * Pull to refresh listener, receive callbacks from {@link RefreshableWebView}.
     */
    public interface PullToRefreshListener {
        /**
         * Callback when a pull gesture starts being tracked.
         * Next call {@link #onCanceled} or {@link #onPulling} or {@link #onTriggerRefresh}.
         */
        public void onStartIndicating();

        /**
         * Callback when pulling.
         * @param percent [0~1), the percentage of the finished pull distance (pull refresh has not yet been triggered).
         */
        public void onPulling(float percent);

        /**
         * Callback when refresh finger movement has been canceled. (Finger movement vertical distance is not long enough.)
         * This callback give you a chance to recover from {@link #onStartIndicating}.
         */
        public void onCanceled();

        /**
         * Callback when pulled refresh triggered and is going to do the refreshing operation.
         */
        public void onTriggerRefresh();
    }


    public void setPullToRefreshListener(PullToRefreshListener listener) {
        if (mListener != listener) {
            mListener = listener;
        }
    }

    /**
     *
     * @param distance Pulled distance to active the pull to refresh operation, measured in pixels
     */
    public void setPullToRefreshDistance(int distance) {
        mPullToRefreshDistance = distance;
    }


    /**
     * Sets whether enables the pull to refresh operation or not.
     * @param enable
     */
    public void setEnablePullToRefresh(boolean enable) {
        mIsTrackable = mIsPullToRefreshEnabled = enable;
    }


    private void init(Context context) {
        mIsTrackable = true;// pull to refresh operation is enable by default
        mIsTracking = false;
        mIsSwipingHorizontally = false;

        // The default distance is a quarter of the screen height. On a 1920 px screen that is 480
        // px.
        mPullToRefreshDistance = context.getResources().getDisplayMetrics().heightPixels / 4;
    }


    private void restoreTouchState() {
        mIsTracking = false;
        mIsSwipingHorizontally = false;
        mDownY = 0f;
        mPrevY = 0f;
    }


    private void onDragUp(float distance) {
        // Dragging up past the origin clamps the translation at 0 instead of going negative.
        setTranslationY(FRICTION * (distance < 0f ? 0f : distance));
    }


    private void onDragDown(float distance) {
        // Translation follows the finger at about 0.618 of its distance. A 100 px pull moves the
        // view about 62 px.
        setTranslationY(FRICTION * distance);
    }


    private void restorePositionWithAnimation() {
        if (mRestoreAnimator == null) {
            mRestoreAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, 0f);
            mRestoreAnimator.setDuration(300);
            mRestoreAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Touch tracking is disabled while the view animates back, so a new pull
                    // cannot start mid-animation.
                    mIsTrackable = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsTrackable = mIsPullToRefreshEnabled;
                }
            });
        }
        mRestoreAnimator.setFloatValues(getTranslationY(), 0f);
        mRestoreAnimator.start();
    }


    private boolean considerAsPullGesture(float x0, float x1, float y0, float y1) {
        float x_offset = Math.abs(x0 - x1);
        float y_offset = Math.abs(y0 - y1);

        // A pull needs a downward move over 30 px, with sideways drift under 30 px and not
        // exceeding the vertical move by 30 px or more.
        return x_offset - y_offset < CONSIDER_AS_PULL_GESTURE_THRESHOLD
                && x_offset < CONSIDER_AS_PULL_GESTURE_THRESHOLD
                && y1 - y0 > CONSIDER_AS_PULL_GESTURE_THRESHOLD;
    }


    private static final String TAG = "RefreshableWebView";

    private static final float CONSIDER_AS_PULL_GESTURE_THRESHOLD = 30f;// measured in pixels

    private final float FRICTION = 0.6180339f;

    private PullToRefreshListener mListener;

    private boolean mIsTrackable;
    private boolean mIsPullToRefreshEnabled = true;
    private boolean mIsTracking;
    private boolean mIsSwipingHorizontally;
    private float mPrevY, mDownY, mDownX;
    private int mPullToRefreshDistance;

    private ObjectAnimator mRestoreAnimator;
}
