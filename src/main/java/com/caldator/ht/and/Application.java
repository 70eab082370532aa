/*
 * Sets up the app-wide services when the process starts and tracks whether the user sent the app
 * to the background. onCreate registers the lifecycle callbacks, starts MessageCenter, builds the
 * AppUpdater, gives URLRouter this context before refreshing its remote routes, and creates the
 * WeChat API object that ShareUtil holds. Warm-start detection needs each activity to call
 * onUserLeaveHint, then activityPaused from onPause, then activityResumed from onResume. The stop
 * callback marks the background only when the last started activity stops after a pause that the
 * user caused.
 */
package com.caldator.ht.and;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.avos.avoscloud.AVInstallation;
import com.caldator.ht.and.utils.AppUpdater;
import com.caldator.ht.and.utils.MMLAPIClient;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.utils.ShareUtil;
import com.caldator.ht.and.utils.URLRouter;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts the app's parts and keeps track of the resumed activity and of warm starts.
 */
public class Application extends android.app.Application {
    private static final String TAG = "Application";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** The activity resumed last; cleared when it is destroyed. */
    public Activity mCurrentActivity;

    private AppUpdater mAppUpdater;
    /**
     * Raised on each start and lowered on each stop, so it counts the activities started and not
     * yet stopped.
     */
    private int mStartedActivityCount;
    /**
     * Set by a leave hint and consumed by the next activityPaused.
     */
    private boolean mUserLeaving;
    /**
     * True when the last pause came right after a leave hint; activityResumed clears it.
     */
    private boolean mPausedByUser;
    private boolean mInBackground;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        MessageCenter.initiate(this);
        mAppUpdater = new AppUpdater();
        URLRouter.getInstance().setContext(this, this);
        URLRouter.getInstance().refreshRemoteRouters();
        // ShareUtil.WX_API is shared static state, and BaseActivity's WeChat login sends through
        // it, so it is set here before any screen handles events.
        ShareUtil.WX_API = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        ShareUtil.WX_API.registerApp(WECHAT_APP_ID);
    }

    public AppUpdater getAppUpdater() {
        return mAppUpdater;
    }

    /**
     * Called from an activity's onResume; true on a warm start, when the app comes back from the
     * background that the user left it for.
     */
    public boolean activityResumed() {
        // Example: the user presses Home. The hint sets mUserLeaving, and the pause turns it into
        // mPausedByUser. The stop takes the count from 1 to 0 and sets mInBackground. On return,
        // this returns true once and clears both flags.
        boolean warmStart = mInBackground;
        mInBackground = false;
        mPausedByUser = false;
        return warmStart;
    }

    /** Called from an activity's onPause; a pause right after a leave hint is the user's. */
    public void activityPaused() {
        mPausedByUser = mUserLeaving;
        mUserLeaving = false;
    }

    public void onUserLeaveHint() {
        mUserLeaving = true;
    }

    /**
     * Static so it can be called without the Application instance; it reads the push installation
     * id and uploads it as the device token.
     */
    public static void registerPushNotification() {
        String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
        Log.i(TAG, "push installation id: " + installationId);
        MMLAPIClient.uploadDeviceToken(installationId);
    }

    private final ActivityLifecycleCallbacks mLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivityCount--;
            // A stop while another activity is still started, or after a pause with no leave hint,
            // leaves the app in the foreground.
            if (mStartedActivityCount <= 0 && mPausedByUser) {
                mInBackground = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the current activity clears the field, so destroying an older activity keeps
            // the reference to the resumed one.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
            }
        }
    };
}
