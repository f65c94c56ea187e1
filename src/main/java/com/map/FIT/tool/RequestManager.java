package com.map.FIT.tool;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide holder of a single Volley request queue.
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue queue;
    private static Context appContext;
    private RequestManager(Context ctx) {
        // Only the first caller's context is kept; contexts passed to later getInstance calls are
        // ignored.
        appContext = ctx;
        queue = getRequestQueue();
    }

    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized RequestManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new RequestManager(ctx);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (queue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            queue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return queue;
    }

    /**
     * The app's server: the Java system property "fit.server" when set, else the default host.
     */
    public static String serverUrl() {
        return System.getProperty("fit.server", "https://sample-host.example/FIT/");
    }

    public <T> void addToRequestQueue(Request<T> req) {
           getRequestQueue().add(req);
    }
}
