package com.garronor.privatedoctor.network.picasso;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;

import java.io.File;

/**
 * Picasso's downloader for the app: loads over OkHttp with its HTTP cache in the app's own
 * "picasso" cache folder.
 */
public class CustomPictureDownloader extends OkHttpDownloader {

    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    public CustomPictureDownloader(Context context) {
        super(new File(context.getCacheDir(), "picasso"), MAX_DISK_CACHE_SIZE);
    }
}
