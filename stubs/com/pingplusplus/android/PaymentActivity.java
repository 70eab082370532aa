/*
 * Stand-in for the Ping++ payment SDK's PaymentActivity (com.pingplusplus.android), a billing
 * service that no registry serves. It takes the charge and answers unpaid ("fail"); only a test's
 * own call to setPayResultForTest makes it answer otherwise.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private static final String TAG = "PaymentActivity";

    private static String sPayResult = "fail";

    public static String getVersion() {
        return "stand-in";
    }

    /** For tests only: the pay_result the next payments answer with. */
    public static void setPayResultForTest(String payResult) {
        sPayResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        Log.i(TAG, "charge received: " + charge);
        Intent result = new Intent();
        result.putExtra("pay_result", charge == null ? "invalid" : sPayResult);
        result.putExtra("error_msg", "fail".equals(sPayResult) ? "no billing service here" : "");
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
