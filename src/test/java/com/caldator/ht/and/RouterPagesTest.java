package com.caldator.ht.and;

import static com.caldator.ht.and.TestServer.enc;
import static com.caldator.ht.and.TestServer.idle;
import static com.caldator.ht.and.TestServer.lastLoaded;
import static com.caldator.ht.and.TestServer.lastMessage;
import static com.caldator.ht.and.TestServer.nextStarted;
import static com.caldator.ht.and.TestServer.routeFromPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.caldator.ht.and.activity.ProductActivity;
import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.SearchActivity;
import com.caldator.ht.and.activity.VideoPlayerActivity;
import com.caldator.ht.and.activity.WebViewActivity;
import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.utils.URLRouter;
import com.caldator.ht.and.view.WebViewController;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouterPagesTest {
    private static final String BASE = Config.BASE_URL;
    private Context mApp;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** A router map in the format the app reads, with the key URLRouter uses. */
    private static String encryptedMap(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        String key = "YOUR_AES_PASSWORD_PLACEHOLDER_32".substring(8, 24);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private void refreshRemoteMap(String answer) throws Exception {
        TestServer.answer("/api/app-config", 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
        URLRouter.getInstance().refreshRemoteRouters();
        TestServer.waitFor(() -> URLRouter.getInstance().getPreferences().contains(URLRouter.PROPERTY_ROUTER_MAP));
    }

    private WebViewActivity startPage(Class<? extends WebViewActivity> type, String url, String title) {
        Intent intent = new Intent(mApp, type).putExtra("url", url).putExtra("title", title);
        WebViewActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(10);
        return activity;
    }

    /** J12: the default map comes from the assets; the server's map is stored and applied. */
    @Test
    public void j12_defaultMapThenRemoteMapApplied() throws Exception {
        assertEquals(4, URLRouter.getInstance().getCategories().length());
        assertEquals("/search", URLRouter.getInstance().getSearchUrl());
        assertEquals(" 来自HT ", URLRouter.getInstance().getShareFrom());

        refreshRemoteMap(encryptedMap("{\"search-url\":\"/find\",\"categories\":[{\"title\":\"首页\","
                + "\"image\":\"x.png\",\"default-url\":\"/\"}],\"rules\":[{\"path\":\"promo/:url\"}]}"));
        assertEquals("/find", URLRouter.getInstance().getSearchUrl());
        assertEquals(1, URLRouter.getInstance().getCategories().length());
        URLRouter.getInstance().routeUrl("com.caldator.ht://promo/%2Fp%2F1");
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/p/1", page.getStringExtra("url"));
    }

    /** A stored map that does not decrypt, or has no rules, falls back to the default map. */
    @Test
    public void badRemoteMapFallsBackToDefault() throws Exception {
        refreshRemoteMap("not a router map");
        assertEquals("/search", URLRouter.getInstance().getSearchUrl());
        assertEquals(4, URLRouter.getInstance().getCategories().length());

        refreshRemoteMap(encryptedMap("{\"search-url\":\"/find\",\"categories\":[],\"rules\":[]}"));
        assertEquals("/search", URLRouter.getInstance().getSearchUrl());
    }

    /** A map without categories starts the root with no tabs. */
    @Test
    public void mapWithoutCategoriesStartsRootWithoutTabs() throws Exception {
        refreshRemoteMap(encryptedMap("{\"categories\":[],\"rules\":[{\"path\":\"promo/:url\"}]}"));
        TabWidget tabs = TestServer.startRoot().findViewById(android.R.id.tabs);
        assertEquals(0, tabs.getChildCount());
    }

    private static int tabIcon(TabWidget tabs, int index) {
        ImageView image = tabs.getChildAt(index).findViewById(R.id.tab_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** J02: the tab left shows its normal icon again and the tab chosen its selected one. */
    @Test
    public void tabIconsFollowTheSelection() throws Exception {
        String tab = "{\"title\":\"T\",\"image\":\"ic_uncollected.png\",\"image-selected\":\"ic_collected.png\","
                + "\"default-url\":\"/t\"}";
        refreshRemoteMap(encryptedMap("{\"categories\":[" + tab + "," + tab + "],\"rules\":[{\"path\":\"promo/:url\"}]}"));
        TabWidget tabs = TestServer.startRoot().findViewById(android.R.id.tabs);
        assertEquals(R.drawable.ic_collected, tabIcon(tabs, 0));
        tabs.getChildAt(1).performClick();
        idle(300);
        assertEquals(R.drawable.ic_uncollected, tabIcon(tabs, 0));
        assertEquals(R.drawable.ic_collected, tabIcon(tabs, 1));
    }

    /** J13: each kind of page link opens its screen with the rule's extras. */
    @Test
    public void j13_pageLinksOpenTheirScreens() throws Exception {
        URLRouter router = URLRouter.getInstance();
        router.routeUrl("com.caldator.ht://ui/%2Fnews%2F1/%E6%96%B0%E9%97%BB");
        Intent ui = nextStarted();
        assertEquals(WebViewActivity.class.getName(), ui.getComponent().getClassName());
        assertEquals("/news/1", ui.getStringExtra("url"));
        assertEquals("新闻", ui.getStringExtra("title"));
        assertTrue(ui.getBooleanExtra("refresh", false));
        assertFalse(ui.hasExtra("javascript"));

        router.routeUrl("item/%2Fitem%2F7");
        Intent item = nextStarted();
        assertEquals(ProductActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("商品详情", item.getStringExtra("title"));

        router.routeUrl("search/%2Fsearch");
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        router.routeUrl("outer/%2Fabout");
        Intent outer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outer.getAction());
        assertEquals(BASE + "/about", outer.getDataString());

        router.routeUrl("top/%2F");
        assertEquals(RootActivity.class.getName(), nextStarted().getComponent().getClassName());

        router.routeUrl("no/such/route/here");
        assertNull(nextStarted());
    }

    /** mergedRule: a parameter whose pattern fits the url overrides the rule's flags and script. */
    @Test
    public void matchingRuleParameterOverridesRule() {
        URLRouter.getInstance().routeUrl("ui/%2Ftopic%2F9/%E8%AF%9D%E9%A2%98");
        Intent topic = nextStarted();
        assertEquals("$ht.trigger('ht.topic-open');", topic.getStringExtra("javascript"));
        assertEquals("", topic.getStringExtra("title"));
        assertFalse(topic.getBooleanExtra("refresh", true));
    }

    /** J13: a routed page shows its title, loads its url and runs its script once it has loaded. */
    @Test
    public void j13_webViewActivityShowsRoutedPage() {
        Intent intent = new Intent(mApp, WebViewActivity.class).putExtra("url", "/topic/9")
                .putExtra("title", "话题").putExtra("javascript", "$ht.trigger('ht.topic-open');");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewController controller = page.getWebViewController();
        assertEquals("话题", ((TextView) page.findViewById(R.id.titled_web_view_title_text)).getText().toString());
        assertEquals(BASE + "/topic/9", lastLoaded(controller));

        final String[] loadedAfterScript = new String[1];
        controller.registerWebViewLoadingStateListener(url -> loadedAfterScript[0] = lastLoaded(controller));
        shadowOf(controller.mWebView).getWebChromeClient().onProgressChanged(controller.mWebView, 100);
        idle(10);
        assertEquals("javascript:$ht.trigger('ht.topic-open');", loadedAfterScript[0]);
    }

    /** J14: close, close-all, the navbar title and the action button with its badge. */
    @Test
    public void j14_webViewActivityEvents() throws Exception {
        WebViewActivity page = startPage(WebViewActivity.class, "/news/1", "新闻");
        WebViewController controller = page.getWebViewController();

        routeFromPage(controller, "com.caldator.ht://event/update/coin/" + enc("金币 20"));
        assertEquals("金币 20", ((TextView) page.findViewById(R.id.titled_web_view_title_text)).getText().toString());

        routeFromPage(controller, "com.caldator.ht://event/navbar-action/msg/" + enc("消息") + "/plain");
        View action = ((android.view.ViewGroup) page.findViewById(R.id.navbar_action_button_container)).getChildAt(0);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("消息", ((TextView) action.findViewById(R.id.baritem_icon)).getText().toString());
        action.performClick();
        assertEquals("javascript:$ht.trigger('ht.msg');", lastLoaded(controller));

        routeFromPage(controller, "com.caldator.ht://event/update-count/msg/5");
        TextView badge = action.findViewById(R.id.baritem_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        routeFromPage(controller, "com.caldator.ht://event/update-count/msg/120");
        assertEquals("...", badge.getText().toString());
        routeFromPage(controller, "com.caldator.ht://event/update-count/other/0");
        assertEquals(View.VISIBLE, action.getVisibility());

        routeFromPage(controller, "com.caldator.ht://event/close/" + enc("item/%2Fitem%2F1"));
        assertTrue(page.isFinishing());
        assertEquals("/item/1", nextStarted().getStringExtra("url"));

        WebViewActivity second = startPage(WebViewActivity.class, "/news/2", "");
        routeFromPage(second.getWebViewController(), "com.caldator.ht://event/close-all");
        Intent root = nextStarted();
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** notifyWebViewEvent escapes what the page did not send as plain text. */
    @Test
    public void pageEventNamesAreEscaped() throws Exception {
        WebViewActivity page = startPage(WebViewActivity.class, "/news/1", "新闻");
        routeFromPage(page.getWebViewController(), "com.caldator.ht://event/navbar-action/"
                + enc("it's") + "/" + enc("看") + "/plain");
        ((android.view.ViewGroup) page.findViewById(R.id.navbar_action_button_container)).getChildAt(0).performClick();
        assertEquals("javascript:$ht.trigger('ht.it\\u0027s');", lastLoaded(page.getWebViewController()));
    }

    private static int centerColor(ImageView view) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** J15: the page sets the widget buttons; their taps reach the page. */
    @Test
    public void j15_productWidgetButtons() throws Exception {
        WebViewActivity product = startPage(ProductActivity.class, "/item/7", "");
        WebViewController controller = product.getWebViewController();
        View container = product.findViewById(R.id.widget_button_container);
        assertEquals(View.INVISIBLE, container.getVisibility());
        shadowOf(controller.mWebView).getWebChromeClient().onProgressChanged(controller.mWebView, 100);
        idle(10);
        assertEquals(View.VISIBLE, container.getVisibility());

        routeFromPage(controller, "com.caldator.ht://event/action/buttons/" + enc("share,fav") + "/1");
        ImageView collect = product.findViewById(R.id.collect_button);
        assertEquals(View.VISIBLE, collect.getVisibility());
        assertEquals(0xFFB300, centerColor(collect));
        routeFromPage(controller, "com.caldator.ht://event/action/buttons/" + enc("share,fav") + "/0");
        assertEquals(0x9E9E9E, centerColor(collect));

        collect.performClick();
        assertEquals("javascript:$ht.trigger('ht.app-collect');", lastLoaded(controller));
        product.findViewById(R.id.share_button).performClick();
        assertEquals("javascript:$ht.trigger('ht.app-share');", lastLoaded(controller));

        routeFromPage(controller, "com.caldator.ht://event/action/buttons/share/0");
        assertEquals(View.GONE, collect.getVisibility());
    }

    /** An event the product page does not handle itself is handled once, not twice. */
    @Test
    public void productHandsSharedEventsOnOnce() throws Exception {
        WebViewActivity product = startPage(ProductActivity.class, "/item/7", "");
        routeFromPage(product.getWebViewController(), "com.caldator.ht://event/share/"
                + enc("{\"title\":\"t\",\"desc\":\"d\",\"url\":\"http://u\"}"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(mApp.getString(R.string.share_chooser_failed), ShadowToast.getTextOfLatestToast());
    }

    /** J16: the page sets the search text; a submitted search loads the search url. */
    @Test
    public void j16_searchTextAndSubmit() throws Exception {
        WebViewActivity search = startPage(SearchActivity.class, "/search", "搜索");
        routeFromPage(search.getWebViewController(), "com.caldator.ht://event/update-search-text/" + enc("手机"));
        EditText box = search.findViewById(R.id.search_edittext);
        assertEquals("手机", box.getText().toString());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(BASE + "/search?keyword=" + enc("手机"), lastLoaded(search.getWebViewController()));

        search.getWebViewController().mWebView.loadUrl("about:blank");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(BASE + "/search?keyword=" + enc("手机"), lastLoaded(search.getWebViewController()));
        search.getWebViewController().mWebView.loadUrl("about:blank");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("about:blank", lastLoaded(search.getWebViewController()));
    }

    /** J17: a video event plays the video. */
    @Test
    public void j17_videoEventPlaysVideo() throws Exception {
        URLRouter.getInstance().routeUrl("event/video/" + enc("http://v.example.com/a.mp4") + "/0");
        Intent intent = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://v.example.com/a.mp4", shadowOf(video).getVideoURIString());
    }

    /** J18: error, warning and info messages show their toasts; unknown types show nothing. */
    @Test
    public void j18_messages() throws Exception {
        WebViewActivity page = startPage(WebViewActivity.class, "/news/1", "新闻");
        WebViewController controller = page.getWebViewController();
        routeFromPage(controller, "com.caldator.ht://event/message/error/" + enc("出错了"));
        assertEquals("出错了", lastMessage());
        assertEquals(0xE53935, centerColor(ShadowToast.getLatestToast().getView().findViewById(R.id.message_icon)));
        routeFromPage(controller, "com.caldator.ht://event/message/Warning/" + enc("注意"));
        assertEquals("注意", lastMessage());
        routeFromPage(controller, "com.caldator.ht://event/message/success/" + enc("好了"));
        assertEquals("好了", lastMessage());
        assertEquals(0x43A047, centerColor(ShadowToast.getLatestToast().getView().findViewById(R.id.message_icon)));

        int shown = ShadowToast.shownToastCount();
        routeFromPage(controller, "com.caldator.ht://event/message/debug/" + enc("不显示"));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /** J19: a confirm dialog sends the chosen button's event to the page. */
    @Test
    public void j19_confirmDialogSendsChosenEvent() throws Exception {
        WebViewActivity page = startPage(WebViewActivity.class, "/cart", "购物车");
        routeFromPage(page.getWebViewController(), "com.caldator.ht://event/confirm/" + enc("删除")
                + "/" + enc("确定删除吗") + "/do-delete/keep");
        idle(10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals("javascript:$ht.trigger('ht.keep');", lastLoaded(page.getWebViewController()));
    }

    /** Several positive buttons make a list; the negative button comes last with its own event. */
    @Test
    public void confirmListKeepsNegativeEventWithItsButton() throws Exception {
        WebViewActivity page = startPage(WebViewActivity.class, "/cart", "购物车");
        routeFromPage(page.getWebViewController(), "com.caldator.ht://event/confirm/t/m/"
                + enc("pick-a,pick-b") + "/cancel/" + enc("A,B,C") + "/" + enc("取消"));
        idle(10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        assertArrayEquals(new CharSequence[] {"A", "B", "C", "取消"}, items);
        shadowOf(dialog).clickOnItem(1);
        assertEquals("javascript:$ht.trigger('ht.pick-b');", lastLoaded(page.getWebViewController()));
        shadowOf(dialog).clickOnItem(3);
        assertEquals("javascript:$ht.trigger('ht.cancel');", lastLoaded(page.getWebViewController()));
    }

    /** J20: coin, check-in and upgrade toasts. */
    @Test
    public void j20_coinAnimations() throws Exception {
        URLRouter router = URLRouter.getInstance();
        router.routeUrl("event/coin-notification/" + enc("{\"coin\":\"+5 金币\"}"));
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast.getView().findViewById(R.id.coin_animation_coin));
        assertEquals("+5 金币", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());

        router.routeUrl("event/coin-notification/" + enc("{\"checkin\":true,\"checkinText\":\"签到成功\"}"));
        assertNotNull(ShadowToast.getLatestToast().getView().findViewById(R.id.coin_animation_check_mark));

        router.routeUrl("event/coin-notification/" + enc("{\"upgrade\":true,\"upgradeText\":\"LV3\",\"level\":\"3\"}"));
        View upgrade = ShadowToast.getLatestToast().getView();
        assertNotNull(upgrade.findViewById(R.id.coin_animation_star));
        assertEquals("LV3", ((TextView) upgrade.findViewById(R.id.text)).getText().toString());

        int shown = ShadowToast.shownToastCount();
        router.routeUrl("event/coin-notification/" + enc("{not json"));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    private void addShareTarget(String pkg, String cls, String type) throws Exception {
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType(type);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private GridView shareGrid(WebViewActivity page) throws Exception {
        routeFromPage(page.getWebViewController(), "com.caldator.ht://event/share/"
                + enc("{\"title\":\"好物\",\"desc\":\"推荐\",\"url\":\"http://ht/item/7\"}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.resolver_grid);
    }

    /** J21: the share chooser lists the share targets; the chosen one gets the share intent. */
    @Test
    public void j21_shareChooserStartsChosenTarget() throws Exception {
        addShareTarget("com.example.notes", "com.example.notes.Share", "text/plain");
        addShareTarget("com.example.chat", "com.example.chat.Send", "text/plain");
        WebViewActivity page = startPage(WebViewActivity.class, "/item/7", "");
        GridView grid = shareGrid(page);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat", share.getComponent().getPackageName());
        assertEquals("好物 推荐 http://ht/item/7", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Mail targets get a subject and the share-from text; WeChat gets a request, not an intent. */
    @Test
    public void shareTargetsByKind() throws Exception {
        addShareTarget("com.example.mail", "com.example.mail.Compose", "text/plain");
        addShareTarget("com.example.mail", "com.example.mail.Compose", "message/rfc822");
        addShareTarget("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "text/plain");
        WebViewActivity page = startPage(WebViewActivity.class, "/item/7", "");
        GridView grid = shareGrid(page);
        int mail = "com.example.mail".equals(((android.content.pm.ResolveInfo) grid.getAdapter().getItem(0))
                .activityInfo.packageName) ? 0 : 1;
        grid.performItemClick(null, mail, mail);
        Intent mailIntent = nextStarted();
        assertEquals("message/rfc822", mailIntent.getType());
        assertEquals("好物", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("推荐  来自HT  http://ht/item/7", mailIntent.getStringExtra(Intent.EXTRA_TEXT));

        grid = shareGrid(page);
        grid.performItemClick(null, 1 - mail, 1 - mail);
        Intent wechat = nextStarted();
        assertEquals("com.tencent.mm", wechat.getPackage());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(wechat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://ht/item/7", req.message.mediaObject.webpageUrl);
    }
}
