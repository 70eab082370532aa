/*
 * Adapts the loopj text handler to two simpler callbacks: the overrides that take headers forward
 * to onSuccess(status, body) and onFailure(error, body), whose defaults only log.
 */
package com.caldator.ht.and.utils;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Text response handler of APIClient; callers override onSuccess(int, String) and
 * onFailure(Throwable, String).
 */
public class APIClientResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = "APIClientResponse";

    public void onSuccess(int statusCode, String response) {
        Log.d(TAG, "success " + statusCode);
    }

    public void onFailure(Throwable e, String errorResponse) {
        Log.w(TAG, "failure: " + (e == null ? "" : e.getMessage()) + " " + errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A null body becomes "", so subclasses never get null on success.
        onSuccess(statusCode, responseString == null ? "" : responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The status and headers are dropped; the body may be null here.
        onFailure(throwable, responseString);
    }
}
