/*
 * Holds one lazily created instance per process. The constructor takes the request queue from
 * MyApplication, so requests added here share that queue. It also builds an ImageLoader backed by
 * an in-memory LruCache. Only the context passed on the first getInstance call is used.
 */
package com.qualevel.batteryapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.qualevel.batteryapp.MyApplication;

/**
 * The slider requests go on the application's one Volley queue, with an image loader that keeps
 * recent bitmaps in memory.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest customVolleyRequest;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        // The cast requires the application object to be MyApplication; the queue is created there
        // on first use.
        requestQueue = ((MyApplication) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // With the default size of one per entry, this holds at most 20 bitmaps and drops the
            // least recently used when full.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            customVolleyRequest = new CustomVolleyRequest(context);
        }
        return customVolleyRequest;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
