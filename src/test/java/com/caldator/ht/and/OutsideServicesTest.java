package com.caldator.ht.and;

import static com.caldator.ht.and.TestServer.enc;
import static com.caldator.ht.and.TestServer.idle;
import static com.caldator.ht.and.TestServer.lastMessage;
import static com.caldator.ht.and.TestServer.nextStarted;
import static com.caldator.ht.and.TestServer.routeFromPage;
import static com.caldator.ht.and.TestServer.startRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.avos.avoscloud.AVInstallation;
import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.WebViewActivity;
import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.wxapi.WXEntryActivity;
import com.pingplusplus.android.PaymentActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {
    /**
     * The only https host the handler below lets through.
     */
    private static final String WECHAT_HOST = "api.weixin.qq.com";
    private Context mApp;

    /** No run reaches WeChat's host: its requests go to the test's loopback server instead. */
    @BeforeClass
    public static void answerWeChatHostLocally() {
        try {
            // setURLStreamHandlerFactory can be set once per JVM and throws an Error after that,
            // hence the catch; the factory stays in force for later test classes too. Returning
            // null for protocols other than https leaves them to the default handlers, and any
            // https host other than WeChat's fails with an IOException.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!WECHAT_HOST.equals(url.getHost())) {
                        throw new IOException("no network here: " + url.getHost());
                    }
                    // getFile keeps both path and query, so the token request reaches the local
                    // server as /sns/oauth2/access_token with its code=CODE1 query intact, which
                    // j29 checks.
                    return new URL("http://127.0.0.1:" + URI.create(Config.BASE_URL).getPort() + url.getFile())
                            .openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set by an earlier run in this JVM.
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** The root's page asks for the WeChat login; answers the request WeChat received. */
    private SendAuth.Req requestWeChatLogin() {
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/wechat/login");
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        SendAuth.Req req = new SendAuth.Req();
        // Reads the request back from the intent extras in the SDK's own bundle format, so the
        // scope and state are the ones the app sent.
        req.fromBundle(toWeChat.getExtras());
        return req;
    }

    /** WeChat's answer reaches WXEntryActivity. */
    private WXEntryActivity answerFromWeChat(int errCode, String state) {
        // Builds WeChat's answer in the form the SDK delivers it: a SendAuth.Resp written into
        // extras and sent to WXEntryActivity. The code is fixed at CODE1, which j29 then expects
        // in the token request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "CODE1";
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(mApp, WXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** J29: the auth request goes to WeChat; its code is exchanged and the account bound. */
    @Test
    public void j29_weChatLoginBindsAccount() throws Exception {
        // Both server answers are registered before the login starts: the token exchange answers
        // an access token and openid, and the signup answers a token.
        TestServer.answer("/sns/oauth2/access_token", 200, "{\"access_token\":\"AT\",\"openid\":\"OID\"}");
        TestServer.answer("/api/auth/signup", 200, "{\"token\":\"T1\"}");
        SendAuth.Req req = requestWeChatLogin();
        assertEquals("snsapi_userinfo", req.scope);
        // The state must be 32 characters; the same value is echoed back below so that the state
        // check passes.
        assertEquals(32, req.state.length());

        WXEntryActivity entry = answerFromWeChat(0, req.state);
        String success = mApp.getString(R.string.wechat_bind_success_msg);
        // Polled rather than asserted at once, since the exchange and bind may end after setup()
        // returns.
        TestServer.waitFor(() -> success.equals(lastMessage()));
        assertTrue(TestServer.requests("/sns/oauth2/access_token").get(0).uri.contains("code=CODE1"));
        String bind = TestServer.requests("/api/auth/signup").get(0).bodyText();
        // Passing bind as the message prints the whole body when a field is missing; the body must
        // carry type=wechat, the openid as value and the access token as token.
        assertTrue(bind, bind.contains("type=wechat") && bind.contains("value=OID") && bind.contains("token=AT"));
        assertTrue(entry.isFinishing());
    }

    /** A refused answer, or one whose state is not the one the app sent, shows the failure message. */
    @Test
    public void weChatRefusedOrWrongStateFails() {
        // A non-zero errCode with the correct state, so only the refusal can cause the failure.
        WXEntryActivity refused = answerFromWeChat(-4, requestWeChatLogin().state);
        assertEquals("微信登录失败", lastMessage());
        assertTrue(refused.isFinishing());

        // The toast count is taken first because lastMessage still holds the first failure text;
        // one more toast proves the wrong state produced its own.
        int shown = ShadowToast.shownToastCount();
        WXEntryActivity wrongState = answerFromWeChat(0, "0123456789abcdef0123456789abcdef");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("微信登录失败", lastMessage());
        assertTrue(wrongState.isFinishing());
    }

    /** A bind the server refuses shows the server's message as an error. */
    @Test
    public void weChatBindRefusedShowsServerMessage() throws Exception {
        TestServer.answer("/sns/oauth2/access_token", 200, "{\"access_token\":\"AT\",\"openid\":\"OID\"}");
        // A 200 answer with an empty token and a msg field; the test expects msg to be shown, not
        // the success text.
        TestServer.answer("/api/auth/signup", 200, "{\"token\":\"\",\"msg\":\"该微信已绑定其他账号\"}");
        answerFromWeChat(0, requestWeChatLogin().state);
        TestServer.waitFor(() -> "该微信已绑定其他账号".equals(lastMessage()));
    }

    /** Routes a payment from the root's page and hands the charge to the billing stand-in. */
    private RootActivity pay(String route, String charge, int resultCodeOverride) {
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), route);
        // The root starts the payment for a result; the intent must target the app's package plus
        // .wxapi.WXPayEntryActivity and carry the charge JSON under PaymentActivity's CHARGE key.
        ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
        assertEquals(mApp.getPackageName() + ".wxapi.WXPayEntryActivity", started.intent.getComponent().getClassName());
        assertEquals(charge, started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        // PaymentActivity runs on that same intent and supplies the result code and data that are
        // handed back to the root.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        // A zero override keeps PaymentActivity's own code; any other value replaces it.
        int resultCode = resultCodeOverride != 0 ? resultCodeOverride : shadowOf(payment).getResultCode();
        // Delivers the result to the root as the answer to its original request, then idles so the
        // root's handling can start the next page.
        shadowOf(root).receiveResult(started.intent, resultCode, shadowOf(payment).getResultIntent());
        idle(200);
        return root;
    }

    /** J30: the stand-in answers unpaid, so the failure page opens; paid opens the charge page. */
    @Test
    public void j30_paymentUnpaidThenPaid() throws Exception {
        // An alipay charge whose encoded JSON and order id P1 form the route; an unpaid answer
        // then opens /app/charge-failed/ followed by that order id.
        String charge = "{\"channel\":\"alipay\",\"credential\":{\"alipay\":{\"orderInfo\":\"x\"}}}";
        pay("com.caldator.ht://event/pay/" + enc(charge) + "/P1", charge, 0);
        Intent failed = nextStarted();
        assertEquals(WebViewActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("/app/charge-failed/P1", failed.getStringExtra("url"));
        assertEquals(mApp.getString(R.string.pingpp_pay_failed), lastMessage());

        // The pay result is static, so it is put back to fail in finally; the first case of this
        // test ran with fail.
        PaymentActivity.setPayResultForTest("success");
        try {
            pay("com.caldator.ht://event/pay/" + enc(charge) + "/P2", charge, 0);
        } finally {
            PaymentActivity.setPayResultForTest("fail");
        }
        assertEquals("/app/charge/P2", nextStarted().getStringExtra("url"));
        assertEquals(mApp.getString(R.string.pingpp_pay_success), lastMessage());
    }

    /** A cancelled payment routes the page's own failure callback. */
    @Test
    public void cancelledPaymentRoutesFailedCallback() throws Exception {
        // The route holds charge x, order id P3, then two encoded callback routes; the test
        // expects the second, whose url decodes to /order/fail.
        pay("com.caldator.ht://event/pay/x/P3/" + enc("ui/%2Forder%2Fok/ok") + "/" + enc("ui/%2Forder%2Ffail/fail"),
                "x", Activity.RESULT_CANCELED);
        assertEquals("/order/fail", nextStarted().getStringExtra("url"));
        assertEquals(mApp.getString(R.string.pingpp_pay_failed), lastMessage());
    }

    /** An invalid WeChat charge offers to install WeChat instead of failing. */
    @Test
    public void invalidWeChatChargeOffersInstall() throws Exception {
        // A WeChat charge; with the invalid result the root shows an install dialog instead of a
        // failure page.
        String charge = "{\"channel\":\"wx\",\"credential\":{\"wx\":{\"appId\":\"a\"}}}";
        PaymentActivity.setPayResultForTest("invalid");
        try {
            pay("com.caldator.ht://event/pay/" + enc(charge) + "/P4", charge, 0);
        } finally {
            PaymentActivity.setPayResultForTest("fail");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mApp.getString(R.string.wechat_pay_install), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("http://weixin.qq.com/d", nextStarted().getDataString());
    }

    /** J31: the push installation id is posted to /api/installations. */
    @Test
    public void j31_pushRegistrationPostsInstallation() throws Exception {
        TestServer.answer("/api/installations", 200, "{}");
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/register-remote-notification");
        TestServer.waitFor(() -> !TestServer.requests("/api/installations").isEmpty());
        TestServer.Request post = TestServer.requests("/api/installations").get(0);
        assertEquals("POST", post.method);
        // Field order is left free: the body only has to contain the AVInstallation id as token
        // and type=android.
        assertTrue(post.bodyText().contains("token=" + AVInstallation.getCurrentInstallation().getInstallationId()));
        assertTrue(post.bodyText().contains("type=android"));
    }

    @Test
    public void failedInstallationPostIsLogged() throws Exception {
        // The failure after the 500 answer is detected as an ERROR log under the MMLAPIClient tag
        // that names the path.
        TestServer.answer("/api/installations", 500, "{\"msg\":\"down\"}");
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/register-remote-notification");
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("MMLAPIClient").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("/api/installations")));
    }

    /** J32: support says it cannot connect until the chat service is connected. */
    @Test
    public void j32_customerSupport() throws Exception {
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://support/" + enc("客服"));
        // Before any chat connection, the route shows this message instead of opening a
        // conversation.
        assertEquals("暂时无法连接到服务器，请稍后再试", lastMessage());

        // Connecting with a token is what lets the second route open the conversation;
        // connect(null) in finally undoes it for later tests.
        RongIM.connect("token-from-test");
        try {
            routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://support/" + enc("客服"));
        } finally {
            RongIM.connect(null);
        }
        Intent conversation = nextStarted();
        assertEquals(Intent.ACTION_VIEW, conversation.getAction());
        // The conversation is an ACTION_VIEW intent whose uri names the support target in
        // targetId.
        assertEquals("KEFU_HT", conversation.getData().getQueryParameter("targetId"));
    }
}
