/*
 * Runs an HTTP server on the loopback address, at the port of Config.BASE_URL, so the app's
 * requests in Robolectric tests get answers the test sets, and offers helpers that drive the main
 * looper and read what activities, web views and toasts did. reset must run before each test: it
 * starts the server on the first call and clears the app's Notification listeners, the stored
 * answers and the recorded requests. answer stores a status, content type and body for a path;
 * handle records every request, then looks up its answer by path alone and falls back to a 404.
 * ANSWERS is a concurrent map and REQUESTS is guarded by its own lock because the server's thread
 * writes them while the test thread reads.
 */
package com.caldator.ht.and;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.caldator.ht.and.activity.RootActivity;
import com.caldator.ht.and.view.WebViewController;

import com.caldator.ht.and.datasource.Notification;
import com.caldator.ht.and.utils.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** The tests' loopback server at Config.BASE_URL: answers what a test sets, records what it got. */
public final class TestServer {

    /**
     * One recorded exchange; uri keeps the query string, and contentType is null when the request
     * had no Content-Type header.
     */
    public static final class Request {
        public final String method;
        public final String uri;
        public final String contentType;
        public final byte[] body;

        Request(String method, String uri, String contentType, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.contentType = contentType;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /**
     * Each value is {Integer status, String contentType, byte[] body}, read back by position in
     * handle; a later answer for the same path replaces the earlier one.
     */
    private static final Map<String, Object[]> ANSWERS = new ConcurrentHashMap<>();
    private static final List<Request> REQUESTS = new ArrayList<>();
    private static HttpServer sServer;

    private TestServer() {
    }

    /** Starts the server once and forgets earlier answers and requests. */
    public static synchronized void reset() throws Exception {
        // The server stays up for the rest of the run, since binding the same port again would
        // fail.
        if (sServer == null) {
            URI base = URI.create(Config.BASE_URL);
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
            sServer.createContext("/", TestServer::handle);
            sServer.start();
        }
        // Screens of earlier tests stay registered in the app's static event bus.
        Field listeners = Notification.class.getDeclaredField("sListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        ANSWERS.clear();
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    public static void answer(String path, int status, String body) {
        answer(path, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void answer(String path, int status, String contentType, byte[] body) {
        ANSWERS.put(path, new Object[] {status, contentType, body});
    }

    public static List<Request> requests(String path) {
        List<Request> ret = new ArrayList<>();
        synchronized (REQUESTS) {
            for (Request r : REQUESTS) {
                // Only the path is compared, so "/api/app-config?v=2" counts as a request for
                // "/api/app-config".
                if (URI.create(r.uri).getPath().equals(path)) {
                    ret.add(r);
                }
            }
        }
        // A fresh list, so later requests do not change what the caller holds.
        return ret;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time; each pass advances the looper 50 ms of virtual time,
        // then sleeps 20 ms so the server and other background threads can progress.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    public static String enc(String value) throws Exception {
        // Form encoding, so a space becomes "+", e.g. "a b" gives "a+b".
        return URLEncoder.encode(value, "UTF-8");
    }

    /** Routes a url the way the page in this controller does when it loads it. */
    public static void routeFromPage(WebViewController page, String url) {
        android.webkit.WebView view = page.mWebView;
        // The client's return value is ignored; only the routing it triggers matters to the tests.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** The last url, page or JavaScript, that the controller's web view loaded. */
    public static String lastLoaded(WebViewController page) {
        return shadowOf(page.mWebView).getLastLoadedUrl();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Intent nextStarted() {
        // Runs tasks already due so a start posted to the looper is recorded first; each call
        // consumes one intent and gives null when none is queued.
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static RootActivity startRoot() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Tasks posted during setup within 300 ms of virtual time run before the activity is
        // returned.
        idle(300);
        return root;
    }

    /** The text of the last MessageCenter toast, or null. */
    public static String lastMessage() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(R.id.message_layout_msg_text);
        // Null also when the toast uses another layout, such as a coin toast.
        return text == null ? null : text.getText().toString();
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is read in full before any reply is sent.
        in.transferTo(body);
        synchronized (REQUESTS) {
            REQUESTS.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body.toByteArray()));
        }
        Object[] answer = ANSWERS.get(exchange.getRequestURI().getPath());
        if (answer == null) {
            answer = new Object[] {404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
        }
        byte[] bytes = (byte[]) answer[2];
        exchange.getResponseHeaders().set("Content-Type", (String) answer[1]);
        // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body.
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
