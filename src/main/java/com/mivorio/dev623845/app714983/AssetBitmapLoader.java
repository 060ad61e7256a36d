package com.mivorio.dev623845.app714983;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An asset bitmap loader that loads and caches images in a separate thread.
 */
public class AssetBitmapLoader {

    /** A reference to the cache the image are stored in. */
    final BitmapCache cache;

    /** A list of queued load requests, not processed yet; guarded by its own monitor. */
    private final ArrayList<LoadRequest> pendingRequests;
    /** Whether a worker thread is still draining the list; guarded by the list's monitor. */
    private boolean working = false;
    /** The context, needed for accessing the Android resources. */
    private WeakReference<Context> contextRef = null;
    /** Our handler for posting updates on the UI thread. */
    private final Handler handler = new Handler();

    /** Our worker that offloads loading images to the background. */
    private final LoadWorker worker = new LoadWorker();
    /** The background thread we use for loading images in the background. */
    private Thread thread = new Thread(worker);

    /**
     * Abstract callback we can use to notify on a successful image load.
     */
    public interface LoadCallback {
        /**
         * Gets invoked when an asynchronous bitmap action has finished.
         * @param drawable The drawable containing the loaded bitmap.
         */
        void onLoaded(BitmapDrawable drawable);
    }

    /**
     * Provides methods used to access a bitmap cache.
     */
    protected interface BitmapCache {
        /**
         * Gets a bitmap from the cache.
         */
        Bitmap get(String assetPath);

        /**
         * Puts a bitmap into the cache.
         */
        void put(String key, Bitmap value);

        /**
         * Checks whether the cache contains a bitmap with the specified key.
         */
        boolean contains(String key);
    }

    /**
     * A bitmap cache that uses SoftReferences to it's values.
     */
    protected static final class SoftBitmapCache implements BitmapCache {
        /** The dictionary storing the cached entries. */
        private final HashMap<String, SoftReference<Bitmap>> cache =
                new HashMap<String, SoftReference<Bitmap>>();

        /**
         * Gets a bitmap from the cache.
         */
        @Override
        public final synchronized Bitmap get(final String assetPath) {
            // Throws NullPointerException when the key was never put, so callers must check
            // contains() first. Returns null once the collector has cleared the soft reference,
            // even though contains() still reports true.
            return cache.get(assetPath).get();
        }

        /**
         * Puts a bitmap into the cache.
         */
        @Override
        public final synchronized void put(final String key, final Bitmap value) {
            // Replacing an existing key drops the old soft reference; the map entry itself is
            // never removed, so keys accumulate for the cache's lifetime.
            cache.put(key, new SoftReference<Bitmap>(value));
        }

        /**
         * Checks whether the cache contains a bitmap with the specified key.
         */
        @Override
        public final synchronized boolean contains(final String key) {
            // True only means the key was stored once; the bitmap may already be collected, so
            // get() can still return null.
            return cache.containsKey(key);
        }
    }

    /**
     * Creates a new AssetBitmapLoader instance.
     *
     * @param context The current context needed for accessing the Android resources.
     * @return Returns a new AssetBitmapLoader instance.
     */
    public static AssetBitmapLoader create(final Context context) {
        // Each loader gets its own soft cache, so bitmaps are not shared between loader instances.
        return new AssetBitmapLoader(new SoftBitmapCache(), context);
    }

    /**
     * Creates a new AssetBitmapLoader instance.
     *
     * @param cache The cache to use for storing loaded bitmaps.
     * @param context The current context needed for accessing the Android resources.
     */
    private AssetBitmapLoader(final BitmapCache cache, final Context context) {
        this.cache = cache;
        this.pendingRequests = new ArrayList<LoadRequest>();

        // A weak reference lets the context be collected while requests are pending; the worker
        // then skips every load that finds no context.
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Loads an image by it's asset path from the assets folder, either using the cache or
     * asynchronously.
     *
     * @param assetPath The relative asset path.
     * @param callback The optional callback used to notify the caller of a successful
     *                            image load operation.
     * @return Returns immediately, if the cache contains the image or null if the load was queued.
     */
    public final BitmapDrawable load(final String assetPath, final LoadCallback callback) {
        // Check whether we already have a cached version of the requested image.
        if (this.cache.contains(assetPath)) {
            // The soft reference may have been cleared since contains() returned true, so a null
            // here falls through to a fresh background load.
            final Bitmap bitmap = this.cache.get(assetPath);
            if (bitmap != null)
                return new BitmapDrawable(bitmap);
        }

        // Not in cache yet, add the request to our pending requests list and start load worker.
        final LoadRequest request = new LoadRequest(assetPath, callback);
        // The list is also drained by the worker thread, so both take the list's monitor.
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(request);

            // Start our background thread, if it hasn't been started yet.
            if (this.thread.getState() == Thread.State.NEW) {
                this.thread.start();
            } else if (!this.working || this.thread.getState() == Thread.State.TERMINATED) {
                // A Thread can be started only once, so a worker thread that has left its loop is
                // replaced by a new one around the same worker rather than restarted.
                this.thread = new Thread(this.worker);
                this.thread.start();
            }
            this.working = true;
        }

        // No immediate load from cache, so return a null reference.
        return null;
    }

