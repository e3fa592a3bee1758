/* Stand-in for Glide: only the members this app calls. Loads a bitmap over HttpURLConnection on a worker
   thread, keeps it in a memory cache and sets it on the main thread. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<>();
    private static final ExecutorService worker = Executors.newCachedThreadPool();

    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public static Glide get(Context context) {
        return new Glide();
    }

    public void clearMemory() {
        memoryCache.clear();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        String url = this.url;
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Unlike Glide, a pending load for the same view is not cancelled, so the last download to
        // finish wins, and the cache has no size limit or disk tier.
        worker.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        Log.w("Glide", "Not an image: " + url);
                        return;
                    }
                    memoryCache.put(url, bitmap);
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.w("Glide", "Load failed: " + url, e);
            }
        });
    }
}
