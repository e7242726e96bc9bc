package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;

import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.landelin.wrapper.http.XRWebPages;

/**
 * The circle (feeds) page of the doctor, or of a department when a department id is given.
 */
public class WebCircleActivity extends WebCommonActivity {

    public static WebActivity.Builder newBuilder(Context context) {
        return new WebActivity.Builder(context, WebCircleActivity.class).setUrl(XRWebPages.home_page_feed);
    }
}
