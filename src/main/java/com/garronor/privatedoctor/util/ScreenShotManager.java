/*
 * A content observer on the external images store calls checkLatest on the main thread whenever
 * that store changes while listening is on. checkLatest reads the newest row and hands its path
 * and age to isScreenShot. startListen and stopListen check mListening, so repeated calls register
 * or unregister only once. mLastPath keeps the path last reported, and checkLatest compares each
 * new path against it.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the picture store while listening and tells the listener of each new screenshot: a
 * picture added in the last seconds whose path names it a screenshot.
 */
public class ScreenShotManager {

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏", "截图"};
    /**
     * In seconds, because DATE_ADDED is in seconds and the clock is divided by 1000 to match; a
     * picture added at 100 s and seen at 111 s is too old, since 11 is more than 10.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context mContext;
    private final ContentObserver mObserver;
    private OnScreenShotListener mListener;
    private boolean mListening;
    private String mLastPath;

    public ScreenShotManager(Context context) {
        mContext = context.getApplicationContext();
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        if (!mListening) {
            mListening = true;
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        }
    }

    public void stopListen() {
        if (mListening) {
            mListening = false;
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    void checkLatest() {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest picture in the first row, and that
            // is the only row read.
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                long added = cursor.getLong(1);
                // Both checks must pass; a second change notice that finds the same newest path is
                // dropped, so the listener hears of each file once.
                if (isScreenShot(path, added, System.currentTimeMillis() / 1000) && !path.equals(mLastPath)) {
                    mLastPath = path;
                    if (mListener != null) {
                        mListener.onShot(path);
                    }
                }
            }
        } catch (SecurityException e) {
            // no permission to read the pictures: nothing to tell
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static boolean isScreenShot(String path, long addedSeconds, long nowSeconds) {
        // Math.abs also rejects a date more than 10 s ahead of the clock, not only one too far
        // behind it.
        if (path == null || Math.abs(nowSeconds - addedSeconds) > MAX_AGE_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
