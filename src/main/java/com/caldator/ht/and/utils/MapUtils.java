/*
 * Provides helpers to URL-decode every value of a string map into a new map, and to dump a map's
 * entries to the debug log.
 */
package com.caldator.ht.and.utils;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    public static Map<String, String> decodeMap(Map<String, String> sourceMap) {
        Map<String, String> outputMap = new HashMap<String, String>();
        for (String key : sourceMap.keySet()) {
            try {
                // URLDecoder turns "+" into a space, so "a%20b+c" becomes "a b c". The Uri.decode
                // fallback leaves "+" as it is. Keys are copied unchanged.
                outputMap.put(key, URLDecoder.decode(sourceMap.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                outputMap.put(key, Uri.decode(sourceMap.get(key)));
            }
        }
        return outputMap;
    }

    public static void showMapContent(String tag, Map<String, String> map) {
        Log.d(tag, "------ map start ------");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.d(tag, "key=" + entry.getKey() + ", value=" + entry.getValue());
        }
        Log.d(tag, "------ map end ------");
    }
}
