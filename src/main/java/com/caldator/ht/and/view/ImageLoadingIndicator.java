package com.caldator.ht.and.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading indicator that shows the progress bar while loading and removes it from layout with GONE
 * when stopped.
 */
public class ImageLoadingIndicator extends ProgressBar {

    public ImageLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startIndicating() {
        setVisibility(VISIBLE);
    }

    public void stopIndicating() {
        setVisibility(GONE);
    }

    private static final String TAG = "ImageLoadingIndicator";
}
