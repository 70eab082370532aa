package com.caldator.ht.and.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caldator.ht.and.R;

/**
 * Loading indicator that repeatedly sweeps a gradient highlight line
 * from top to bottom over the indicator image.
 */
public class ImageLoadingIndicatorBak extends ImageView {


    public ImageLoadingIndicatorBak(Context context, AttributeSet attrs) {
        super(context, attrs);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is decoded as mutable, which lets getPixels read it directly.
        options.inMutable = true;
        mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading_indicator, options);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int h = getMeasuredHeight();
        // The highlight band is a quarter of the view height. For a 200 px view that is a 50 px
        // band.
        final int h_stroke = h / 4;

        mHighlightLineBitmap = Bitmap.createBitmap(getMeasuredWidth(), h_stroke, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mHighlightLineBitmap);

        final int color_unselected = Color.rgb(244, 244, 244);
        Paint paint = new Paint();
        // The vertical gradient runs from light gray at the top of the band to white at its
        // bottom.
        Shader linear = new LinearGradient(0.0f, 0.0f, 0.0f, h_stroke,
                                            new int[] { color_unselected, Color.WHITE },
                                            new float[] { 0.0f, 1.0f },
                                            Shader.TileMode.MIRROR);
        paint.setShader(linear);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.0f, 0.0f, getMeasuredWidth(), h_stroke, paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The animator is created lazily here because it needs the measured height.
        if (mProgressAnimator == null) {
            initProgressAnimator();
        }
        
        if (mNeedStartAnimator) {
            mNeedStartAnimator = false;
            if (!mProgressAnimator.isStarted()) {
                mProgressAnimator.start();
            }
        }
        
        // curr is the band's top edge in view pixels. It ranges from minus the band height up to
        // the view height.
        float curr = (Float) mProgressAnimator.getAnimatedValue();

        int pixelsLen = mHighlightLineBitmap.getWidth() * mHighlightLineBitmap.getHeight();
        int[] originPixels = new int[pixelsLen];
        int copy_height;
        // While the band is entering above the top, only its visible part is copied. With a 50 px
        // band at curr -20, 30 rows are copied.
        if (curr <= 0.0f) {
            copy_height = (int)(mHighlightLineBitmap.getHeight() + curr);
        }
        else {
            // Near the bottom, the copy is clipped to the rows left in the source image.
            copy_height = Math.min(mHighlightLineBitmap.getHeight(), mOriginBitmap.getHeight() - (int)curr);
        }
        // The source image must be at least as wide as the view, or getPixels throws.
        mOriginBitmap.getPixels(originPixels, 0, mOriginBitmap.getWidth(),
                                0, Math.max((int)curr, 0), mHighlightLineBitmap.getWidth(), copy_height);

        // The band's pixels never change, so they are read once and cached. They are not refreshed
        // if the view is measured again.
        if (mHighlightLinePixels == null) {
            mHighlightLinePixels = new int[mHighlightLineBitmap.getWidth() * mHighlightLineBitmap.getHeight()];
            mHighlightLineBitmap.getPixels(mHighlightLinePixels, 0, mHighlightLineBitmap.getWidth(),
                                            0, 0, mHighlightLineBitmap.getWidth(), mHighlightLineBitmap.getHeight());
        }

        int[] highlightPixels = new int[pixelsLen];
        int offset = 0;// used to render the effect of highlight line scan through the whole screen.
        if (curr < 0f) {
            offset = (int)(mHighlightLineBitmap.getWidth() * Math.abs(curr));
        }

        for (int i=0; i<(pixelsLen - offset); ++i) {
            // Source pixels with alpha up to 31 become fully transparent. The rest are replaced by
            // the highlight colour, which confines the sweep to the image's opaque shape.
            if (Color.alpha(originPixels[i]) <= 31/* 12.5%透明度 */) {
                highlightPixels[i + offset] = Color.argb(0, Color.red(originPixels[i]), Color.green(originPixels[i]), Color.blue(originPixels[i]));
            }
            else {
                highlightPixels[i + offset] = mHighlightLinePixels[i + offset];
            }
        }

        Bitmap bm_highlight_line = Bitmap.createBitmap(mHighlightLineBitmap.getWidth(), mHighlightLineBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bm_highlight_line.setPixels(highlightPixels, 0, mHighlightLineBitmap.getWidth(),
                                    0, 0, mHighlightLineBitmap.getWidth(), mHighlightLineBitmap.getHeight());
        canvas.drawBitmap(bm_highlight_line, 0, curr, null);
        // invalidate() keeps redrawing every frame while the view is drawn.
        invalidate();

        // The temporary bitmap is recycled after drawing, so a new one is allocated each frame.
        bm_highlight_line.recycle();
    }


    public void startIndicating() {
        if (mHideAnimator != null && mHideAnimator.isStarted()) {
            mHideAnimator.cancel();
        }
        if (mShowAnimator == null) {
            // The 0-to-0 values are placeholders. Real values are set before each start, so fading
            // begins from the current alpha.
            mShowAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.0f);
            mShowAnimator.setDuration(200/*ms*/);
            mShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }
            });
        }
        mShowAnimator.setFloatValues(getAlpha(), 1.0f);
        mShowAnimator.start();
        
        // The progress animator is started on the next draw if it does not exist yet.
        mNeedStartAnimator = true;
        if (mProgressAnimator != null) {
            mProgressAnimator.start();
        }
        
        // A delayed redraw is posted so that onDraw runs and starts the sweep after the fade-in.
        postInvalidateDelayed(200/*ms*/);
    }


    public void stopIndicating() {
        if (mShowAnimator != null && mShowAnimator.isStarted()) {
            mShowAnimator.cancel();
        }
        if (mHideAnimator == null) {
            mHideAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.0f);
            mHideAnimator.setDuration(200/*ms*/);
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is applied only after the fade-out finishes. Cancelling the fade-out
                    // skips it.
                    setVisibility(GONE);
                }
            });
        }
        mHideAnimator.setFloatValues(getAlpha(), 0.0f);
        mHideAnimator.start();
        
        mNeedStartAnimator = false;
        if (mProgressAnimator != null && mProgressAnimator.isStarted()) {
            mProgressAnimator.end();
        }
    }


    /**
     * Initialize the property animator used to make the loading indicator effect.
     */
    private void initProgressAnimator() {
        final int selected_h = getMeasuredHeight();
        final int highlightline_h = selected_h / 4;

        // The sweep starts with the band fully above the view and ends at its bottom edge,
        // restarting every second.
        mProgressAnimator = ValueAnimator.ofFloat(-highlightline_h, selected_h);
        mProgressAnimator.setDuration(1000/*ms*/);
        mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimator.setRepeatMode(ValueAnimator.RESTART);
    }


    private static final String TAG = "ImageLoadingIndicator";

    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;

    private boolean mNeedStartAnimator = false;
    private ValueAnimator mProgressAnimator;// Property animator used to make the loading indicator effect.

    private int[] mHighlightLinePixels;
    private Bitmap mHighlightLineBitmap;
    private Bitmap mOriginBitmap;
}
