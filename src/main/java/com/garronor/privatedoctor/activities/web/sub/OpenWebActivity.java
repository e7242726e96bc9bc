/*
 * Opens a web page whose URL is the query part of the launching intent's data URI. That query is
 * packed into the intent's extras through WebFragment.Builder before the base jumpOrShowing runs.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.net.Uri;
import android.text.TextUtils;

import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.landelin.hippo.utils.log.Logger;

public class OpenWebActivity extends WebCommonActivity {

    private final static String TAG = "OpenWebActivity";

    @Override
    protected void jumpOrShowing() {
        try {
            Uri data = getIntent().getData();
            if(data != null) {
                String url = data.getQuery();
                if(!TextUtils.isEmpty(url)) {
                    WebFragment.Builder builder = new WebFragment.Builder().setUrl(url);
                    getIntent().putExtras(builder.build());
                }
            }
        } catch (Exception e) {
            // Any parsing failure is only logged, and the base jumpOrShowing still runs with
            // whatever extras the intent already had.
            Logger.w2Sys(TAG, e);
        }
        super.jumpOrShowing();
    }

}
