/*
 * Shows a full-screen, long-lasting toast that uses a custom layout with HTML-formatted text. On
 * the star image's first pre-draw pass, it reveals that image and a level image and animates them.
 * The star fades in and rises while the level image rises. The level image is picked at runtime by
 * appending the level string to a drawable name.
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

public class CoinAnimationUpgrade {


    public void show(Context context, String text, final String level){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.coin_animation_upgrade_layout, null)
                .findViewById(R.id.toast_layout_root);


        // Initializing views of the custom toast layout
        TextView textField = layout.findViewById(R.id.text);
        textField.setText(Html.fromHtml(text));

        //setting up toast parameters
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        final ImageView starView = (ImageView) layout.findViewById(R.id.coin_animation_star);
        final ImageView levelView = (ImageView) layout.findViewById(R.id.coin_animation_level);

        Context levelContext = levelView.getContext();
        // Builds the drawable name from the level, so level "3" looks up coin_animation_level3;
        // getIdentifier returns 0 when no drawable has that name.
        int resID = levelContext.getResources().getIdentifier("coin_animation_level" + level, "drawable", levelContext.getPackageName());
        levelView.setImageResource(resID);

        starView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this setup run only on the first pre-draw;
                // otherwise every frame would reset alpha and restart the animations.
                starView.getViewTreeObserver().removeOnPreDrawListener(this);


                // Alpha is zeroed before the view becomes visible so the fade starts from fully
                // transparent.
                starView.setAlpha(0f);
                levelView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.VISIBLE);

                starView.animate()
                        .alpha(1f)
                        .setDuration(800)
                        .setStartDelay(200)
                        .start();
                // Each start() launches only the properties queued since the previous call, so the
                // 800 ms fade and the 1500 ms rise keep their own durations; translation values
                // are in pixels, negative meaning upward.
                starView.animate()
                        .translationY(-68)
                        .setDuration(1500)
                        .setStartDelay(200)
                        .start();
                levelView.animate()
                        .translationY(-75)
                        .setDuration(1200)
                        .start();

                // Returning true lets the current frame draw.
                return true;
            }
        });




    }
}
