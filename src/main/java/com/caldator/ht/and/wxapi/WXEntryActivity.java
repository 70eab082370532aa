/*
 * Finishes a WeChat login in the activity that the WeChat SDK calls back into. A successful auth
 * response's code goes to AuthWeChatTask, which trades it for an access token and openid. On
 * success, BindWeChatTask posts those values with the device's ANDROID_ID to the app's signup
 * endpoint. The tasks run strictly in that order and share state through the activity's fields.
 * Every path ends in finish(), and onDestroy broadcasts success only when the bind task has set
 * mSucceed.
 */
package com.caldator.ht.and.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import com.caldator.ht.and.R;
import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.utils.ConnectionUtils;
import com.caldator.ht.and.utils.MessageCenter;
import com.caldator.ht.and.utils.ShareUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private final String BIND_WECHAT_URL = Config.BASE_URL + "/api/auth/signup";
	
	private static final String TAG = "WXEntryActivity";

	/**
	 * Auth code from the SDK response, set in onResp before AuthWeChatTask reads it on a worker
	 * thread.
	 */
	private String mCode;
	private String mToken;
	private String mOpenID;
	/**
	 * Text shown when a task ends; each task clears it in onPreExecute, and an empty value means
	 * no message is shown.
	 */
	private String mWeChatBindMessage;
	private ProgressDialog mBindProgressDlg;
	/**
	 * Written only on the main thread, by BindWeChatTask on success, and read in onDestroy.
	 */
	private boolean mSucceed;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSucceed = false;
		mBindProgressDlg = new ProgressDialog(this);
		mBindProgressDlg.setMessage(getString(R.string.wechat_bind_msg));

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The launching intent carries the SDK callback; handleIntent dispatches it to onReq or
		// onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest callback when an existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not served; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Exact class match: only a SendAuth response starts the token exchange, and any other
		// response closes the activity with no message.
		if (resp.getClass() == SendAuth.Resp.class) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			// only accept a successful auth that carries the state token this app sent
			if (authResp.errCode == 0 && authResp.state != null && authResp.state.equals(ShareUtil.WX_AUTH_STATE)) {
				mCode = authResp.code;
				new AuthWeChatTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				MessageCenter.showMessage("error", "微信登录失败");
				finish();
			}
		} else {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mSucceed){
			Notification.sendNotification("wechat_login_succeed");
		}
	}

	private class AuthWeChatTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			mWeChatBindMessage = "";
			mBindProgressDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			boolean ret = false;
			String requestURL = "https://api.weixin.qq.com/sns/oauth2/access_token"
					+ "?grant_type=authorization_code&appid=YOUR_WECHAT_APP_ID"
					+ "&secret=YOUR_WECHAT_APP_SECRET"
					+ "&code=" + mCode;
			// A null reply leaves ret false and the message empty, so onPostExecute closes without
			// showing anything.
			JSONObject jsonRes = ConnectionUtils.fetchJsonObjectByRequestingUrl(requestURL);
			if (null != jsonRes) {
				try {
					mToken = jsonRes.getString("access_token");
					mOpenID = jsonRes.getString("openid");
					// A reply lacking access_token or openid throws from getString and lands in
					// the catch; empty strings also count as failure.
					if(mOpenID.isEmpty() == false && mToken.isEmpty() == false)
						ret = true;
				} catch (JSONException ex) {
					mWeChatBindMessage = "微信登录失败";
				}
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed before BindWeChatTask shows the same dialog again in its own onPreExecute.
			mBindProgressDlg.dismiss();
			if (result) {
				new BindWeChatTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				if (mWeChatBindMessage != null && !"".equals(mWeChatBindMessage)) {
					MessageCenter.showMessage(MessageCenter.TYPE_ERROR,
							mWeChatBindMessage);
				}
				finish();
			}

		}

	}

	@SuppressWarnings("serial")
	private class BindWeChatTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			mWeChatBindMessage = "";
			mBindProgressDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			boolean ret = false;
			String androidId = android.provider.Settings.Secure.
					  		getString(getContentResolver(), 
					  		Settings.Secure.ANDROID_ID);
			// Anonymous HashMap subclass filled in an instance initializer, which is why serial
			// warnings are suppressed on the class; name is sent empty.
			Map<String, String> uploadParams = new HashMap<String, String>() {
				{
					put("type", "wechat");
					put("value", mOpenID);
					put("token", mToken);
					put("name", "");
					put("device", androidId);
				}
			};
			JSONObject jsonRes = ConnectionUtils
					.postAndFetchJsonObjectByRequestingUrl(BIND_WECHAT_URL,
							uploadParams);
			if (null != jsonRes) {
				try {
					// The server's msg stays as the error text if no usable token follows, because
					// a missing token throws and the empty catch leaves it in place.
					mWeChatBindMessage = jsonRes.optString("msg", "");
					String loginToken = jsonRes.getString("token");
					if (loginToken != null && !loginToken.isEmpty()) {
						mWeChatBindMessage = getString(R.string.wechat_bind_success_msg);
						ret = true;
						Notification.sendNotification("update_login");
						
					}
				} catch (JSONException ex) {

				}
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mBindProgressDlg.dismiss();
			// finish() only schedules destruction, so mSucceed set below is still seen by
			// onDestroy.
			finish();
			int messageType = MessageCenter.TYPE_ERROR;
			if (result) {
				messageType = MessageCenter.TYPE_INFO;
				mSucceed = true;
			}
			if (mWeChatBindMessage != null && !"".equals(mWeChatBindMessage)) {
				MessageCenter.showMessage(messageType,
						mWeChatBindMessage);
			}
		}

	}
}
