/*
 * Gives analytics calls one shared instance created when the class loads. Each method only writes
 * an info line under the GATracker tag, joining the event, action or target name with its params
 * string, which a null turns into "null".
 */
package com.caldator.ht.and.utils;

import android.util.Log;

/**
 * Analytics hits; no tracker SDK is served, so the hits are logged.
 */
public class GATracker {
    private static final String TAG = "GATracker";
    private static final GATracker sInstance = new GATracker();

    public static GATracker getInstance() {
        return sInstance;
    }

    public void logAppStart() {
        Log.i(TAG, "app start");
    }

    public void logAppClose() {
        Log.i(TAG, "app close");
    }

    public void logUIEvent(String event, String params) {
        Log.i(TAG, "ui event " + event + " " + params);
    }

    public void logUIAction(String action, String params) {
        Log.i(TAG, "ui action " + action + " " + params);
    }

    public void logUITransfer(String target, String params) {
        Log.i(TAG, "ui transfer " + target + " " + params);
    }
}
