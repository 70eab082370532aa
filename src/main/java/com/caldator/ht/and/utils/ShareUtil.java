package com.caldator.ht.and.utils;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareUtil {

	/**
	 * A process-wide static that stays null until something assigns it.
	 */
	public static IWXAPI WX_API;

	/** The state of the last WeChat auth request; its answer must carry the same one. */
	public static String WX_AUTH_STATE;
}
