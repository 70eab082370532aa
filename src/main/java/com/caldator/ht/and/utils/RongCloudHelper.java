/*
 * Answers true only while RongIM reports its connection status as CONNECTED.
 */
package com.caldator.ht.and.utils;

import io.rong.imkit.RongIM;

/**
 * Customer-support chat state.
 */
public class RongCloudHelper {
    public static boolean isConnected() {
        return RongIM.getInstance().getCurrentConnectionStatus() == RongIM.ConnectionStatus.CONNECTED;
    }
}
