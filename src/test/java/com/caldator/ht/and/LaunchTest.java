/*
 * Tests the launch path: the splash loads its bundled page, the finish_splash url makes it start
 * RootActivity and finish, and the root then builds its tabs and loads the first tab's page. Each
 * test begins with TestServer.reset().
 */
package com.caldator.ht.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.SplashActivity;
import com.caldator.ht.and.utils.Config;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /** J01: the first launch shows the splash page, then the root with the map's tabs. */
    @Test
    public void j01_launchShowsSplashThenRootWithTabsAndFirstPage() {
        // No intent is given, so the splash is built with Robolectric's default intent for the
        // activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WebView splashWebView = splash.findViewById(R.id.splash_web_view);
        assertEquals("file:///android_asset/splash.html", shadowOf(splashWebView).getLastLoadedUrl());

        // Calling the client's shouldOverrideUrlLoading plays the part of the page navigating to
        // its custom-scheme finish url.
        shadowOf(splashWebView).getWebViewClient()
                .shouldOverrideUrlLoading(splashWebView, "com.mm.ht_://event/finish_splash");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        // Advances the paused main looper 300 ms so work the root posted during setup runs before
        // the tabs are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        TabWidget tabs = root.findViewById(android.R.id.tabs);
        // Four tabs; index 3 is the last one, whose label must read the expected text.
        assertEquals(4, tabs.getChildCount());
        TextView lastLabel = tabs.getChildAt(3).findViewById(R.id.tab_label);
        assertEquals("发现", lastLabel.getText().toString());
        // The first tab loads the base url with a trailing slash, so this expectation follows the
        // ht.base.url system property.
        assertEquals(Config.BASE_URL + "/",
                shadowOf(root.getCurrentWebViewController().mWebView).getLastLoadedUrl());
    }

    /** Extras other than load_root still leave the root to be opened after the splash. */
    @Test
    public void splashWithOtherExtrasOpensRoot() {
        // Built with an explicit component and a "from" extra rather than the launcher action, and
        // without load_root.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("from", "widget");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        WebView page = splash.findViewById(R.id.splash_web_view);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "com.mm.ht_://event/finish_splash");
        assertEquals(RootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
