/*
 * Tests ProfileActivity: its main page, the sub-pages opened by ui routes, settings, avatar pick
 * and multipart upload, the recommended apps grid, the intro splash and close-all. Tests route
 * custom-scheme urls from a fragment's web view controller, idle the main looper, then check the
 * fragment in the container, the loaded urls, toasts and the requests TestServer recorded.
 * startProfile sets mProfile, which current, main, route and pick read, so each test calls it
 * first.
 */
package com.caldator.ht.and;

import static com.caldator.ht.and.TestServer.enc;
import static com.caldator.ht.and.TestServer.idle;
import static com.caldator.ht.and.TestServer.lastLoaded;
import static com.caldator.ht.and.TestServer.lastMessage;
import static com.caldator.ht.and.TestServer.nextStarted;
import static com.caldator.ht.and.TestServer.routeFromPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.caldator.ht.and.activity.ProfileActivity;
import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.SplashActivity;
import com.caldator.ht.and.fragment.ProfileClubCommitableWebViewFragment;
import com.caldator.ht.and.fragment.ProfileCommitableWebViewFragment;
import com.caldator.ht.and.fragment.ProfileDetailFragment;
import com.caldator.ht.and.fragment.ProfileFragmentBase;
import com.caldator.ht.and.fragment.ProfileSettingFragment;
import com.caldator.ht.and.fragment.ProfileWebViewFragment;
import com.caldator.ht.and.fragment.RecommendedAppListFragment;
import com.caldator.ht.and.utils.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * BASE follows Config.BASE_URL, so the expected urls change with the ht.base.url property.
     */
    private static final String BASE = Config.BASE_URL;
    private Context mApp;
    private ProfileActivity mProfile;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Starts the profile; answers the url its main page loaded before the page was resumed. */
    private String startProfile() {
        // The main page is given as a relative path; j22 expects it loaded as BASE +
        // "/profile/index2".
        Intent intent = new Intent(mApp, ProfileActivity.class).putExtra("url", "/profile/index2");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, intent);
        // The lifecycle stops after start() so that the main page's first url is read before
        // postCreate, resume and visible run.
        mProfile = controller.create().start().get();
        String firstUrl = lastLoaded(main().mWebViewController);
        controller.postCreate(null).resume().visible();
        idle(10);
        return firstUrl;
    }

    private ProfileFragmentBase current() {
        // Idling 400 ms lets pending fragment transactions and posted work finish before the
        // container is read, so callers get the page now on screen.
        idle(400);
        return (ProfileFragmentBase) mProfile.getFragmentManager().findFragmentById(R.id.profile_activity_fragment_container);
    }

    private ProfileFragmentBase main() {
        // The main page is found by its tag, so it stays reachable while a sub-page fills the
        // container.
        return (ProfileFragmentBase) mProfile.getFragmentManager().findFragmentByTag("default_profile_page");
    }

    /** Routes a url from the profile's main page. */
    private void route(String url) {
        routeFromPage(main().mWebViewController, url);
        idle(400);
    }

    /** The page at url finishes loading; a real web view then reports that url as its own. */
    private void finishLoading(ProfileFragmentBase fragment, String url) {
        // Robolectric's web view runs no page, so loading is simulated: loadUrl makes the view
        // report url, and progress 100 through its chrome client marks the load as done.
        WebView view = fragment.mWebViewController.mWebView;
        view.loadUrl(url);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        idle(10);
    }

    /** J22: the profile shows its main page; its cookies give the login state. */
    @Test
    public void j22_profileMainPageAndLoginState() {
        // The token cookie is set next to another cookie for BASE; with it, the settings page
        // opened below shows the logout row.
        CookieManager.getInstance().setCookie(BASE, "a=1");
        CookieManager.getInstance().setCookie(BASE, "token=abc");
        assertEquals(BASE + "/profile/index2", startProfile());
        finishLoading(main(), BASE + "/profile/index2");

        route("com.caldator.ht://event/setting");
        assertTrue(current() instanceof ProfileSettingFragment);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.setting_logout).getVisibility());
    }

    /** J23: profile urls open their sub-pages; close and back return to the main page. */
    @Test
    public void j23_profileSubPages() throws Exception {
        startProfile();
        // A ui route carries an encoded path and an encoded title; the path is loaded relative to
        // BASE, as the next check shows.
        route("com.caldator.ht://ui/" + enc("/profile/detail2?id=1") + "/" + enc("详情"));
        assertTrue(current() instanceof ProfileDetailFragment);
        assertEquals(BASE + "/profile/detail2?id=1", lastLoaded(current().mWebViewController));
        // The close event comes from the sub-page's own controller and puts the main page back in
        // the container.
        routeFromPage(current().mWebViewController, "com.caldator.ht://event/close");
        assertTrue(current() == main());

        // The fragment class follows the path: password opens a commitable page, collect a plain
        // titled page, and info a club commitable page.
        route("com.caldator.ht://ui/" + enc("/profile/password") + "/" + enc("密码"));
        assertTrue(current() instanceof ProfileCommitableWebViewFragment);
        routeFromPage(current().mWebViewController, "com.caldator.ht://event/close");
        assertTrue(current() == main());

        route("com.caldator.ht://ui/" + enc("/profile/collect") + "/" + enc("收藏"));
        assertTrue(current() instanceof ProfileWebViewFragment);
        assertEquals("收藏", ((TextView) current().getView().findViewById(R.id.titled_web_view_title_text)).getText());
        // None of these sub-page routes finishes the activity.
        assertFalse(mProfile.isFinishing());
    }

    /** The info page's commit button shows once the page names its action, then triggers it. */
    @Test
    public void infoPageCommitButton() throws Exception {
        startProfile();
        route("com.caldator.ht://ui/" + enc("/profile/info") + "/" + enc("资料"));
        ProfileFragmentBase info = current();
        assertTrue(info instanceof ProfileClubCommitableWebViewFragment);
        assertEquals("资料", ((TextView) info.getView().findViewById(R.id.titled_web_view_title_text)).getText());
        Button commit = info.getView().findViewById(R.id.profile_web_view_trigger_golden_button_icon);
        // INVISIBLE rather than GONE, so the button keeps its space before the page names an
        // action.
        assertEquals(View.INVISIBLE, commit.getVisibility());

        // An action route names the action, here save, and an encoded label; a blank label still
        // gives the button the expected fixed text.
        routeFromPage(info.mWebViewController, "com.caldator.ht://event/action/save/" + enc(" "));
        assertEquals(View.VISIBLE, commit.getVisibility());
        assertEquals("保存", commit.getText().toString());
        commit.performClick();
        // The click runs the named action as a page event: save becomes $ht.trigger('ht.save')
        // loaded as javascript.
        assertEquals("javascript:$ht.trigger('ht.save');", lastLoaded(info.mWebViewController));
    }

    /** J24: settings clear the cache, open the feedback page and log out when logged in. */
    @Test
    public void j24_settings() {
        startProfile();
        // The last path segment decides the logout row: setting/abc hides it, and setting/0 below
        // shows it.
        route("com.caldator.ht://event/setting/abc");
        View page = current().getView();
        assertEquals(View.GONE, page.findViewById(R.id.setting_logout).getVisibility());

        page.findViewById(R.id.setting_item_clear_cache).performClick();
        // Clear cache acts on the main page's web view, even though the settings page is on
        // screen.
        assertTrue(shadowOf(main().mWebViewController.mWebView).wasClearCacheCalled());
        assertEquals(mApp.getString(R.string.clear_cache_succ_msg), lastMessage());

        page.findViewById(R.id.setting_item_feedback).performClick();
        ProfileFragmentBase feedback = current();
        assertTrue(feedback instanceof ProfileCommitableWebViewFragment);
        assertEquals(BASE + "/profile/feedback2", lastLoaded(feedback.mWebViewController));

        route("com.caldator.ht://event/setting/0");
        View logout = current().getView().findViewById(R.id.setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Logging out finishes the whole activity.
        assertTrue(mProfile.isFinishing());
    }

    private File writeImage(int width, int height) throws Exception {
        // The public Pictures folder is created first because j25 lists it to check that no
        // userfile_ copies are left.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // One cache file name is reused, so each call overwrites the previous image.
        File file = new File(mApp.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid fill gives the JPEG real content at the requested size.
        bitmap.eraseColor(0xFF3F51B5);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The page asks for an avatar and the gallery answers with the picked uri. */
    private void pick(Uri picked) throws Exception {
        // The upload url travels encoded inside the route, here BASE + "/api/avatar".
        route("com.caldator.ht://event/photo-upload/" + enc(BASE + "/api/avatar"));
        Intent pick = shadowOf(mProfile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(mProfile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private void pickAndUpload(File image) throws Exception {
        // Taking the count first lets the wait below work when earlier uploads in the same test
        // are already recorded, as in avatarUploadErrors.
        int uploads = TestServer.requests("/api/avatar").size();
        pick(Uri.fromFile(image));
        TestServer.waitFor(() -> TestServer.requests("/api/avatar").size() > uploads);
        // Idling, a 200 ms real sleep and idling again give work that finishes off the main thread
        // time to post back and run before the assertions.
        idle(300);
        Thread.sleep(200);
        idle(300);
    }

    /**
     * Naive byte search from the start; answers -1 when the needle is absent or longer than the
     * haystack.
     */
    private static int indexOf(byte[] haystack, byte[] needle) {
        for (int i = 0; i + needle.length <= haystack.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(haystack, i, i + needle.length), needle)) {
                return i;
            }
        }
        return -1;
    }

    /** J25: a picked photo is scaled, uploaded as multipart, and the page gets the new avatar. */
    @Test
    public void j25_avatarUpload() throws Exception {
        TestServer.answer("/api/avatar", 200,
                "{\"status\":\"success\",\"url\":\"http://img/a.jpg\",\"avatar\":\"http://img/a_s.jpg\"}");
        startProfile();
        pickAndUpload(writeImage(1000, 750));

        TestServer.Request upload = TestServer.requests("/api/avatar").get(0);
        assertEquals("POST", upload.method);
        // The boundary is whatever follows "boundary=" (9 characters) in the request's
        // Content-Type.
        String boundary = upload.contentType.substring(upload.contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char, so the binary JPEG does not disturb the text
        // checks on the framing.
        String body = new String(upload.body, StandardCharsets.ISO_8859_1);
        assertTrue(body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"userfile\"; filename=\"userfile_"));
        assertTrue(body.endsWith("\r\n--" + boundary + "--\r\n"));
        byte[] separator = "Content-Type: image/jpg\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The image bytes start right after the part's Content-Type line and blank line, and end
        // before the closing boundary line.
        int start = indexOf(upload.body, separator) + separator.length;
        int end = upload.body.length - ("\r\n--" + boundary + "--\r\n").length();
        Bitmap sent = BitmapFactory.decodeByteArray(upload.body, start, end - start);
        // The 1000 x 750 pick arrives as 800 x 600, the same 4:3 ratio.
        assertEquals(800, sent.getWidth());
        assertEquals(600, sent.getHeight());

        // The page is told through a javascript trigger that carries the small avatar url from the
        // answer's avatar field.
        String js = lastLoaded(main().mWebViewController);
        assertTrue(js, js.startsWith("javascript:$ht.trigger('ht.update-avatar',["));
        assertTrue(js, js.contains("a_s.jpg"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // No userfile_ file may remain in the public Pictures folder after the upload.
        assertEquals(0, pictures.list((dir, name) -> name.startsWith("userfile_")).length);
    }

    /** A pick with no file behind it, or a file that is no image, fails without an upload. */
    @Test
    public void unreadablePickFailsWithoutUpload() throws Exception {
        startProfile();
        Uri noFile = Uri.parse("content://media/external/images/media/5");
        // The content uri gets a cursor whose column lookups fail, with -1 and with an exception,
        // so no file path can be read for it.
        shadowOf(mApp.getContentResolver()).setCursor(noFile, new BaseCursor() {
            @Override
            public int getColumnIndex(String column) {
                return -1;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                throw new IllegalArgumentException(column);
            }
        });
        pick(noFile);
        assertEquals(mApp.getString(R.string.photo_pick_failed), lastMessage());

        File text = new File(mApp.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        // A file that exists but is not an image passes the pick and fails later; its failure
        // message is polled for, and no upload request is recorded.
        pick(Uri.fromFile(text));
        TestServer.waitFor(() -> "上传失败，请稍后再试".equals(lastMessage()));
        assertTrue(TestServer.requests("/api/avatar").isEmpty());
    }

    /** After a sub-page is closed, the avatar pick goes to the main page that is on screen again. */
    @Test
    public void avatarPickAfterSubPageClosed() throws Exception {
        startProfile();
        route("com.caldator.ht://ui/" + enc("/profile/detail2?id=1") + "/" + enc("详情"));
        routeFromPage(current().mWebViewController, "com.caldator.ht://event/close");
        assertTrue(current() == main());
        route("com.caldator.ht://event/photo-upload/" + enc(BASE + "/api/avatar"));
        assertEquals(Intent.ACTION_PICK, shadowOf(mProfile).getNextStartedActivityForResult().intent.getAction());
    }

    /** A server error or a failed status shows the upload failure message. */
    @Test
    public void avatarUploadErrors() throws Exception {
        // A 500 with a plain-text body gives the generic upload failure text; a 200 with status
        // fail gives upload_avatar_failed_msg, a different message.
        TestServer.answer("/api/avatar", 500, "text/plain", "boom".getBytes(StandardCharsets.UTF_8));
        startProfile();
        pickAndUpload(writeImage(100, 100));
        assertEquals("上传失败，请稍后再试", lastMessage());

        TestServer.answer("/api/avatar", 200, "{\"status\":\"fail\"}");
        // The second upload reuses the same profile; pickAndUpload waits for the request count to
        // grow past the first upload.
        pickAndUpload(writeImage(100, 100));
        assertEquals(mApp.getString(R.string.upload_avatar_failed_msg), lastMessage());
    }

    /** J26: the recommended apps grid comes from RECOMMEND_BASE_URL. */
    @Test
    public void j26_recommendedApps() throws Exception {
        // A 200 x 100 icon served as PNG by TestServer, so the grid cell's shape can be checked
        // against a 2:1 image.
        Bitmap icon = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF43A047);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        TestServer.answer("/icon.png", 200, "image/png", png.toByteArray());
        // Code "100000" with one frag entry is the good answer; recommendedAppsBadAnswerShowsError
        // answers "500" and gets the fetch error toast instead.
        TestServer.answer("/api/recommend", 200, "{\"code\":\"100000\",\"data\":{\"frag\":[{\"img_url\":\""
                + BASE + "/icon.png\",\"img_outlink\":\"http://app.example.com\"}]}}");
        startProfile();
        route("com.caldator.ht://recommend");
        Fragment list = mProfile.getFragmentManager().findFragmentById(R.id.profile_activity_fragment_container);
        assertTrue(list instanceof RecommendedAppListFragment);
        ViewGroup grid = list.getView().findViewById(R.id.recommended_app_list_container);
        // The grid is filled after the route returns, so the test polls for its single child.
        TestServer.waitFor(() -> grid.getChildCount() == 1);
        ViewGroup.LayoutParams lp = grid.getChildAt(0).getLayoutParams();
        // The cell's height is half its width, within 1 pixel, matching the icon's 2:1 ratio; a
        // width of 300 would give 150.
        assertEquals(lp.width / 2, lp.height, 1);
        assertEquals(View.GONE, list.getView().findViewById(R.id.recommended_app_list_loading_indicator).getVisibility());
    }

    @Test
    public void recommendedAppsBadAnswerShowsError() throws Exception {
        TestServer.answer("/api/recommend", 200, "{\"code\":\"500\",\"data\":{}}");
        startProfile();
        route("com.caldator.ht://recommend");
        String error = mApp.getString(R.string.indexed_list_activity_fetch_data_error_msg);
        TestServer.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J27: the intro shows the splash page and leaves the root alone. */
    @Test
    public void j27_introShowsSplashWithoutRoot() {
        startProfile();
        route("com.caldator.ht://event/intro");
        Intent intro = nextStarted();
        assertEquals(SplashActivity.class.getName(), intro.getComponent().getClassName());
        // With true as the default, this fails if load_root is missing, not only if it is set to
        // true.
        assertFalse(intro.getBooleanExtra("load_root", true));

        // Marks the splash as seen in the default shared preferences; the intro still shows
        // splash.html and, with load_root false, starts nothing after finishing.
        mApp.getSharedPreferences(mApp.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("INFO_LOADED_KEY_2.5.1", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intro).setup().get();
        WebView page = splash.findViewById(R.id.splash_web_view);
        assertEquals("file:///android_asset/splash.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "com.mm.ht_://event/finish_splash");
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    /** A seen splash goes straight to the root on a plain launch. */
    @Test
    public void seenSplashGoesStraightToRoot() {
        // The same seen flag; on a plain launch it makes the splash finish during setup and start
        // RootActivity without showing its page.
        mApp.getSharedPreferences(mApp.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("INFO_LOADED_KEY_2.5.1", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(RootActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** J28: close-all from the profile returns to the root and routes the close url. */
    @Test
    public void j28_closeAllReturnsToRoot() throws Exception {
        startProfile();
        // The close-all route carries an encoded route to run once the root is back, here one
        // whose url decodes to /item/3.
        routeFromPage(main().mWebViewController, "com.caldator.ht://event/close-all/" + enc("item/%2Fitem%2F3"));
        Intent root = nextStarted();
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        // CLEAR_TOP brings an existing root to the top and clears the activities above it.
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After a short idle, the routed url is started as a second activity carrying /item/3.
        idle(20);
        assertEquals("/item/3", nextStarted().getStringExtra("url"));
    }
}
