package com.garronor.privatedoctor.activities.tabwelfare.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 第一次打开福利盒时的引导页，看过后进入福利盒
 */
public class WelfareBoxGuideActivity extends BaseActivity<Presenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welfare_box_guide);
        addOnClickListener(R.id.welfare_box_guide_enter_btn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welfare_box_guide_enter_btn) {
            startActivity(new Intent(this, WelfareBoxActivity.class));
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected Presenter newPresenter() {
        return null;
    }
}
