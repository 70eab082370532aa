/*
 * Shows app messages as short, centred toasts built from a custom layout with a per-type icon. The
 * single instance is created by initiate and must exist before any showMessage call. String and
 * resource-id overloads convert their arguments and funnel into showMessage(int, String).
 */
package com.caldator.ht.and.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldator.ht.and.R;

import java.util.Arrays;
import java.util.List;

/**
 * 主要用于app内系统消息的提示显示，
 * 如用户登录失败、网络错误、操作成功等消息的显示。
 */
public class MessageCenter {
    /**
     * These values double as indices into mBgColors and mIconDrawables, which is why
     * checkTypeRange accepts only 0 to 2.
     */
    public final static int TYPE_ERROR = 0;
    public final static int TYPE_WARNING = 1;
    public final static int TYPE_INFO = 2;
    private final static int INVALID_TYPE = -1;
    private final static String TAG = "MessageCenter";
    private static MessageCenter sInstance = null;
    /**
     * Aliases are stored in lowercase and matched after lowercasing, so "Failed" maps to
     * TYPE_ERROR.
     */
    private final List<String> VALID_ERROR_MESSAGE_TYPE = Arrays.asList("error", "failed");
    private final List<String> VALID_WARNING_MESSAGE_TYPE = Arrays.asList("warning");
    private final List<String> VALID_INFO_MESSAGE_TYPE = Arrays.asList("info", "success");
    private int[] mBgColors;
    private int[] mIconDrawables;
    private Context mContext;

    private MessageCenter(Context context) {
        mContext = context;
        mBgColors = new int[3];
        mIconDrawables = new int[3];
        Resources res = mContext.getResources();
        mBgColors[TYPE_ERROR] = res.getColor(R.color.error_grey);
        mBgColors[TYPE_WARNING] = res.getColor(R.color.error_grey);
        mBgColors[TYPE_INFO] = res.getColor(R.color.success_red);
        mIconDrawables[TYPE_ERROR] = R.drawable.ic_message_error;
        mIconDrawables[TYPE_WARNING] = R.drawable.ic_message_error;
        mIconDrawables[TYPE_INFO] = R.drawable.ic_message_success;
    }

    public static void initiate(Context context) {
        // Only the first context is kept; later calls leave the instance unchanged.
        if (sInstance == null) {
            sInstance = new MessageCenter(context);
        }
    }

    private Context getContext() {
        return mContext;
    }

    private boolean checkTypeRange(int type) {
        return (type >= TYPE_ERROR && type <= TYPE_INFO);
    }

    private static int convertTypeFromString(String typeString) {
        // "Success" lowercases to "success" and maps to TYPE_INFO. An unknown string such as
        // "notice" stays INVALID_TYPE, and the caller then shows nothing.
        int ret = INVALID_TYPE;
        String lowerCaseTypeString = typeString.toLowerCase();
        if (sInstance.VALID_ERROR_MESSAGE_TYPE.contains(lowerCaseTypeString)) {
            ret = TYPE_ERROR;
        } else if (sInstance.VALID_WARNING_MESSAGE_TYPE.contains(lowerCaseTypeString)) {
            ret = TYPE_WARNING;
        } else if (sInstance.VALID_INFO_MESSAGE_TYPE.contains(lowerCaseTypeString)) {
            ret = TYPE_INFO;
        }
        return ret;
    }

    public static void showMessage(String typeString, int msgResId) {
        // Resolves the resource through the stored context, so initiate must already have run.
        String msg = sInstance.getContext().getString(msgResId);
        showMessage(typeString, msg);
    }

    public static void showMessage(String typeString, String message) {
        int type = convertTypeFromString(typeString);
        if (type != INVALID_TYPE) {
            showMessage(type, message);
        }
    }

    public static void showMessage(int type, int msgResId) {
        String msg = sInstance.getContext().getString(msgResId);
        showMessage(type, msg);
    }

    public static void showMessage(int type, String message) {
        // A type outside 0 to 2, or no instance, shows nothing.
        if (sInstance != null && sInstance.checkTypeRange(type)) {
            Toast messageToast = new Toast(sInstance.getContext());
            View messageRootView = View.inflate(sInstance.getContext(), R.layout.message_layout, null);
            ImageView messageIcon = (ImageView) messageRootView.findViewById(R.id.message_icon);
            messageIcon.setImageResource(sInstance.mIconDrawables[type]);
            TextView messageTextView = (TextView) messageRootView.findViewById(R.id.message_layout_msg_text);
            messageTextView.setText(message);
            messageTextView.setTypeface(FontUtils.getDefaultFont(sInstance.getContext()));
            messageToast.setView(messageRootView);
            messageToast.setDuration(Toast.LENGTH_SHORT);
            messageToast.setGravity(Gravity.CENTER, 0, 0);
            messageToast.show();
        }
    }
}
