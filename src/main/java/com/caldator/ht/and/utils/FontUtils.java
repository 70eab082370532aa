/*
 * Loads the typeface named by a string resource from the assets' fonts folder once and keeps it in
 * a static field. A failed load answers Typeface.DEFAULT without caching it, so each later call
 * tries again.
 */
package com.caldator.ht.and.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.caldator.ht.and.R;

public class FontUtils {
    private static final String TAG = "FontUtils";
    private static Typeface sDefaultFont;

    /** The font that R.string.ht_default_font_name names, from assets/fonts/. */
    public static Typeface getDefaultFont(Context context) {
        if (sDefaultFont == null) {
            try {
                sDefaultFont = Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + context.getString(R.string.ht_default_font_name));
            } catch (RuntimeException e) {
                Log.w(TAG, "default font not loaded: " + e.getMessage());
                return Typeface.DEFAULT;
            }
        }
        return sDefaultFont;
    }
}
