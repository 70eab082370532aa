/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves. WeChat is not
 * installed here: requests go out as intents that WeChat would receive, and answers come back as
 * intents whose extras carry them.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            if (message != null) {
                bundle.putString("_wxmessage_title", message.title);
                bundle.putString("_wxmessage_description", message.description);
                bundle.putByteArray("_wxmessage_thumbdata", message.thumbData);
                if (message.mediaObject instanceof WXWebpageObject) {
                    bundle.putString("_wxwebpageobject_webpageUrl",
                            ((WXWebpageObject) message.mediaObject).webpageUrl);
                }
            }
        }

        /**
         * Only web pages survive a round trip through this stub, because fromBundle always
         * rebuilds the message around a WXWebpageObject. The WeChat SDK also carries other media
         * objects, such as text and images.
         */
        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            scene = bundle.getInt("_wxapi_sendmessagetowx_req_scene");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bundle.getString("_wxwebpageobject_webpageUrl");
            message = new WXMediaMessage(webpage);
            message.title = bundle.getString("_wxmessage_title");
            message.description = bundle.getString("_wxmessage_description");
            message.thumbData = bundle.getByteArray("_wxmessage_thumbdata");
        }
    }
}
