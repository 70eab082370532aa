/*
 * Static helpers around one shared AsyncHttpClient. Paths resolve against Config.BASE_URL, and
 * before each request the client gets the web views' cookies for that url and the app's user
 * agent. getNoCache adds a no-cache header and post removes it again, because headers stay on the
 * shared client between calls. getAccessToken reads the "token" cookie from the same cookie store.
 */
package com.caldator.ht.and.utils;

import android.webkit.CookieManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Calls the app's server with the web views' cookies and user agent.
 */
public class APIClient {
    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    public static String getUrlFromPath(String path) {
        return Config.BASE_URL + path;
    }

    /**
     * Takes a path under BASE_URL, while post takes a full url.
     */
    public static void getNoCache(String path, RequestParams params, APIClientResponseHandler handler) {
        String url = getUrlFromPath(path);
        prepareHeaders(url);
        sClient.addHeader("Cache-Control", "no-cache");
        sClient.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, APIClientResponseHandler handler) {
        prepareHeaders(url);
        sClient.removeHeader("Cache-Control");
        sClient.post(url, params, handler);
    }

    public static String getCookieHeader(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static String getUserAgent() {
        return ConnectionUtils.USER_AGENT;
    }

    /** The value of the "token" cookie that the server set for the web views, or "". */
    public static String getAccessToken() {
        String cookies = getCookieHeader(Config.BASE_URL);
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                // The limit of 2 keeps any "=" inside the value: "token=a=b" gives "a=b".
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("token")) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    private static void prepareHeaders(String url) {
        sClient.setUserAgent(getUserAgent());
        String cookies = getCookieHeader(url);
        if (cookies != null) {
            sClient.addHeader("Cookie", cookies);
        } else {
            // Removed when there are no cookies, so an earlier request's cookies are not sent
            // again.
            sClient.removeHeader("Cookie");
        }
    }
}
