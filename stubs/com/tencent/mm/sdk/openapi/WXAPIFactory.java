/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves. WeChat is not
 * installed here: requests go out as intents that WeChat would receive, and answers come back as
 * intents whose extras carry them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    /** The package that receives the requests sent to WeChat. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * This stub ignores checkSignature. The WeChat SDK uses that flag to decide whether to verify
     * WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPI(context, appId);
    }

    private static class WXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
        private final Context mContext;
        private String mAppId;

        WXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(BaseReq.KEY_TYPE)) {
                return false;
            }
            int type = extras.getInt(BaseReq.KEY_TYPE);
            if (extras.getBoolean(BaseResp.KEY_IS_RESP)) {
                // Here every answer except SendAuth is refused with false, whereas the WeChat SDK
                // also parses other answer types, such as those to SendMessageToWX.
                if (type != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
            } else {
                BaseReq req = type == SendAuth.TYPE ? new SendAuth.Req() : new SendMessageToWX.Req();
                req.fromBundle(extras);
                handler.onReq(req);
            }
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WECHAT_PACKAGE);
            intent.putExtra("_mmessage_appPackage", mContext.getPackageName());
            intent.putExtra("_wxapi_appid", mAppId);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "WeChat is not installed");
                return false;
            }
        }

        /**
         * Always 0 in this stub. The WeChat SDK instead reports the API level that the installed
         * WeChat supports.
         */
        @Override
        public int getWXAppSupportAPI() {
            // WeChat is not installed.
            return 0;
        }
    }
}
