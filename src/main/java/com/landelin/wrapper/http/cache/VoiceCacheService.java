/*
 * IntentService that fills the voice file cache. The static cache helpers start it with an array
 * of URLs, and onHandleIntent hands them to an Rx pipeline. Each URL is then downloaded through
 * VoiceUtils.cache on a shared ten-thread scheduler.
 */
package com.landelin.wrapper.http.cache;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.landelin.hippo.utils.ValueUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 语音缓存服务
 */
public class VoiceCacheService extends IntentService {

    /**
     * Static, so one pool of ten threads is shared by every service instance for the life of the
     * process and caps concurrent downloads at ten.
     */
    private static final Scheduler SCHEDULER = Schedulers.from(Executors.newFixedThreadPool(10));

    private static final String EXTRA_URLS = "EXTRA_URLS";

    public VoiceCacheService() {
        super("voice-cache-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String[] urls = intent.getStringArrayExtra(EXTRA_URLS);
        if (!ValueUtils.isEmpty(urls)) {
            cache(urls);
        }
    }

    /**
     * 缓存
     */
    private void cache(String[] urls) {
        // subscribe returns without waiting, because each download runs on SCHEDULER. The
        // collected list is ignored, and an error from any URL ends the stream silently.
        Observable.from(urls)
                .flatMap(new Func1<String, Observable<File>>() {
                    @Override
                    public Observable<File> call(String s) {
                        return cache(s);
                    }
                })
                .toList()
                .onErrorResumeNext(Observable.<List<File>>empty())
                .subscribe();
    }

    /**
     * cache a url
     */
    private Observable<File> cache(String url) {
        return Observable.just(url)
                .observeOn(SCHEDULER)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        return VoiceUtils.cache(VoiceCacheService.this.getApplicationContext(), s);
                    }
                });
    }

    public static void cache(Context context, String url) {
        // Uses the application context, so the service is started from the application and not
        // from the caller, such as an Activity.
        context = context.getApplicationContext();
        context.startService(
                new Intent(context, VoiceCacheService.class).putExtra(EXTRA_URLS, new String[] {url}));
    }

    /**
     * Batch form: the array is passed as is, and arrays that ValueUtils.isEmpty rejects are
     * dropped in onHandleIntent.
     */
    public static void cache(Context context, String[] urls) {
        context = context.getApplicationContext();
        context.startService(
                new Intent(context, VoiceCacheService.class).putExtra(EXTRA_URLS, urls));
    }
}
