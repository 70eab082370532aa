/*
 * Lists the share platforms, each carrying the lowercase key returned by toString.
 */
package com.caldator.ht.and.utils;

/**
 * 用户分享的平台类型
 */
public enum MMLShareType {
    All("all", 0), SMS("sms", 1), Wechat("wechat", 2), WechatTimeLine("wechat-timeline", 3), Weibo("weibo", 4);

    private String stringValue;
    private int intValue;

    private MMLShareType(String toString, int value) {
        stringValue = toString;
        intValue = value;
    }

    /**
     * Differs from name(): WechatTimeLine yields "wechat-timeline".
     */
    @Override
    public String toString() {
        return stringValue;
    }
}
