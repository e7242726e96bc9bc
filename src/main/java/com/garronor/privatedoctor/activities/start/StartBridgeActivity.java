/*
 * Opens a web page for a URL and reports back once it closes: onCreate launches WebCommonActivity
 * for a result, and onActivityResult returns RESULT_OK and finishes whatever the page returned.
 */
package com.garronor.privatedoctor.activities.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.privatedoctor.activities.web.WebCommonActivity;

/**
 * 启动广告页
 */
public class StartBridgeActivity extends Activity {

    private static final int REQUEST_AD = 8193;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(WebCommonActivity.newBuilder(this, getIntent().getStringExtra("url")).build(), REQUEST_AD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, StartBridgeActivity.class);
        // This "url" key must match the one read in onCreate.
        intent.putExtra("url", url);
        return intent;
    }
}
