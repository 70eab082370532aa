package com.caldator.ht.and.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    /**
     * Scales the bitmap to width x height and compresses it as JPEG, lowering the quality until
     * it fits in maxKb kilobytes or the quality reaches 10.
     */
    public static byte[] bitmapCompToBytes(Bitmap bmp, int width, int height, int maxKb) {
        Bitmap scaled = ImageUtils.getScaledBitmap(bmp, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compression starts at full quality and drops in steps of 10, so there are at most ten
        // compressions: 100, 90, ... 10.
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division means 1023 bytes count as 0 KB. At quality 10 the loop stops even if
        // the result is still over maxKb.
        while (out.size() / 1024 >= maxKb && quality > 10) {
            quality -= 10;
            // The buffer is emptied first so each attempt measures only its own output.
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
