package com.caldator.ht.and.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;

import java.util.Map;

/**
 * Action bar item showing an icon with an unread-count badge. The count is pushed through
 * Notification events whose key is built from the bound API key.
 */
public class BadgeActionBarItem extends RelativeLayout {

    public BadgeActionBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call registers the same listener again; it is only unregistered when the view is
     * detached from the window.
     */
    public void bindToAPIKey(String newAPIKey) {
        mAPIKey = newAPIKey;

        Notification.registerNotificationListener(mNotificationListener);
    }

    public void setCount(int count) {
        TextView badgeView = getBadgeView();
        // Counts of 100 or more show "..." instead of the digits.
        if (count >= 100) {
            badgeView.setText("...");
        }
        else {
            badgeView.setText(Integer.toString(count));
        }

        // A count of zero or less hides the badge, the icon and the whole item. INVISIBLE keeps
        // the space reserved in the layout.
        int visibility = count > 0 ? View.VISIBLE : View.INVISIBLE;
        badgeView.setVisibility(visibility);
        getIconView().setVisibility(visibility);
        setVisibility(visibility);
    }

    public void setIconText(String newIconText) {
        getIconView().setText(newIconText);
    }

    public void setIconText(String newIconText, String fontName) {
        TextView iconView = getIconView();
        // The font is loaded from assets/fonts/ on every call, so fontName must include the file
        // extension.
        iconView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        iconView.setText(newIconText);
    }

    public void setIconSize(int size) {
        // The size is taken in dp, not sp, so it does not follow the user's font-scale setting.
        getIconView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private TextView getBadgeView() {
        return (TextView)findViewById(R.id.baritem_badge);
    }

    private TextView getIconView() {
        return (TextView)findViewById(R.id.baritem_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Notification.unregisterNotificationListener(mNotificationListener);
    }

    private String mAPIKey;
    private Notification.OnNotificationListener mNotificationListener = new Notification.OnNotificationListener()
    {
        @Override
        public void onEvent(Map<String, String> eventInfo)
        {
            // Events are ignored until an API key has been bound.
            if (TextUtils.isEmpty(mAPIKey)) {
                return;
            }

            String eventKey = eventInfo.get("event");
            // Only events named "update_unread_<key>" are handled. For key "abc" that is
            // "update_unread_abc".
            if (String.format("update_unread_%s", mAPIKey).equals(eventKey)) {
                // newCount must be a decimal integer string, or parseInt throws.
                setCount(Integer.parseInt(eventInfo.get("newCount")));
            }
        }
    };
}
