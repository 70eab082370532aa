/*
 * Runs the app's startup under Robolectric with native graphics, so the decor view draws into a
 * real bitmap. The splash page's finish is simulated by handing its custom-scheme url to the
 * splash WebViewClient, and the intent the splash starts in response builds the root activity.
 * Results are printed rather than asserted.
 */
package com.caldator.ht.and;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.activity.SplashActivity;
import com.caldator.ht.and.datasource.TabBarItemData;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the launcher intent to SplashActivity, its page's
 * finish_splash, then RootActivity. Prints the tabs and the first tab's url and saves a
 * screenshot to target/root-activity.png. Run it alone: mvn test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity's lifecycle up to visible before it is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        WebView splashWebView = splash.findViewById(R.id.splash_web_view);
        System.out.println("splash page: " + shadowOf(splashWebView).getLastLoadedUrl());
        // The boolean result is ignored; only the activity the client starts matters here.
        shadowOf(splashWebView).getWebViewClient()
                .shouldOverrideUrlLoading(splashWebView, "com.mm.ht_://event/finish_splash");

        Intent next = shadowOf(splash).getNextStartedActivity();
        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        // The main looper is paused under Robolectric, so its clock is advanced 500 ms to run the
        // root's posted work before the tabs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TabWidget tabs = root.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab view carries its TabBarItemData as its tag; a visible label marks a text
            // tab, otherwise the tab's image url is printed.
            TabBarItemData data = (TabBarItemData) tabs.getChildAt(i).getTag();
            TextView label = tabs.getChildAt(i).findViewById(R.id.tab_label);
            System.out.println("tab " + i + ": " + data.mTitle
                    + (label.getVisibility() == View.VISIBLE ? " (title)" : " (image " + data.mImageUrl + ")"));
        }
        System.out.println("first tab loaded: "
                + shadowOf(root.getCurrentWebViewController().mWebView).getLastLoadedUrl());

        View screen = root.getWindow().getDecorView();
        // The decor's size is the one it has after setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/root-activity.png");
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
