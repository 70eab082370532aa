/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves. WeChat is not
 * installed here: requests go out as intents that WeChat would receive, and answers come back as
 * intents whose extras carry them.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    /**
     * This stub types the field as WXWebpageObject only, while the WeChat SDK accepts any
     * IMediaObject here.
     */
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
