package com.caldator.ht.and.utils;

import android.webkit.CookieManager;

/**
 * Makes the web views keep the cookies that carry the login state.
 */
public class CookieManagerDelegate {
    /**
     * Creating an instance only switches on cookie acceptance in the shared CookieManager. The
     * setting is not undone.
     */
    public CookieManagerDelegate() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
