package com.garronor.privatedoctor.activities.web;

import android.content.Context;

/**
 * The web pages of the ZY (中医) prescriptions, "/page/zzy/{id}/prescription...".
 */
public class WebZhongYiActivity extends WebCommonActivity {

    public static void start(Context context, String url) {
        new WebActivity.Builder(context, WebZhongYiActivity.class).setUrl(url).start();
    }
}
