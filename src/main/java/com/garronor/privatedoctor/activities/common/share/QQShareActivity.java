/*
 * Activity with no content view that reads share details from its launching Intent, passes them to
 * the QQ SDK's shareToQQ, and reports the outcome through a toast and its activity result.
 * QQShareUtil starts it with extras keyed by the constants below. The SDK's reply reaches
 * iUiListener through onActivityResult, which then finishes the activity in every case.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.landelin.hippo.utils.log.Logger;

public class QQShareActivity extends Activity  {
    private static final String TAG = QQShareActivity.class.getSimpleName();
    private Tencent mTencent;
    /**
     * Extra keys that QQShareUtil writes and init reads.
     */
    public static final String URL = "url";

    public static final String IMAGE_URL = "imageUrl";

    public static final String TITLE = "title";

    public static final String SUMMARY = "summary";

    public static final String CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        init();
    }
    @SuppressWarnings("deprecation")

    private void init() {
        Intent i = getIntent();
        String title = i.getStringExtra(TITLE);
        String summary = i.getStringExtra(SUMMARY);
        String targetUrl = i.getStringExtra(URL);
        String imageUrl = i.getStringExtra(IMAGE_URL);
        // A missing extra defaults to 0, Type.AUDIO, which no case in share handles, so an empty
        // bundle is passed to shareToQQ.
        int requestType =i.getIntExtra(CONTENT_TYPE, 0);
        share(title, summary, targetUrl, imageUrl, requestType);
    }

    private void share(final String title, final String summary, final String targetUrl, final String imageUrl, int shareType) {
        final Bundle bundle = new Bundle();
        switch (shareType) {
            // IMAGE and WEBPAGE build the same request with req_type 1. For a shareImg launch, the
            // title and url extras are absent, so those bundle entries are null.
            case Type.IMAGE:
            case Type.WEBPAGE:
                bundle.putInt("req_type", 1);
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("title", title);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("summary", summary);
                break;
        }
        mTencent.shareToQQ(this, bundle, iUiListener);
    }
    /**
     * Codes carried in the CONTENT_TYPE extra; share handles only IMAGE and WEBPAGE.
     */
    public interface Type {
        int AUDIO = 0;
        int IMAGE = 1;
        int APP = 2;
        int WEBPAGE = 3;
    }

    /**
     * Success sets RESULT_OK and cancel sets RESULT_CANCELED, both without finishing. Only onError
     * finishes here; otherwise onActivityResult closes the activity.
     */
    private IUiListener iUiListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
        }
        @Override
        public void onError(UiError uiError) {
            Logger.e2Sys(TAG, "qq share error: " + uiError.errorMessage);
            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
        }
    };

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data)
    {
        // Hands the result to the SDK so iUiListener fires, then finishes whatever the result was.
        if(requestCode == 10103 || resultCode == Activity.RESULT_OK)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
