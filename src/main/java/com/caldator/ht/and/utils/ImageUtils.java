/*
 * Scales a bitmap to exactly the given size with filtering, ignoring its aspect ratio.
 */
package com.caldator.ht.and.utils;

import android.graphics.Bitmap;

public class ImageUtils {
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
