/*
 * A static in-process event bus. Listeners register in one shared list, and sendNotification
 * builds a new map from the params plus the "event" name and hands it to each listener. A send
 * made on the main thread delivers before returning; a send from any other thread is posted to the
 * main looper. The class lock guards the list, and delivery iterates over a copy of it.
 */
package com.caldator.ht.and.datasource;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process events. Each event reaches the listeners as a map holding "event" plus its params,
 * on the main thread.
 */
public class Notification {

    public interface OnNotificationListener {
        void onEvent(Map<String, String> event);
    }

    private static final List<OnNotificationListener> sListeners = new ArrayList<OnNotificationListener>();

    public static synchronized void registerNotificationListener(OnNotificationListener listener) {
        // Duplicates are skipped, so registering again in every onResume still delivers each event
        // once.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void unregisterNotificationListener(OnNotificationListener listener) {
        sListeners.remove(listener);
    }

    public static void sendNotification(String eventName) {
        sendNotification(eventName, null);
    }

    public static void sendNotification(String eventName, Map<String, String> params) {
        final Map<String, String> event = new HashMap<String, String>();
        if (params != null) {
            // The caller's map is copied, so changing it later does not reach listeners.
            event.putAll(params);
        }
        // Written after the params, so an "event" key in params is replaced by the name.
        event.put("event", eventName);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private static void deliver(Map<String, String> event) {
        List<OnNotificationListener> listeners;
        synchronized (Notification.class) {
            // Listeners run outside the lock on a copy, so one may unregister or send another
            // event during delivery; a listener removed meanwhile still gets the current event.
            listeners = new ArrayList<OnNotificationListener>(sListeners);
        }
        for (OnNotificationListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
