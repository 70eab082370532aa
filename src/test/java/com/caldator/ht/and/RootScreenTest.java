/*
 * Exercises the app's root screen under Robolectric by tapping its views, pressing back, and
 * feeding it scheme URLs as if a page or an outside intent sent them. Each test then checks which
 * URL the current web view loaded and which intent was started next. TestServer is reset before
 * every test and stands in for the backend, with canned answers keyed by path, and the tests read
 * back from it the requests, started intents and shown messages. Splash ad tests prepare their
 * state before starting the root, as an ad list in shared preferences, ad folders under the files
 * directory, or zips served by TestServer, because the assertions made right after start already
 * depend on it. The numbers passed to idle mark the timing each test relies on.
 */
package com.caldator.ht.and;

import static com.caldator.ht.and.TestServer.idle;
import static com.caldator.ht.and.TestServer.lastLoaded;
import static com.caldator.ht.and.TestServer.lastMessage;
import static com.caldator.ht.and.TestServer.nextStarted;
import static com.caldator.ht.and.TestServer.routeFromPage;
import static com.caldator.ht.and.TestServer.startRoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.caldator.ht.and.activity.ProfileActivity;
import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.SchemeActivity;
import com.caldator.ht.and.activity.SearchActivity;
import com.caldator.ht.and.activity.WebViewActivity;
import com.caldator.ht.and.utils.Config;
import com.caldator.ht.and.utils.LocationService;
import com.caldator.ht.and.utils.URLRouter;
import com.caldator.ht.and.view.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric simulates activities, views and system services in the JVM, so their shadows can be
 * driven and inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class RootScreenTest {
    /**
     * Expected URLs are built from the configured base URL, so the assertions follow whatever host
     * Config points at.
     */
    private static final String BASE = Config.BASE_URL;
    /**
     * Application context from setUp, used for system services, shared preferences, the files
     * directory and string resources.
     */
    private Context mApp;

    @Before
    public void setUp() throws Exception {
        // Runs first so that canned answers, recorded requests and started intents left by an
        // earlier test cannot satisfy this test's checks.
        TestServer.reset();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** J02: a tab tap loads its page and moves the indicator; login tabs ask for the login. */
    @Test
    public void j02_tabsSwitchPagesAndLoginTabOpensLoginPage() {
        RootActivity root = startRoot();
        TabWidget tabs = root.findViewById(android.R.id.tabs);

        // Tab index 1 needs no login, so a tap loads its page in place and moves the selection.
        tabs.getChildAt(1).performClick();
        idle(300);
        assertEquals(BASE + "/category", lastLoaded(root.getCurrentWebViewController()));
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        ImageView indicator = root.findViewById(R.id.root_activity_tab_bar_navigator_indicator);
        // The indicator is moved by translation, so it must end at the selected tab's left edge;
        // the half-pixel delta absorbs float rounding.
        assertEquals(tabs.getChildAt(1).getLeft(), indicator.getTranslationX(), 0.5f);

        // With no login cookie set, tab 2 does not switch: it starts the login page, and tab 1
        // stays selected.
        tabs.getChildAt(2).performClick();
        Intent login = nextStarted();
        assertEquals(WebViewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/user/login", login.getStringExtra("url"));
        assertTrue(tabs.getChildAt(1).isSelected());

        // An event URL sent as if from the page; go/3 must load the discover page and hide the
        // label bar once 400 ms have been idled.
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/go/3");
        idle(400);
        assertEquals(BASE + "/discover", lastLoaded(root.getCurrentWebViewController()));
        assertEquals(View.GONE, root.findViewById(R.id.root_activity_label_bar).getVisibility());
    }

    /** didLogin: a cookie whose name starts with "htx" opens the login-required tab. */
    @Test
    public void loginCookieOpensLoginRequiredTab() {
        // The unrelated cookie is set as well, so the login check must pick out the htx-prefixed
        // cookie among several.
        CookieManager.getInstance().setCookie(BASE, "other=1");
        CookieManager.getInstance().setCookie(BASE, "htx_user=abc");
        RootActivity root = startRoot();
        TabWidget tabs = root.findViewById(android.R.id.tabs);

        // Once logged in, the same tab loads /cart in place, and no login activity is started.
        tabs.getChildAt(2).performClick();
        idle(300);
        assertEquals(BASE + "/cart", lastLoaded(root.getCurrentWebViewController()));
        assertNull(nextStarted());
    }

    /** J03: the search button opens the search page on the map's search url. */
    @Test
    public void j03_searchButtonOpensSearchActivity() {
        RootActivity root = startRoot();
        // The url extra is compared as a bare path, unlike the full BASE-prefixed URLs the web
        // view loads.
        root.findViewById(R.id.root_search_button).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("/search", search.getStringExtra("url"));
    }

    /** J04: the user-center icon opens the profile, or says it needs the network. */
    @Test
    public void j04_userCenterOpensProfileOrOfflineMessage() {
        RootActivity root = startRoot();
        root.findViewById(R.id.root_activity_user_center).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("/profile/index2", profile.getStringExtra("url"));

        // With no active network the device counts as offline, so the same tap starts nothing and
        // shows the offline string instead.
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        root.findViewById(R.id.root_activity_user_center).performClick();
        assertNull(nextStarted());
        assertEquals(mApp.getString(R.string.function_not_available_offline), lastMessage());
    }

    /** J05: back once warns, twice within four seconds quits. */
    @Test
    public void j05_backTwiceQuits() {
        RootActivity root = startRoot();
        // The first press only shows the warning toast whose text is checked below.
        root.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(root.isFinishing());

        // Idling 4100 ms, past the four second window, makes the next press count as a first press
        // again, so it only warns; the press right after it is the second inside the window and
        // finishes the activity.
        idle(4100);
        root.onBackPressed();
        assertFalse(root.isFinishing());
        root.onBackPressed();
        assertTrue(root.isFinishing());
    }

    /** J06: a push opens the root with its url, which is routed once the splash ad is done. */
    @Test
    public void j06_pushStartsRootThenRoutesUrl() {
        // The url's path segments are percent-encoded; the first one, %2Fpromo%2F1, must come out
        // as "/promo/1" in the page intent.
        Intent push = new Intent(mApp, SchemeActivity.class)
                .putExtra("type", "push").putExtra("title", "活动")
                .putExtra("url", "com.caldator.ht://ui/%2Fpromo%2F1/%E6%B4%BB%E5%8A%A8");
        Robolectric.buildActivity(SchemeActivity.class, push).setup();
        Intent rootIntent = nextStarted();
        assertEquals(RootActivity.class.getName(), rootIntent.getComponent().getClassName());
        assertEquals("活动", rootIntent.getStringExtra("title"));

        // The root is built from the intent the scheme activity started, as the system would do;
        // the page opens only after idle(600) lets the delayed routing run.
        Robolectric.buildActivity(RootActivity.class, rootIntent).setup();
        idle(600);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/promo/1", page.getStringExtra("url"));
        assertEquals("活动", page.getStringExtra("title"));
    }

    /** A deep link while the root is loaded is routed at once, without a new root. */
    @Test
    public void deepLinkWithLoadedRootIsRouted() {
        // Marks the root as already loaded, which sends the scheme activity down the branch that
        // routes directly instead of starting a root.
        URLRouter.getInstance().setRootLoaded(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.caldator.ht://item/%2Fitem%2F42"));
        Robolectric.buildActivity(SchemeActivity.class, link).setup();
        // Nothing is started during setup itself; the product page intent appears only after the
        // idle, so the routing is deferred rather than immediate.
        assertNull(nextStarted());
        idle(600);
        Intent page = nextStarted();
        assertEquals("com.caldator.ht.and.activity.ProductActivity", page.getComponent().getClassName());
        assertEquals("/item/42", page.getStringExtra("url"));
    }

    /**
     * Creates splash_ad_<name> holding an index.html, the layout the assertions expect for an ad
     * whose zip_file ends in <name>.zip; mkdirs leaves an existing folder in place and FileWriter
     * overwrites the page.
     */
    private File adFolder(String name) throws Exception {
        File folder = new File(mApp.getFilesDir(), "splash_ad_" + name);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, "index.html"))) {
            writer.write("<html>ad " + name + "</html>");
        }
        return folder;
    }

    /**
     * Writes the ad list JSON straight under the preference key the root reads; commit is
     * synchronous, so the list is stored before startRoot runs.
     */
    private void saveAdList(String json) {
        mApp.getSharedPreferences("ht__shard_prefs", Context.MODE_PRIVATE).edit()
                .putString("shard_prefs_splash_ad_files_api", json).commit();
    }

    /**
     * The last URL loaded into the splash ad web view tells which ad page was shown.
     */
    private String shownAd(RootActivity root) {
        WebView adView = root.findViewById(R.id.splash_ad_web_view);
        return shadowOf(adView).getLastLoadedUrl();
    }

    /** J07: a saved ad list shows its unzipped page for its time, then hides it. */
    @Test
    public void j07_savedSplashAdShowsForItsTime() throws Exception {
        File folder = adFolder("a1");
        // stime 3 is read as seconds: the container is visible at start and gone after idle(3000).
        saveAdList("{\"ad_list\":{\"1\":{\"time_type\":\"2\",\"zip_file\":\"http://ads/a1.zip\",\"stime\":3}}}");
        RootActivity root = startRoot();
        View container = root.findViewById(R.id.activity_root_splash_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The ad is shown from its local folder as a file URL, so no download is involved.
        assertEquals("file://" + new File(folder, "index.html").getAbsolutePath(), shownAd(root));

        idle(3000);
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * Builds an in-memory zip with one UTF-8 entry; closing the stream at the end of the try block
     * writes the rest of the archive, so the bytes are complete only after it.
     */
    private static byte[] zip(String entryName, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** J07: a new list from /api/advertise is saved and its zips unpacked. */
    @Test
    public void j07_newAdListIsSavedAndUnzipped() throws Exception {
        TestServer.answer("/ads/a2.zip", 200, "application/zip", zip("index.html", "<html>a2</html>"));
        // The list names a zip on BASE, so TestServer serves the download; code 100000 with
        // data.ad_list is the response shape these tests use.
        TestServer.answer("/api/advertise", 200, "{\"code\":100000,\"data\":{\"ad_list\":{\"1\":"
                + "{\"time_type\":\"2\",\"zip_file\":\"" + BASE + "/ads/a2.zip\",\"stime\":4}}}}");
        startRoot();
        final SharedPreferences prefs = mApp.getSharedPreferences("ht__shard_prefs", Context.MODE_PRIVATE);
        // Waiting for the preference key is enough before checking the unpacked file, because the
        // list is stored only after its downloads succeed, as the refused-zip test shows.
        TestServer.waitFor(() -> prefs.contains("shard_prefs_splash_ad_files_api"));
        assertTrue(prefs.getString("shard_prefs_splash_ad_files_api", "").contains("a2.zip"));
        // a2.zip is unpacked into splash_ad_a2, the folder named after the zip's base name.
        assertTrue(new File(mApp.getFilesDir(), "splash_ad_a2/index.html").exists());
    }

    /** A zip entry that leaves the ad folder fails the download, and the list is not saved. */
    @Test
    public void adZipEntryOutsideItsFolderIsRefused() throws Exception {
        // The single entry's name uses ".." to climb out of the folder it is unpacked into.
        TestServer.answer("/ads/bad.zip", 200, "application/zip", zip("../evil.html", "x"));
        TestServer.answer("/api/advertise", 200, "{\"code\":100000,\"data\":{\"ad_list\":{\"1\":"
                + "{\"time_type\":\"2\",\"zip_file\":\"" + BASE + "/ads/bad.zip\"}}}}");
        startRoot();
        TestServer.waitFor(() -> !TestServer.requests("/ads/bad.zip").isEmpty());
        idle(500);
        // Waits in real time as well as through idle, so the negative checks below are not made
        // before the download's handling could finish.
        Thread.sleep(300);
        // Neither the escaped file nor the list exists afterwards, so one failed download keeps
        // the whole list from being stored.
        assertFalse(new File(mApp.getFilesDir(), "evil.html").exists());
        assertFalse(mApp.getSharedPreferences("ht__shard_prefs", Context.MODE_PRIVATE)
                .contains("shard_prefs_splash_ad_files_api"));
    }

    /** A changed list replaces an old ad folder, subfolders and all, with the new zip's files. */
    @Test
    public void changedAdListReplacesOldAdFolder() throws Exception {
        // Prefills splash_ad_a3 with a nested folder and file that the new zip does not contain.
        File old = adFolder("a3");
        new File(old, "img").mkdirs();
        new File(old, "img/old.png").createNewFile();
        TestServer.answer("/ads/a3.zip", 200, "application/zip", zip("index.html", "<html>new</html>"));
        TestServer.answer("/api/advertise", 200, "{\"code\":100000,\"data\":{\"ad_list\":{\"1\":"
                + "{\"time_type\":\"2\",\"zip_file\":\"" + BASE + "/ads/a3.zip\"}}}}");
        startRoot();
        SharedPreferences prefs = mApp.getSharedPreferences("ht__shard_prefs", Context.MODE_PRIVATE);
        TestServer.waitFor(() -> prefs.contains("shard_prefs_splash_ad_files_api"));
        // The nested folder is gone and index.html holds the zip's content, so the old folder is
        // removed recursively, not just overwritten.
        assertFalse(new File(old, "img").exists());
        assertEquals("<html>new</html>", new String(Files.readAllBytes(new File(old, "index.html").toPath())));
    }

    /** An ad whose zip name lacks the suffix fails its download instead of ending the task. */
    @Test
    public void adWithoutZipSuffixFailsItsDownload() throws Exception {
        // zip_file "ab" has no .zip suffix; the wait ends when a SplashAdLoader log message ends
        // in the splash_ad_ab path, showing the loader still reached this ad and derived its
        // folder.
        TestServer.answer("/api/advertise", 200, "{\"code\":100000,\"data\":{\"ad_list\":{\"1\":"
                + "{\"time_type\":\"2\",\"zip_file\":\"ab\"}}}}");
        startRoot();
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("SplashAdLoader").stream()
                .anyMatch(log -> log.msg.endsWith("/splash_ad_ab")));
    }

    /** An ad of time type 1 wins inside its time window; outside it the type 2 ad is shown. */
    @Test
    public void adTimeWindowChoosesAd() throws Exception {
        // Both folders exist, so either ad could be shown and only the choice between them is
        // under test.
        adFolder("always");
        File timed = adFolder("timed");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The window runs from one hour before now to one hour after, in yyyy-MM-dd HH:mm:ss form;
        // "time" holds a list of [start, end] pairs.
        String window = "[[\"" + format.format(new Date(now - 3600000)) + "\",\""
                + format.format(new Date(now + 3600000)) + "\"]]";
        // The type 2 ad is listed first under key "a", so showing the "timed" folder means the
        // time window made the choice, not list order.
        saveAdList("{\"ad_list\":{\"a\":{\"time_type\":\"2\",\"zip_file\":\"http://ads/always.zip\"},"
                + "\"b\":{\"time_type\":\"1\",\"time\":" + window + ",\"zip_file\":\"http://ads/timed.zip\"}}}");
        assertEquals("file://" + new File(timed, "index.html").getAbsolutePath(), shownAd(startRoot()));
    }

    @Test
    public void adOutsideItsTimeWindowFallsBackToTypeTwo() throws Exception {
        File always = adFolder("always");
        adFolder("timed");
        // A window that ended long ago rules out the type 1 ad, leaving the type 2 ad.
        saveAdList("{\"ad_list\":{\"a\":{\"time_type\":\"2\",\"zip_file\":\"http://ads/always.zip\"},"
                + "\"b\":{\"time_type\":\"1\",\"time\":[[\"2001-01-01 00:00:00\",\"2001-01-02 00:00:00\"]],"
                + "\"zip_file\":\"http://ads/timed.zip\"}}}");
        assertEquals("file://" + new File(always, "index.html").getAbsolutePath(), shownAd(startRoot()));
    }

    /**
     * Reports a connected active network of Wi-Fi or mobile type through the connectivity shadow.
     */
    private void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** J08: on Wi-Fi the page's cache urls are loaded one after another in a hidden web view. */
    @Test
    public void j08_cacheEventLoadsUrlsOnWifi() {
        setWifi(true);
        RootActivity root = startRoot();
        ViewGroup frame = root.findViewById(R.id.content_frame);
        // The child count is read before the event because the hidden web view is appended after
        // the existing children, so its index equals this count.
        int children = frame.getChildCount();
        // The third segment is a percent-encoded, comma-separated list, /a,/b,/c, and each entry
        // is loaded against BASE in that order.
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/cache/%2Fa%2C%2Fb%2C%2Fc/home");
        idle(10);
        WebView hidden = (WebView) frame.getChildAt(children);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        assertEquals(BASE + "/a", shadowOf(hidden).getLastLoadedUrl());

        // Reporting 100 percent progress ends the current load; after the 600 ms idle, the next
        // URL in the queue is loaded.
        shadowOf(hidden).getWebChromeClient().onProgressChanged(hidden, 100);
        idle(600);
        assertEquals(BASE + "/b", shadowOf(hidden).getLastLoadedUrl());

        // /b redirects and finishes under another url; the queue still moves on.
        hidden.loadUrl(BASE + "/b/");
        shadowOf(hidden).getWebChromeClient().onProgressChanged(hidden, 100);
        idle(600);
        assertEquals(BASE + "/c", shadowOf(hidden).getLastLoadedUrl());
    }

    @Test
    public void cacheEventIgnoredOffWifi() {
        setWifi(false);
        RootActivity root = startRoot();
        ViewGroup frame = root.findViewById(R.id.content_frame);
        int children = frame.getChildCount();
        // On mobile data the same event adds no web view, checked after the same 600 ms idle used
        // on Wi-Fi.
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/cache/%2Fa/home");
        idle(600);
        assertEquals(children, frame.getChildCount());
    }

    /**
     * Sets which providers are enabled before the root starts, and so which geo-location branch
     * the event takes.
     */
    private LocationManager locationManager(boolean network, boolean gps) {
        LocationManager lm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return lm;
    }

    /** J09: the page gets the coordinates, longitude first. */
    @Test
    public void j09_geoLocationSendsCoordinatesToPage() {
        LocationManager lm = locationManager(true, false);
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/geo-location");
        // The network provider alone is enabled; the fix at latitude 31.25 and longitude 121.5
        // must reach the page as ['121.5','31.25'], both as strings.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        shadowOf(lm).simulateLocation(location);
        idle(10);
        assertEquals("javascript:$ht.trigger('ht.current-location',['121.5','31.25']);",
                lastLoaded(root.getCurrentWebViewController()));
    }

    /** Without a fix the page gets the failure marker after the timeout; GPS alone warns first. */
    @Test
    public void geoLocationTimesOutWithFailureMarker() {
        // With only GPS enabled, the GPS warning message appears as soon as the event arrives.
        locationManager(false, true);
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/geo-location");
        assertEquals(mApp.getString(R.string.request_location_with_gps_provider), lastMessage());
        // At 7000 ms nothing has been sent yet, and by 10000 ms the failure marker has arrived, so
        // the timeout falls between 7 and 10 seconds.
        idle(7000);
        assertFalse(lastLoaded(root.getCurrentWebViewController()).contains("current-location"));
        idle(3000);
        assertEquals("javascript:$ht.trigger('ht.current-location',['-180.000','-180.000']);",
                lastLoaded(root.getCurrentWebViewController()));
    }

    /** A cancelled request reports no failure once its time is up. */
    @Test
    public void cancelledLocationRequestReportsNoFailure() {
        locationManager(true, false);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; the reference stays final while its content changes.
        boolean[] failed = {false};
        LocationService service = new LocationService(mApp);
        service.registerLocationRequestListener(new LocationService.OnLocationRequestListener() {
            public void onLocationRequestFailed() {
                failed[0] = true;
            }

            public void onLocationProviderDisabled(String provider) {
            }

            public void onLocationRequestSucceeded(double[] location, String locationText) {
            }
        });
        // Cancelled right after the request, then 10 seconds are idled, longer than the timeout
        // the previous test observed.
        service.requestCurrentLocation();
        service.cancelLocationRequest();
        idle(10000);
        assertFalse(failed[0]);
    }

    /** A page's own geolocation request is granted only to the app's own origin. */
    @Test
    public void webGeolocationOnlyForOwnOrigin() {
        android.webkit.WebView view = startRoot().getCurrentWebViewController().mWebView;
        // Slot 0 records the answer for BASE's origin and slot 1 the answer for a foreign origin.
        boolean[] allowed = new boolean[2];
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt(BASE + "/",
                (origin, allow, retain) -> allowed[0] = allow);
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example.com/",
                (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void geoLocationWithoutProvidersAsksToEnableThem() {
        // With no provider enabled, the event opens a dialog instead of requesting a location, and
        // its positive button starts the system location settings.
        locationManager(false, false);
        RootActivity root = startRoot();
        routeFromPage(root.getCurrentWebViewController(), "com.caldator.ht://event/geo-location");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(mApp.getString(R.string.enable_location_dialog_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    /** J10: an ad-count event requests its url. */
    @Test
    public void j10_adCountRequestsUrl() throws Exception {
        TestServer.answer("/adcnt", 200, "{}");
        RootActivity root = startRoot();
        // The whole target URL, query included, is URL-encoded into one path segment, and the
        // server must still receive its path and query, /adcnt?id=7, intact.
        routeFromPage(root.getCurrentWebViewController(),
                "com.caldator.ht://event/adcnt/" + URLEncoder.encode(BASE + "/adcnt?id=7", "UTF-8"));
        TestServer.waitFor(() -> !TestServer.requests("/adcnt").isEmpty());
        assertEquals("/adcnt?id=7", TestServer.requests("/adcnt").get(0).uri);
    }

    /** J11: a newer server version shows the update dialog, whose OK opens the download url. */
    @Test
    public void j11_newerVersionShowsUpdateDialog() throws Exception {
        // 2.10.0 must count as newer while 2.5 in the next test must not; as plain strings
        // "2.10.0" sorts before "2.5", so these two tests together require the version parts to be
        // compared as numbers.
        TestServer.answer("/api/version", 200,
                "{\"code\":100000,\"data\":{\"version\":\"2.10.0\",\"url\":\"http://dl.example.com/ht.apk\"}}");
        startRoot();
        // The dialog follows the server's answer, so the test waits until one exists instead of
        // idling a fixed time.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.10.0"));
        // OK must start an ACTION_VIEW intent on the download URL from the response.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.example.com/ht.apk", download.getDataString());
    }

    @Test
    public void sameOrOlderVersionShowsNoDialog() throws Exception {
        TestServer.answer("/api/version", 200,
                "{\"code\":100000,\"data\":{\"version\":\"2.5\",\"url\":\"http://dl.example.com/ht.apk\"}}");
        startRoot();
        // Waits for the version request and then idles 500 ms, so a dialog would have had time to
        // appear before the test asserts that none did.
        TestServer.waitFor(() -> !TestServer.requests("/api/version").isEmpty());
        idle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
