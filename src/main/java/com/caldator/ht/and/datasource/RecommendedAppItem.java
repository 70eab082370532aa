/*
 * Plain holder for one recommended app's title text, image URL, link URL and downloaded icon
 * bitmap.
 */
package com.caldator.ht.and.datasource;

import android.graphics.Bitmap;

public class RecommendedAppItem {
    public String mTitleText;
    public String mImageUrl;
    public String mLinkUrl;
    public Bitmap mPendingBitmap;
}
