package com.caldator.ht.and.datasource;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands unread counts to the badges bound to their API key.
 */
public class MMLUnreadWatcher {
    private static final MMLUnreadWatcher sInstance = new MMLUnreadWatcher();

    public static MMLUnreadWatcher getInstance() {
        return sInstance;
    }

    public void updateAPIKey(String key, int count) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newCount", String.valueOf(count));
        // E.g. key "msg" and count 3 send event "update_unread_msg" with "newCount" set to "3".
        Notification.sendNotification("update_unread_" + key, params);
    }
}
