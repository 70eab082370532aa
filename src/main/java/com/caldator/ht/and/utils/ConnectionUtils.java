/*
 * Reads connectivity from the active NetworkInfo and sends GET or form-encoded POST requests whose
 * answer body is parsed as one JSON object. Both public request methods end in request, where a
 * null body means GET and any non-null body, even an empty one, means POST. The connection opened
 * there is disconnected in finally, on success and on failure.
 */
package com.caldator.ht.and.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Network state and plain JSON requests; the requests answer null on any failure.
 */
public class ConnectionUtils {
    private static final String TAG = "ConnectionUtils";
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) HTApp/2.5.1";
    private static final int TIMEOUT_MS = 10000;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static JSONObject fetchJsonObjectByRequestingUrl(String url) {
        return request(url, null);
    }

    public static JSONObject postAndFetchJsonObjectByRequestingUrl(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            // A null map throws inside this try, so the method answers null; an empty map posts an
            // empty body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are UTF-8 URL-encoded and a null value becomes empty, so the
                // entries q=null then a="b c" give "q=&a=b+c". A null key makes encode throw, and
                // the method answers null.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return request(url, body.toString());
    }

    private static JSONObject request(String url, String postBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", USER_AGENT);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written and closed before getInputStream, which then reads the
                // answer.
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // An HTTP error status makes getInputStream throw, and a body that is not a JSON
            // object makes the constructor throw, so both reach the catch and answer null.
            return new JSONObject(ImageUploader.getResponseContentString(connection.getInputStream()));
        } catch (Exception e) {
            Log.w(TAG, "request to " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the info is null, which makes both checks above answer
        // false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
