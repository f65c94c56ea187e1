package com.map.FIT.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's server for the tests, on 127.0.0.1: answers fetch.php with the body a test set for the
 * request's first parameter (url, check_update or get_options), or 500 when none is set.
 */
final class TestServer {
    static final Map<String, String> answers = new HashMap<>();
    static final Map<String, String> asked = new ConcurrentHashMap<>();
    private static HttpServer server;

    static synchronized void start() throws Exception {
        answers.clear();
        asked.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/FIT/fetch.php", exchange -> {
                Uri uri = Uri.parse(exchange.getRequestURI().toString());
                String key = uri.getQueryParameterNames().iterator().next();
                String body;
                synchronized (TestServer.class) {
                    asked.put(key, uri.getQueryParameter(key));
                    body = answers.get(key);
                }
                byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        System.setProperty("fit.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/FIT/");
    }

    static synchronized void answer(String key, String body) {
        answers.put(key, body);
    }

    /** Runs the main looper until the condition holds, as Volley's answers arrive on it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does the action, then runs the main looper until the app has had the answers for keys. */
    static void answered(Context context, Runnable action, String... keys) throws Exception {
        Set<String> waiting = ConcurrentHashMap.newKeySet();
        waiting.addAll(Arrays.asList(keys));
        RequestQueue queue = RequestManager.getInstance(context).getRequestQueue();
        RequestQueue.RequestFinishedListener<Object> listener = request ->
                waiting.removeIf(key -> request.getUrl().contains(key + "="));
        queue.addRequestFinishedListener(listener);
        action.run();
        waitFor(waiting::isEmpty);
        queue.removeRequestFinishedListener(listener);
    }
}
