/*
 * Single-instance enum helper that launches QQShareActivity for a result, packing share details
 * into the extras that activity reads. shareImg sends an empty summary and an image URL with the
 * IMAGE type; shareWebpage adds title, summary, link and image with the WEBPAGE type. The caller's
 * onActivityResult receives the outcome under the given requestCode.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Intent;

public enum QQShareUtil {
    Instance;
    
    public void shareImg(Activity activity, String imageUrl, int requestCode) {
        Intent intent = new Intent(activity, QQShareActivity.class);
        intent.putExtra(QQShareActivity.SUMMARY, "");
        intent.putExtra(QQShareActivity.IMAGE_URL, imageUrl);
        intent.putExtra(QQShareActivity.CONTENT_TYPE, QQShareActivity.Type.IMAGE);
        activity.startActivityForResult(intent, requestCode);
    }

    public void shareWebpage(Activity activity, String summary, String imageUrl, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, QQShareActivity.class);
        intent.putExtra(QQShareActivity.SUMMARY, summary);
        intent.putExtra(QQShareActivity.CONTENT_TYPE, QQShareActivity.Type.WEBPAGE);
        intent.putExtra(QQShareActivity.TITLE, title);
        intent.putExtra(QQShareActivity.URL, url);
        intent.putExtra(QQShareActivity.IMAGE_URL, imageUrl);
        activity.startActivityForResult(intent, requestCode);
    }
}
