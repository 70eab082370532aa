/*
 * Registers this device's push token with the server by posting it and the type "android" to
 * /api/installations; both callbacks only log.
 */
package com.caldator.ht.and.utils;

import android.util.Log;

import com.loopj.android.http.RequestParams;

/**
 * 使用APIClient封装的网络请求
 */
public class MMLAPIClient {
    private static final String LOG_TAG = "MMLAPIClient";

    /**
     * 向服务器上传device token（推送相关）
     *
     * @param token device token
     */
    public static void uploadDeviceToken(final String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("type", "android");
        final String url = APIClient.getUrlFromPath("/api/installations");
        APIClient.post(url, params, new APIClientResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseBody) {
                // The logged installationId is the token that was sent.
                Log.i(LOG_TAG, "Token installationId sent to our server. installationId: " + token);
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                Log.e(LOG_TAG, url + " result : " + errorMessage);
            }
        });
    }
}
