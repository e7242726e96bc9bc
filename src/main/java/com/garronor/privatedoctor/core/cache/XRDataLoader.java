/*
 * Turns a key into a value and hands it to an XRLoader for one view, checking a memory map, then
 * disk, then network. On a memory hit, load delivers at once on the calling thread. On a miss, an
 * RxJava chain runs the disk and network lookups on a private thread pool, keeps non-null results
 * in memory, and delivers on the Android main thread. While that work runs, the view is held only
 * weakly. The result is applied only if the view still exists and mSole still maps it to the same
 * key. The clearMemory methods evict entries so that later loads go back to disk or network.
 */
package com.garronor.privatedoctor.core.cache;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads values by key from memory, then disk, then network, and hands them to the loader.
 *
 * @param <VIEW> the target the value is loaded into
 */
public class XRDataLoader<VIEW, KEY, VALUE> {

    private static final String TAG = "XRDataLoader";
    private static final boolean DEBUG = true;

    private XRCache<KEY, VALUE> mCache;

    private XRLoader<VIEW, VALUE> mLoader;

    // Latest key requested per view (by hash code), so stale results are dropped.
    private Map<Integer, KEY> mSole;

    private Map<KEY, VALUE> mMemoryCache;

    /**
     * Each loader builds its own pool of five threads, and the disk and network lookups of every
     * missed key run there.
     */
    private Scheduler SCHEDULER = Schedulers.from(Executors.newScheduledThreadPool(5));

    /**
     * Both collaborators are required, so a null one fails here rather than inside a later load.
     */
    public XRDataLoader(XRCache<KEY, VALUE> cache, XRLoader<VIEW, VALUE> loader) {
        if (cache == null || loader == null) {
            throw new NullPointerException("argument cannot be null.");
        }
        this.mCache = cache;
        this.mLoader = loader;
        mSole = new HashMap<>();
        mMemoryCache = Collections.synchronizedMap(new HashMap<KEY, VALUE>());
    }

    /**
     * The key is recorded before the cache check, so a memory hit also overrides an older request
     * still in flight. Example: load("a", v) and then load("b", v) leave v mapped to "b", so when
     * "a" finishes it is dropped.
     */
    public synchronized void load(final KEY key, VIEW view) {
        mSole.put(view.hashCode(), key);
        final WeakReference<VIEW> reference = new WeakReference<>(view);
        VALUE cache = mMemoryCache.get(key);
        if (cache != null) {
            mLoader.load(view, cache);
        } else {
            // Only the memory miss goes asynchronous; observeOn moves the map step off the calling
            // thread.
            Observable
                    .just(key)
                    .observeOn(SCHEDULER)
                    .map(new Func1<KEY, VALUE>() {
                        @Override
                        public VALUE call(KEY key) {
                            // The network lookup below runs only when the disk lookup returns
                            // null.
                            VALUE value = mCache.getDiskCache(key);
                            if (DEBUG && value == null) {
                                Log.d(TAG, "KEY:" + key + " not find disk cache.");
                            }
                            if (value == null) {
                                value = mCache.getNetCache(key);
                                if (DEBUG && value == null) {
                                    Log.d(TAG, "KEY:" + key + " not find net cache.");
                                }
                            }
                            if (value != null) {
                                // This map is written from pool threads while load reads it, so
                                // the map itself is synchronized.
                                mMemoryCache.put(key, value);
                            }
                            // When both lookups fail this is null: it is not cached, so the next
                            // load retries, but it still reaches the loader.
                            return value;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<VALUE>() {
                        @Override
                        public void call(VALUE value) {
                            VIEW view = reference.get();
                            if (view != null) {
                                // A result whose key is no longer the latest one for this view is
                                // discarded without calling the loader.
                                KEY keyLoading = mSole.get(view.hashCode());
                                if (key.equals(keyLoading)) {
                                    mLoader.load(view, value);
                                }
                            } else {
                                if (DEBUG) {
                                    Log.d(TAG, "reference is null.");
                                }
                            }
                        }
                    })
            ;
        }
    }

    /**
     * Only the memory entry goes; the next load of this key reads disk or network again.
     */
    public void clearMemory(KEY key) {
        mMemoryCache.remove(key);
    }

    public void clearMemory() {
        mMemoryCache.clear();
    }
}
