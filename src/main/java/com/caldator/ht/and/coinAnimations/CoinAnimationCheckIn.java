package com.caldator.ht.and.coinAnimations;

import com.caldator.ht.and.R;

/**
 * Shows the check-in toast: the HTML text, then the check mark rising into view.
 */
public class CoinAnimationCheckIn extends CoinAnimationCoin {

    public CoinAnimationCheckIn() {
        // Same toast and animation as the coin, using the check-in layout and its check mark.
        super(R.layout.coin_animation_checkin_layout, R.id.coin_animation_check_mark);
    }
}
