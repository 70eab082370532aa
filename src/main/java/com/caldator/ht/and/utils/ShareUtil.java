package com.caldator.ht.and.utils;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class ShareUtil {

	public static IWXAPI WX_API;
}