    /**
     * Class representing a single load request.
     */
    final class LoadRequest {
        /** The asset path of the image to load. */
        final String assetPath;
        /** The callback used to notify subscribers on success. */
        final LoadCallback callback;

        /**
         * Creates a new load request.
         *
         * @param assetPath The asset path of the image to load.
         * @param callback The callback used to notify subscribers on success.
         */
        public LoadRequest(final String assetPath, final LoadCallback callback) {
            this.assetPath = assetPath;
            this.callback = callback;
        }
    }

    /**
     * Handler triggering the load of the specified asset in the background.
     */
    final class LoadWorker implements Runnable {
        private static final String TAG = "com.mivorio.dev623845.app714983.y";

        /**
         * This is our thread's main method.
         */
        @Override
        public final void run() {
            // Pick elements from the request queue and process them, if it's not cached yet.
            synchronized (this) {
                // Process items, as long as there are items.
                while (hasPendingRequests()) {
                    // Be sure to get a request from the element queue, and abort otherwise.
                    final LoadRequest request;
                    synchronized (pendingRequests) {
                        request = pendingRequests.remove(0);
                    }
                    // remove(0) never yields null unless a null was added, so this exit guards
                    // only that case and ends the whole run, dropping later requests.
                    if (request == null)
                        return;

                    // Get the image from cache, if it's there.
                    if (cache.contains(request.assetPath)) {
                        // Duplicate requests for the same path are served here once the first has
                        // been decoded, without reopening the asset.
                        final Bitmap cachedResult = cache.get(request.assetPath);
                        if (cachedResult != null) {
                            // Already cached, so just notify the caller.
                            handler.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 if (request.callback != null) {
                                                     // Fetch the bitmap from the cache again.
                                                     final Bitmap bitmap = cache.get(request.assetPath);
                                                     if (bitmap != null) {
                                                         // Notify the caller about the successful load operation.
                                                         final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                                         request.callback.onLoaded(drawable);
                                                     }
                                                 }
                                             }
                                         }
                            );
                            // Skips the asset load below; the cache hit alone completes this
                            // request.
                            continue;
                        }
                    }

                    // Try to load the image from the local resources.
                    Context context = null;
                    // Without a live context the request is removed but never loaded and no
                    // callback fires.
                    if (contextRef != null)
                        context = contextRef.get();

                    if (context != null)
                        try {
                            final InputStream stream = context.getResources().getAssets().open(request.assetPath);
                            try {
                                // Initialize the bitmap size limit once, if it hasn't been set yet.
                                if (!BitmapUtils.hasSizeLimit()) {
                                    final int screenBoth = ScreenUtils.getBitmapSizeLimit();
                                    // A non-positive limit leaves BitmapUtils' existing bounds
                                    // unchanged.
                                    if (screenBoth > 0) {
                                        BitmapUtils.maxHeight = screenBoth;
                                        BitmapUtils.maxWidth = screenBoth;
                                    }
                                }

                                // Load the bitmap from the stream, using our static helper class.
                                final Bitmap bitmap = BitmapUtils.decodeStream(stream, BitmapUtils.getMaxWidth(),
                                        BitmapUtils.getMaxHeight());

                                // A null decode result is neither cached nor reported, so the
                                // caller's callback is never invoked for that asset.
                                if (bitmap != null) {
                                    // Store the bitmap in our own cache.
                                    cache.put(request.assetPath, bitmap);

                                    // Wrap the bitmap and deliver it on the UI thread.
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    // Callbacks always run on the thread that created the loader,
                                    // since the Handler was constructed there.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Be just sure, we have a callback reference.
                                            if (request.callback != null)
                                                request.callback.onLoaded(drawable);
                                        }
                                    });
                                }
                            } finally {
                                // Release the stream, whether an exception occurred or not.
                                stream.close();
                            }
                        } catch (IOException ex) {
                            // Skip this asset and continue with the others.
                        }
                }
            }
        }

        /**
         * Checks for queued requests under the list's monitor; with none left, the worker is marked
         * as done in the same step, so a request added after that starts a new thread.
         */
        private boolean hasPendingRequests() {
            synchronized (pendingRequests) {
                working = pendingRequests.size() > 0;
                return working;
            }
        }
    }
}
