/*
 * Lets the doctor write a text post for the doctor circle and choose whether patients are
 * notified. Publish trims the text, refuses empty input with a toast, and hands the text and the
 * checkbox state to the nested presenter. The presenter sends them as a form map. A success
 * response sets RESULT_OK and closes the screen; any other response shows the server's message.
 * Cancel closes without a result.
 */
package com.garronor.privatedoctor.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.HomepageService;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表文章到动态: the text goes to the doctor's feed, and the patients are told of it when asked.
 */
public class DoctorCirclePublishFormActivity extends BaseActivity<DoctorCirclePublishFormActivity.PublishPresenter> {

    private EditText mContentInput;
    private CheckBox mNotifyCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_circle_publish_form);
        mContentInput = (EditText) findViewById(R.id.et_doctor_publish_form_content);
        mNotifyCheckBox = (CheckBox) findViewById(R.id.doctor_publish_form_notify_patient_cb);
        addOnClickListener(R.id.actionbar_doctor_publish_form_publish_tv, R.id.actionbar_doctor_publish_form_cancel_tv);
    }

    @Override
    protected PublishPresenter newPresenter() {
        return new PublishPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_doctor_publish_form_publish_tv:
                // Trimmed, so a post made only of spaces counts as empty and is never sent.
                String content = mContentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToastMessage(R.string.doctor_publish_form_empty);
                } else {
                    // The notify choice is read from the checkbox at tap time; it is not stored
                    // anywhere else.
                    getPresenter().publish(content, mNotifyCheckBox.isChecked());
                }
                break;
            case R.id.actionbar_doctor_publish_form_cancel_tv:
                finish();
                break;
            // Only the publish and cancel ids are handled here; any other click goes to the base
            // class.
            default:
                super.onClick(v);
                break;
        }
    }

    void onPublished() {
        // RESULT_OK is set before finish so the caller's onActivityResult can tell that a post was
        // made.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Keeps its own reference to the activity, next to the viewer given to the base class, so it
     * can call onPublished and show toasts.
     */
    static class PublishPresenter extends Presenter<BaseViewer> {

        private final DoctorCirclePublishFormActivity mActivity;

        PublishPresenter(DoctorCirclePublishFormActivity activity) {
            super(activity);
            mActivity = activity;
        }

        void publish(String content, boolean notify) {
            Map<String, String> params = new HashMap<>();
            params.put("content", content);
            // The flag is sent as the string "true" or "false".
            params.put("notify", String.valueOf(notify));
            // Only the map carries data; the other two arguments of HomepageService.publish are
            // passed as null.
            enqueue(XRWrapper.createService(HomepageService.class).publish(params, null, null),
                    new RequestCallback<BaseViewer, XRResponse>(getViewer()) {
                        @Override
                        public void onResponse(XRResponse response) {
                            // The server can answer with a failure. In that case its message is
                            // shown and the form stays open for another try.
                            if (response.isSuccess()) {
                                mActivity.onPublished();
                            } else {
                                mActivity.showToastMessage(response.getMsg());
                            }
                        }
                    });
        }
    }
}
