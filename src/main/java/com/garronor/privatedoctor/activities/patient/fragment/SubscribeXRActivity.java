package com.garronor.privatedoctor.activities.patient.fragment;

import android.os.Bundle;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * Tells the doctor to follow the app's WeChat service account, so that notices reach them in
 * WeChat (the doctor's xrBind flag). The code holds no link or QR code for it, so this screen
 * only shows how.
 */
public class SubscribeXRActivity extends BaseActivity<Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_xr);
        getToolBar();
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }
}
