/*
 * Shows a survey page and lets the user send it. The survey id comes in as an intent extra and is
 * returned in the result intent. When the screen was opened for a patient, the send button first
 * posts the survey to that patient through SurveyService. The screen closes only after that
 * succeeds. With no patient, the button just returns the id to the caller, which presumably does
 * the sending.
 */
package com.garronor.privatedoctor.activities.web.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebActivityViewer;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.WebActivity;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebCommonFragment;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SurveyService;

import java.util.Collections;

/**
 * Shows a survey; its send button sends it to the patient given (if any) and returns RESULT_OK with the survey id
 * ("surveyId", long).
 */
public class SurveyDetailActivity extends WebCommonActivity {

    /**
     * One key serves both for the incoming survey id, set by newBuilder, and for the id in the
     * result.
     */
    public static final String EXTRA_SURVEY_ID = "surveyId";

    private Transmitable mTransmitable;

    @Override
    protected void createContentView(Bundle arguments) {
        setContentView(R.layout.web_survey_detail);
        Fragment fragment = WebCommonFragment.newInstance(this, arguments);
        // This cast throws unless the common fragment also implements Transmitable.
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
            // If no id was given, the result carries INVALID_ID.
            final Intent result = new Intent().putExtra(EXTRA_SURVEY_ID, getIntent().getLongExtra(EXTRA_SURVEY_ID, INVALID_ID));
            // With no positive patient id nothing is sent. The caller just gets RESULT_OK and the
            // id.
            if (mPatientId <= 0) {
                setResult(RESULT_OK, result);
                finish();
                return;
            }
            // A patient's survey list previews the survey here: it goes to the patient before the screen closes.
            getPresenter().enqueue(XRWrapper.createService(SurveyService.class).multiSend(Collections.singletonList(mPatientId),
                    result.getLongExtra(EXTRA_SURVEY_ID, INVALID_ID), mDeptId > 0 ? mDeptId : null), new RequestCallback<WebActivityViewer, XRResponse>(this) {
                @Override
                public void onResponse(XRResponse response) {
                    if (response.isSuccess()) {
                        showToastMessage(R.string.send_success);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        showToastMessage(response.getMsg());
                    }
                }
            });
        } else {
            super.onClick(v);
        }
    }

    /**
     * Only the survey id is set here. The page address has to be given through the returned
     * builder.
     */
    public static WebActivity.Builder newBuilder(Context context, long surveyId) {
        WebActivity.Builder builder = new WebActivity.Builder(context, SurveyDetailActivity.class);
        builder.build().putExtra(EXTRA_SURVEY_ID, surveyId);
        return builder;
    }
}
