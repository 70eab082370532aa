/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit), a customer-support chat service that no
 * registry serves. It stays disconnected until connect(token); a conversation is opened by the
 * intent the chat screen would take.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;

public class RongIM {
    public enum ConnectionStatus {
        CONNECTED, DISCONNECTED
    }

    private static final RongIM sInstance = new RongIM();

    private ConnectionStatus mStatus = ConnectionStatus.DISCONNECTED;

    public static RongIM getInstance() {
        return sInstance;
    }

    public static RongIM connect(String token) {
        // Any non-empty token counts as connected here; RongCloud checks the token with its
        // server.
        sInstance.mStatus = TextUtils.isEmpty(token) ? ConnectionStatus.DISCONNECTED : ConnectionStatus.CONNECTED;
        return sInstance;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
