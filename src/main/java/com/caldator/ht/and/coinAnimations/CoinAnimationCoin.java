/*
 * Shows a long toast stretched over the screen from an inflated layout, with the HTML text in its
 * text view. An image then fades in while rising 68 pixels, starting 200 ms after its first draw.
 * The default constructor uses the coin layout; subclasses pass another layout and image id, as
 * the check-in toast does.
 */
package com.caldator.ht.and.coinAnimations;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldator.ht.and.R;

public class CoinAnimationCoin {

    private final int mLayoutId;
    private final int mImageId;

    public CoinAnimationCoin() {
        this(R.layout.coin_animation_coin_layout, R.id.coin_animation_coin);
    }

    /** A toast on the given layout whose given image rises into view. */
    protected CoinAnimationCoin(int layoutId, int imageId) {
        mLayoutId = layoutId;
        mImageId = imageId;
    }

    /**
     * Shows the coins-earned toast: the HTML text, then the coin rising into view.
     */
    public void show(Context context, String text) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps only the toast_layout_root subtree, so every layout passed in needs that id, text
        // and the image id.
        ViewGroup layout = (ViewGroup) inflater.inflate(mLayoutId, null)
                .findViewById(R.id.toast_layout_root);

        TextView textField = layout.findViewById(R.id.text);
        textField.setText(Html.fromHtml(text));

        Toast toast = new Toast(context);
        // FILL with zero offsets stretches the toast over the whole screen.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        final ImageView iv = (ImageView) layout.findViewById(mImageId);
        // Runs just before the first draw, once the toast view is laid out; removing itself means
        // the animation starts only once.
        iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                iv.getViewTreeObserver().removeOnPreDrawListener(this);
                // Alpha is set to 0 before the image becomes visible, so it never shows at full
                // opacity before the fade.
                iv.setAlpha(0f);
                iv.setVisibility(View.VISIBLE);
                // Moves the image up 68 pixels, starting after 200 ms and running for 800 ms, well
                // within a long toast.
                iv.animate().alpha(1f).translationY(-68).setDuration(800).setStartDelay(200).start();
                return true;
            }
        });
    }
}
