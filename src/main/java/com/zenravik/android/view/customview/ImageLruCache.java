/*
 * Keeps image thumbnails in a memory LRU cache keyed by image id, and loads missing ones on a
 * two-thread pool. putBitmap with an ImageView sets a cached, unrecycled bitmap at once, or queues
 * an ImageAsyncTask. That task decodes through Tools.getImageThumbnail and rotates the result when
 * an image path is given. It then posts the result to the main looper, where it is shown and
 * cached. A task decodes and displays only while the view's tag equals its key, so callers must
 * tag each view with the key before calling.
 */
package com.zenravik.android.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenravik.android.common.util.Tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片内存缓存
 */
public class ImageLruCache {
    private LruCache<Long, Bitmap> lruCache;
    private ExecutorService executors;
    private Context context;
    private Handler handler;

    public ImageLruCache(Context context) {
        this.context = context;
        mLock = new Object();
        handler = new Handler(context.getMainLooper());
        // The limit is Tools.getMemory() / 40, checked against sizeOf, which counts a bitmap as
        // row bytes times height; a 100x100 ARGB_8888 bitmap counts 400 * 100 = 40000.
        int maxMemory = Tools.getMemory();
        int cacheSize = maxMemory / 40;
        lruCache = new LruCache<Long, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, Long key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
        executors = Executors.newFixedThreadPool(2);
    }

    /**
     * Stores directly and replaces any bitmap already held under the key.
     */
    public void putBitmap(Long key, Bitmap value) {
        lruCache.put(key, value);
    }

    /**
     * A null key does nothing, and the view keeps whatever it showed. The imagePath variant also
     * applies rotation from Tools.readPictureDegree.
     */
    public void putBitmap(Long key, ImageView imageView, String imagePath) {
        if (key != null) {
            Bitmap bitmap = lruCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                executors.execute(new ImageAsyncTask(context, imageView, key, imagePath));
            }
        }
    }

    /**
     * Same as the three-argument form, but with no path, so the thumbnail is never rotated.
     */
    public void putBitmap(Long key, ImageView imageView) {
        if (key != null) {
            Bitmap bitmap = lruCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                executors.execute(new ImageAsyncTask(context, imageView, key));
            }
        }
    }

    /**
     * A single lock shared by every task of this cache.
     */
    private Object mLock;

    class ImageAsyncTask implements Runnable {
        private Context context;
        private ImageView imageView;
        private Long key;
        private String imagePath;

        public ImageAsyncTask(Context context, ImageView imageView, Long key, String imagePath) {
            this.context = context;
            this.imageView = imageView;
            this.key = key;
            this.imagePath = imagePath;
        }

        public ImageAsyncTask(Context context, ImageView imageView, Long key) {
            this.context = context;
            this.imageView = imageView;
            this.key = key;
        }

        @Override
        public void run() {
            // If the view was rebound to a different key before the task ran, the decode is
            // skipped entirely.
            if (key.equals(imageView.getTag())) {
                // Decodes run one at a time under mLock even though the pool has two threads.
                synchronized (mLock) {
                    Bitmap bitmap = Tools.getImageThumbnail(context, key);
                    if (bitmap == null) {
                        // A failed decode posts nothing, so the view keeps its previous image.
                        return;
                    }
                    if (!TextUtils.isEmpty(imagePath) && bitmap != null) {
                        int degree = Tools.readPictureDegree(imagePath);
                        // A degree of 0 skips making a rotated copy.
                        if (degree == 0) {
                            onPostExecute(bitmap);
                        } else {
                            Bitmap newBitmap = Tools.rotaingImageView(degree, bitmap);
                            onPostExecute(newBitmap);
                        }
                    } else {
                        onPostExecute(bitmap);
                    }
                }
            }
        }

        private void onPostExecute(final Bitmap result) {
            // The tag is checked again after the decode, and once more on the main thread, so a row
            // rebound meanwhile never shows a stale image.
            if (key.equals(imageView.getTag()) && result != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                        // The bitmap is cached even when the view has moved on, so the next
                        // request for this key is served from memory.
                        putBitmap(key, result);
                    }
                });
            }
        }
    }

    public Bitmap getBitmap(Long key) {
        return lruCache.get(key);
    }

    public void clearCache() {
        lruCache.evictAll();
    }

    /**
     * shutdownNow interrupts running loads and drops queued ones; a fresh pool replaces it so
     * putBitmap keeps working. Cached bitmaps stay.
     */
    public void shutdownNowThread() {
        executors.shutdownNow();
        executors = Executors.newFixedThreadPool(2);
    }
}
