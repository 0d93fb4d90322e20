/*
 * Loads bitmaps into ImageViews: displayImage first checks an in-memory cache keyed by URL, and on
 * a miss it shows a placeholder and starts a background task. The task reads a disk file named by
 * the MD5 of the URL. If that file is missing and the URL is http or https, it downloads to a
 * temporary file, renames it into place, then rotates and optionally scales the image. Results go
 * into the shared memory cache, and a view is only updated if its tag still equals the URL. Tasks
 * are tracked in a list so cancelLoader can cancel them all.
 */
package com.zenravik.android.common.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zenravik.android.common.network.RequestBase;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {
    /**
     * Holds up to 20 bitmaps strongly; older ones stay reachable only weakly until collected. The
     * background tasks also use it, which is why its methods are synchronized.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
    /**
     * Created on the first load and set back to null by cancelLoader; onPostExecute copes with
     * either state.
     */
    private List<MyAsyncTask> asyncTasks = null;
    
    class MyAsyncTask extends AsyncTask<String, Integer, Bitmap> {

        private ImageView imageView;
        private String url;
        private RequestBase fileRequest = null;
        /**
         * Set only by the sizing constructor, so the one-size constructor never scales.
         */
        boolean isScaleImg = false;
        private int targetWidth, targetHeight;
        
        public MyAsyncTask(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }
        
        public MyAsyncTask(ImageView imageView, String url, int targetWidth, int targetHeight) {
            this.imageView = imageView;
            this.url = url;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            isScaleImg = true;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // 如果本地有文件，则读取本地文件，否则从网络读取

            try {
                String filePath = Tools.getRootPath() + AppConstant.imageCachePath;
                
                // Hashing the URL gives each URL one stable file name, so a later load of the same
                // URL finds the saved file.
                String fileName = Tools.getMD5Str(url);
                String tempFileName = fileName + AppConstant.tempFileExtension;

                // 判断本地文件是否存在，没有则从网络获取
                if (!ToolsFile.isFileExit(filePath, fileName)) {

                    // 如果存在读了一半的临时文件则删除
                    File tempFile = new File(filePath, tempFileName);
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                } else {
                    // On a disk hit the rotation is applied even for an angle of 0, unlike the
                    // download path below.
                    bitmap = Tools.readBitmapFormPath(filePath + fileName);
                    bitmap = Tools.rotaingImageView(Tools.readPictureDegree(filePath + fileName), bitmap);
                    if (isScaleImg)
                        bitmap = Tools.lessenBitmap(bitmap,targetWidth, targetHeight);
                }

                // Still null if the file was missing or could not be decoded; non-http URLs then
                // end with a null result.
                if (bitmap == null) {
                    // 判断是否为http的url
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Kept in a field so cancleTask can cancel the download from another
                        // thread.
                        fileRequest = new RequestBase();
                        fileRequest.onStartSyncTaskGetFile(url, filePath,
                                tempFileName);
                        // If cancelled, the temp file is left and gets deleted by the next load of
                        // this URL.
                        if (!isCancelled()) {
                            // 将临时文件重命名为正式文件
                            File file = new File(filePath, tempFileName);
                            if (file != null && file.exists()) {
                                File fileNew = new File(filePath, fileName);
                                // Renaming only after the download finishes means a file under the
                                // final name is always complete, which the existence check above
                                // relies on.
                                file.renameTo(fileNew);
                            }

                            bitmap = Tools.readBitmapFormPath(filePath
                                    + fileName);
                            
                            // The rotation is read from the saved file itself, as it is for an
                            // image already on disk.
                            int angle = Tools.readPictureDegree(filePath
                                    + fileName);
                            if (angle != 0) {
                                bitmap = Tools.rotaingImageView(angle, bitmap);
                            }
                            
                            if (isScaleImg)
                                bitmap = Tools.lessenBitmap(bitmap,targetWidth, targetHeight);
                        }
                    }
                }
                
                // A null result is stored too; get then returns null, so the next displayImage for
                // this URL starts another load.
                cache.put(url, bitmap);
            }catch (Exception e) {
                // Any failure is swallowed; the task returns whatever bitmap had been set before
                // it.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (asyncTasks != null) {
                asyncTasks.remove(this);
            }
            // The view may have been reused for another URL while loading, so the tag check stops
            // a stale image replacing the current one.
            if (result != null && imageView != null
                    && imageView.getTag() != null
                    && imageView.getTag().equals(url)) {
                imageView.setImageBitmap(result);
            }
        }

        public void cancleTask() {
            // Besides interrupting the AsyncTask, the in-flight download request is cancelled and
            // dropped.
            if (getStatus() == Status.RUNNING) {
                cancel(true);

                if (fileRequest != null) {
                    fileRequest.cancleRequest();
                    fileRequest = null;
                }

            }
        }

    }

    /**
     * Weak reference to a cached value that also remembers its key, so the key
     * can be removed from the weak map once the value has been collected.
     * 
     * @param <K>
     * @param <V>
     */
    private static class Entry<K, V> extends WeakReference<V> {
        /**
         * Kept so an entry taken from the reference queue can be mapped back to its key.
         */
        K mKey;

        public Entry(K key, V value, ReferenceQueue<V> q) {
            super(value, q);
            this.mKey = key;
        }
    }

    /**
     * LruCache keeps two maps: a LinkedHashMap in access order that holds strong
     * references to the most recently used values up to the given capacity, and a
     * HashMap of weak references to every value put in. Values evicted from the
     * strong map can still be returned while they have not been collected.
     */
    public class LruCache<K, V> {
        /**
         * Actually a LinkedHashMap in access order; see the constructor.
         */
        private final HashMap<K, V> mLruMap;
        private final HashMap<K, Entry<K, V>> mWeakMap = new HashMap<K, Entry<K, V>>();
        private ReferenceQueue<V> mQueue = new ReferenceQueue<V>();

        public LruCache(final int capacity) {
            // With accessOrder true each get moves an entry to the tail, and removeEldestEntry
            // drops the head once size exceeds capacity. With capacity 20, the 21st distinct put
            // evicts the least recently used entry from this map, but it stays in mWeakMap.
            mLruMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return size() > capacity;
                }
            };
        }

        /**
         * Drains the references whose values were collected and removes their keys, so mWeakMap
         * does not grow with dead entries.
         */
        private void cleanUpWeakMap() {
            Entry<K, V> entry = (Entry<K, V>) mQueue.poll();
            while (entry != null) {
                mWeakMap.remove(entry.mKey);
                entry = (Entry<K, V>) mQueue.poll();
            }
        }

        public synchronized V put(K key, V value) {
            cleanUpWeakMap();
            mLruMap.put(key, value);
            Entry<K, V> entry = mWeakMap.put(key, new Entry<K, V>(key, value, mQueue));
            // Returns the previous value for the key only if it has not been collected yet.
            return (entry == null) ? null : entry.get();
        }

        public synchronized V get(K key) {
            cleanUpWeakMap();
            V result = null;
            // First try mLruMap
            result = mLruMap.get(key);
            // If mLruMap doesn't have the key, then we lookup mWeakMap
            if (result == null) {
                Entry<K, V> entry = mWeakMap.get(key);
                result = (entry == null) ? null : entry.get();
            }
            return result;
        }

        public synchronized void clear() {
            mLruMap.clear();
            mWeakMap.clear();
            // A fresh queue keeps stale entries enqueued later from removing keys of the new map.
            mQueue = new ReferenceQueue<V>();
        }
    };

    /**
     * Cancels every tracked task, then drops the list; the next displayImage creates a new one.
     */
    public void cancelLoader() {
        if (asyncTasks != null && asyncTasks.size() > 0) {
            for (int i = 0; i < asyncTasks.size(); i++) {
                MyAsyncTask myAsyncTask = asyncTasks.get(i);
                myAsyncTask.cancleTask();
            }
            asyncTasks.clear();
            asyncTasks = null;
        }
    }

    /**
     * The caller must set the view's tag to url, since onPostExecute only applies the result when
     * the tag matches and this method never sets it.
     */
    public void displayImage(String url, ImageView imageView, int defaultResourceId) {
        
        Bitmap b = cache.get(url);
        
        
        if(b!=null){
            imageView.setImageBitmap(b);
        }else{
            imageView.setImageResource(defaultResourceId);
            
            try {
                if (asyncTasks == null) {
                    asyncTasks = new ArrayList<MyAsyncTask>();
                }
                MyAsyncTask myAsyncTask = new MyAsyncTask(imageView, url);
                myAsyncTask.execute();

                // Added after execute(), so a task that throws while starting is never tracked.
                asyncTasks.add(myAsyncTask);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    public void displayImage(String url, ImageView imageView, int defaultResourceId, int targetWidth, int targetHeight) {
        
        // The cache key is the URL alone, so a scaled bitmap and an unscaled one for the same URL
        // share one entry, and whichever was stored last is returned here.
        Bitmap b = cache.get(url);
        
        
        if(b!=null){
            imageView.setImageBitmap(b);
        }else{
            imageView.setImageResource(defaultResourceId);
            
            try {
                if (asyncTasks == null) {
                    asyncTasks = new ArrayList<MyAsyncTask>();
                }
                MyAsyncTask myAsyncTask = new MyAsyncTask(imageView, url,
                        targetWidth, targetHeight);
                myAsyncTask.execute();

                asyncTasks.add(myAsyncTask);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

}
