package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebCommonFragment;

/**
 * Shows a survey; its send button returns RESULT_OK with the survey id ("surveyId", long).
 */
public class SurveyDetailActivity extends WebCommonActivity {

    public static final String EXTRA_SURVEY_ID = "surveyId";

    private Transmitable mTransmitable;

    @Override
    protected void createContentView(Bundle arguments) {
        setContentView(R.layout.web_survey_detail);
        Fragment fragment = WebCommonFragment.newInstance(this, arguments);
        mTransmitable = (Transmitable) fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, WebCommonFragment.class.getName()).commit();
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Nullable
    @Override
    protected Transmitable getTransmitable() {
        return mTransmitable;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SURVEY_ID, getIntent().getLongExtra(EXTRA_SURVEY_ID, INVALID_ID)));
            finish();
        } else {
            super.onClick(v);
        }
    }

    public static WebActivity.Builder newBuilder(Context context, long surveyId) {
        WebActivity.Builder builder = new WebActivity.Builder(context, SurveyDetailActivity.class);
        builder.build().putExtra(EXTRA_SURVEY_ID, surveyId);
        return builder;
    }
}
