/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves. WeChat is not
 * installed here: requests go out as intents that WeChat would receive, and answers come back as
 * intents whose extras carry them.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    int getWXAppSupportAPI();
}
