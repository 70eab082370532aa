/*
 * Stand-in for the Routable in-app URL router (com.usepropeller.routable), which no registry
 * serves. It holds only what this app calls: formats such as "a/:b/:c" are matched segment by
 * segment, literal segments must be equal and ":name" segments are captured raw into the extras
 * handed to the format's callback.
 */
package com.usepropeller.routable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Router {

    public interface RouterCallback {
        void run(Map<String, String> extras);
    }

    public static class RouteNotFoundException extends RuntimeException {
        public RouteNotFoundException(String message) {
            super(message);
        }
    }

    private static final Router sRouter = new Router();

    private final Map<String, RouterCallback> mRoutes = new LinkedHashMap<String, RouterCallback>();
    private Context mContext;

    public static Router sharedRouter() {
        return sRouter;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void map(String format, RouterCallback callback) {
        mRoutes.put(trimSlashes(format), callback);
    }

    public void open(String url) {
        String[] given = trimSlashes(url).split("/", -1);
        for (Map.Entry<String, RouterCallback> route : mRoutes.entrySet()) {
            Map<String, String> extras = match(route.getKey().split("/", -1), given);
            if (extras != null) {
                route.getValue().run(extras);
                return;
            }
        }
        throw new RouteNotFoundException("No route found for url " + url);
    }

    public void openExternal(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private static Map<String, String> match(String[] format, String[] given) {
        if (format.length != given.length) {
            return null;
        }
        Map<String, String> extras = new HashMap<String, String>();
        for (int i = 0; i < format.length; i++) {
            if (format[i].startsWith(":")) {
                extras.put(format[i].substring(1), given[i]);
            } else if (!format[i].equals(given[i])) {
                return null;
            }
        }
        return extras;
    }

    private static String trimSlashes(String url) {
        String ret = url;
        while (ret.startsWith("/")) {
            ret = ret.substring(1);
        }
        while (ret.endsWith("/")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }
}
