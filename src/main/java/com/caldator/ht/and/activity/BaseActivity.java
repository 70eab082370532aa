/*
 * Handles the events that every screen shares, chosen by the map's "event" value: show_message,
 * share, pingpp_pay and wechat_login. Any other value is ignored, so subclasses call super and
 * then handle their own. A payment keeps its PingppUtils so that onActivityResult can hand the
 * result to it. WeChat login makes a fresh random state, sends it in the auth request and stores
 * the same value in ShareUtil.WX_AUTH_STATE.
 */
package com.caldator.ht.and.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.utils.PingppUtils;
import com.caldator.ht.and.utils.ShareUtil;
import com.caldator.ht.and.view.ShareListPageDialog;
import com.caldator.ht.and.view.WebViewController;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the events every screen shares: messages, share, payment and WeChat login. Each
 * subclass registers its own listener and hands the events here.
 */
public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    /**
     * 26 lowercase letters and 10 digits, 36 characters in all.
     */
    private static final String STATE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Set only by a pingpp_pay event and replaced by each new one; it stays null until then.
     */
    private PingppUtils mPingppUtils;

    public void onNotificationEvent(Map<String, String> event) {
        String action = event.get("event");
        if ("show_message".equals(action)) {
            MessageCenter.showMessage(event.get("message_type"), event.get("message_content"));
        } else if ("share".equals(action)) {
            try {
                JSONObject json = new JSONObject(event.get("json"));
                ShareListPageDialog dialog = new ShareListPageDialog(this);
                dialog.queryTargetIntents(null);
                // optString gives "" for a missing key, so a share without a title or desc still
                // opens the dialog.
                dialog.showListDialog(json.optString("title"), json.optString("desc"), json.optString("url"));
            } catch (JSONException e) {
                Log.e(TAG, "malformed share json: " + event.get("json"));
            }
        } else if ("pingpp_pay".equals(action)) {
            mPingppUtils = new PingppUtils(this);
            mPingppUtils.postPaymentRequest(event.get("payload"), event.get("paymentId"),
                    event.get("success-callback"), event.get("failed-callback"));
        } else if ("wechat_login".equals(action)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // Each login gets a new value, which the request and ShareUtil.WX_AUTH_STATE both
            // hold.
            req.state = ShareUtil.WX_AUTH_STATE = randomState();
            ShareUtil.WX_API.sendReq(req);
        }
    }

    /**
     * Returns null here; WebViewActivity overrides it with its controller.
     */
    public WebViewController getmWebViewController() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when this activity has run no payment, so the result is not forwarded.
        if (mPingppUtils != null) {
            mPingppUtils.parseActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds 32 characters, each picked by SecureRandom from STATE_CHARS; nextInt(36) returning 0
     * appends 'a', and returning 35 appends '9'.
     */
    private static String randomState() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            sb.append(STATE_CHARS.charAt(random.nextInt(STATE_CHARS.length())));
        }
        return sb.toString();
    }
}
