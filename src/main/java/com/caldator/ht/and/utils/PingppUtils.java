/*
 * Launches a payment charge through an activity started for result, then turns the returned
 * outcome into navigation and a user message. postPaymentRequest stores the payment id and the
 * optional success and failure routes, records the charge's channel, and starts the payment
 * screen. The host activity must pass its onActivityResult arguments to parseActivityResult, which
 * reads that stored state. A successful result routes to the success page and a failed or
 * cancelled one to the failure page. An invalid result on the UnionPay or WeChat channel instead
 * offers to install the missing client.
 */
package com.caldator.ht.and.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PingppUtils {

	/**
	 * Path templates, filled with the URL-encoded payment id, used when the caller gave no route
	 * of its own.
	 */
	static final String kSUCCESSURL = "/app/charge/%s";
	static final String kFAILEDURL = "/app/charge-failed/%s";
	private String mSuccessURL;
	private String mFailedURL;
	private String mPaymentId;

	private final String LOG_TAG = PingppUtils.class.getName();

	/**
	 * Marks this class's request so that parseActivityResult ignores results carrying any other
	 * request code.
	 */
	private final int REQUEST_CODE_PAYMENT = 1;

	private Activity mActivity;

	/**
	 * Set again by calcPayChannel for each request and read only when a result comes back invalid.
	 */
	private boolean mIsUnionPay;
	private boolean mIsWX;

	public PingppUtils(final Activity activity) {
		super();

		mActivity = activity;

		init();
	}

	private void init() {

		Log.d(LOG_TAG, "Pingpp Payment Version : " + PaymentActivity.getVersion());
	}

	public void postPaymentRequest(String chargeJson, String paymentId, String successURL, String failedURL) {

		mPaymentId = paymentId;
		mSuccessURL = successURL;
		mFailedURL = failedURL;
		// The channel flags must be set before the result arrives, because parseActivityResult and
		// showInstallDialog depend on them.
		calcPayChannel(chargeJson);

		Intent intent = new Intent();
		String packageName = mActivity.getPackageName();
		// The payment screen is addressed as an activity named wxapi.WXPayEntryActivity inside the
		// app's own package, and the charge JSON goes under the payment library's charge extra
		// key.
		ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeJson);
		mActivity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	public void parseActivityResult(int requestCode, int resultCode, final Intent intent) {

		if (requestCode == REQUEST_CODE_PAYMENT) {
			Notification.sendNotification("hide");
			final String payFailedMessage = mActivity.getString(R.string.pingpp_pay_failed);
			// Relies on mPaymentId from postPaymentRequest. The id is encoded here and the whole
			// path is encoded again below, so id "a/b" becomes "a%2Fb", then
			// "%2Fapp%2Fcharge%2Fa%252Fb".
			final String encodedPaymentId = Uri.encode(mPaymentId);

			if (resultCode == Activity.RESULT_OK) {

				// A Handler built without a looper binds to the calling thread's looper, so the
				// routing runs 100 ms after this result callback returns.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {

						String failedMessage = payFailedMessage;
						// A null intent yields "", which is not "success", so it falls to the
						// failure branch.
						String payResult = getExtraString(intent, "pay_result");

						if ("success".equals(payResult)) {

							// A non-empty route from the caller takes precedence over the built-in
							// result page.
							if (mSuccessURL != null && mSuccessURL.length() > 0) {
								URLRouter.getInstance().routeUrl(mSuccessURL);
							} else {

								String url = Uri.encode(String.format(kSUCCESSURL, encodedPaymentId));
								URLRouter.getInstance().open("ui/" + url + "/" + Uri.encode(mActivity.getString(R.string.pingpp_pay_success_title)));
							}

							MessageCenter.showMessage(MessageCenter.TYPE_INFO, mActivity.getString(R.string.pingpp_pay_success));
						} else {

							Log.i(LOG_TAG, "Pay Result : " + getErrorMessage(payResult, getExtraString(intent, "error_msg"), getExtraString(intent, "extra_msg")));

							if ("invalid".equals(payResult)) {

								// Only the UnionPay and WeChat channels show the install dialog
								// and return, which skips the failure route and message. Other
								// channels get the plugin-invalid text appended instead.
								if (mIsUnionPay || mIsWX) {
									showInstallDialog();

									return;
								} else {
									failedMessage += mActivity.getString(R.string.pingpp_pay_plugin_invalid);
								}
							}

							if (mFailedURL != null && mFailedURL.length() > 0) {
								URLRouter.getInstance().routeUrl(mFailedURL);
							} else {

								String url = Uri.encode(String.format(kFAILEDURL, encodedPaymentId));
								URLRouter.getInstance().open("ui/" + url + "/" + Uri.encode(mActivity.getString(R.string.pingpp_pay_failed_title)));
							}

							MessageCenter.showMessage(MessageCenter.TYPE_ERROR, failedMessage);
						}
					}

				}, 100);
			} else {

				// Any result code other than OK is logged as "Canceled" or "Error", then takes the
				// failure route at once, with no delay.
				Log.e(LOG_TAG, getErrorMessage(resultCode == Activity.RESULT_CANCELED ? "Canceled" : "Error", getExtraString(intent, "error_msg"), getExtraString(intent, "extra_msg")));

				if (mFailedURL != null && mFailedURL.length() > 0) {
					URLRouter.getInstance().routeUrl(mFailedURL);
				} else {

					String url = Uri.encode(String.format(kFAILEDURL, encodedPaymentId));
					URLRouter.getInstance().open("ui/" + url + "/" + Uri.encode(mActivity.getString(R.string.pingpp_pay_failed_title)));
				}

				MessageCenter.showMessage(MessageCenter.TYPE_ERROR, payFailedMessage);
			}
		}
	}

	/**
	 * Joins the result, error message and extra message with slashes for logging. StringBuffer
	 * appends a null part as "null".
	 */
	private String getErrorMessage(String errResult, String errMsg, String extraMsg) {

		StringBuffer sb = new StringBuffer();

		sb.append(errResult);
		sb.append("/");
		sb.append(errMsg);
		sb.append("/");
		sb.append(extraMsg);

		return sb.toString();
	}

	/**
	 * Only a null intent maps to ""; a missing key can still return null from getStringExtra.
	 */
	private String getExtraString(Intent data, String key) {

		return data == null ? "" : data.getStringExtra(key);
	}

	private void showInstallDialog() {

		// Shows no dialog over an activity that is already finishing.
		if (mActivity.isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getString(R.string.union_pay_hint));
		// mIsWX is checked first, so the WeChat text wins if both flags are set.
		builder.setMessage(mActivity.getString(mIsWX ? R.string.wechat_pay_install : R.string.union_pay_install));
		// The negative button (the union_pay_ok label) opens the client download page through
		// ACTION_VIEW, while the positive button only dismisses.
		builder.setNegativeButton(mActivity.getString(R.string.union_pay_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mIsWX ? "http://weixin.qq.com/d" : "http://mobile.unionpay.com/getclient?platform=android&type=securepayplugin"));
				mActivity.startActivity(intent);

				dialog.dismiss();
			}
		});

		builder.setPositiveButton(mActivity.getString(R.string.union_pay_no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	// Records whether the charge uses the UnionPay or WeChat channel, so a missing
	// plugin can be reported with an install dialog.
	private void calcPayChannel(String chargeJson) {
		// Reset on every request so flags from an earlier charge cannot carry over.
		mIsUnionPay = false;
		mIsWX = false;

		try {
			JSONObject chargeData = new JSONObject(chargeJson);

			// Without a credential both flags stay false. Malformed JSON or a missing "channel" is
			// caught silently and also leaves both flags false.
			if (chargeData.has("credential")) {
				JSONObject credential = chargeData.getJSONObject("credential");

				String channel = chargeData.getString("channel");
				mIsUnionPay = isChannel(credential, "upmp", channel) || isChannel(credential, "upacp", channel);
				mIsWX = isChannel(credential, "wx", channel);
			}
		} catch (JSONException e) {
		}
	}

	// True when the charge is for the given channel and its credential holds non-empty data.
	private boolean isChannel(JSONObject credential, String channel, String channelInCharge) throws JSONException {

		// The credential must hold the channel's key, and its string form must not be an empty
		// array or object. For example, channel "wx" with credential {"wx":{}} gives false.
		return (channelInCharge == null || channelInCharge.equals(channel)) && credential.has(channel) && !credential.getString(channel).equals("[]") && !credential.getString(channel).equals("{}");
	}
}
