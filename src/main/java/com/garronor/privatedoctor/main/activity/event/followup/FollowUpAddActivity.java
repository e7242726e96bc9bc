/*
 * Adds a follow-up from a template to a patient. The add button sends patientId and templateId as
 * a JSON body through PatientService.followupPatient, passing the department id as a separate
 * argument, and enqueues it on the screen's presenter. On success the screen returns RESULT_OK and
 * finishes; on failure it shows the server message and stays open.
 */
package com.garronor.privatedoctor.main.activity.event.followup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 用模板给患者添加随访: MyFollowUpTemplateActivity hands in template_id, patientId and departId;
 * on success the screen returns RESULT_OK.
 */
public class FollowUpAddActivity extends BaseActivity<Presenter<Viewer>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_up_add);
        findViewById(R.id.follow_up_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFollowUp();
            }
        });
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // A plain presenter, used only to enqueue the request.
        return new Presenter<Viewer>(this);
    }

    private void addFollowUp() {
        Map<String, Long> params = new HashMap<>();
        // A missing extra becomes -1 and is sent as is; nothing checks the ids before the request.
        params.put("patientId", getIntent().getLongExtra("patientId", -1));
        // The intent key is "template_id" while the JSON field is "templateId", and each must
        // match its own counterpart.
        params.put("templateId", getIntent().getLongExtra("template_id", -1));
        long departId = getIntent().getLongExtra("departId", -1);
        // Gson turns the map into a body such as {"patientId":12,"templateId":3}, sent with media
        // type text/json.
        RequestBody body = RequestBody.create(MediaType.parse("text/json"), GsonHelper.getGsonInstance().toJson(params));
        // A department id of zero or below is passed as null, so the request goes without one.
        getPresenter().enqueue(XRWrapper.createService(PatientService.class).followupPatient(body, departId > 0 ? departId : null),
                new RequestCallback<Viewer, XRResponse>(this) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // RESULT_OK tells the caller the follow-up was added.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
