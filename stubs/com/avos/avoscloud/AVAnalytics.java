/*
 * Stand-in for the LeanCloud analytics service (com.avos.avoscloud), which no registry serves and
 * which this machine cannot reach. It logs what it would record.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVAnalytics {
    private static final String TAG = "AVAnalytics";

    public static void onResume(Context context) {
        Log.i(TAG, "page start: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "page end: " + context.getClass().getSimpleName());
    }

    public static void onFragmentStart(String pageName) {
        Log.i(TAG, "fragment start: " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        Log.i(TAG, "fragment end: " + pageName);
    }
}
