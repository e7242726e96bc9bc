/*
 * Edits one doctor introduction, a title plus content, through DoctorProfileService. onCreate
 * fills the fields from the intro extra, or hides the delete button when there is none. Save sends
 * the trimmed text, with the intro's id only when editing, and delete asks for confirmation first.
 * Both requests share finishOnSuccess, which closes the screen on success or shows the server
 * message in a dialog.
 */
package com.garronor.privatedoctor.activities.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorProfileService;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes one introduction of the doctor: a new one when started with no intro, else the given one,
 * which can also be deleted.
 */
public class AddDoctorIntroductionActivity extends BaseActivity<Presenter<Viewer>> {

    /**
     * Key for the serialized DoctorIntro; newIntent writes it and onCreate reads it.
     */
    private static final String EXTRA_INTRO = "intro";

    /**
     * Null when writing a new intro; the delete path can only run when it is not null, since the
     * button is hidden otherwise.
     */
    private DoctorIntro mIntro;
    private EditText mEtTitle;
    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_introduction);
        setTitle(R.string.doctor_intro_title);
        mEtTitle = (EditText) findViewById(R.id.et_doctor_intro_title);
        mEtContent = (EditText) findViewById(R.id.et_doctor_intro_content);
        mIntro = (DoctorIntro) getIntent().getSerializableExtra(EXTRA_INTRO);
        if (mIntro != null) {
            mEtTitle.setText(mIntro.getTitle());
            mEtContent.setText(mIntro.getContent());
        } else {
            findViewById(R.id.btn_doctor_intro_delete).setVisibility(View.GONE);
        }
        addOnClickListener(R.id.btn_doctor_intro_save, R.id.btn_doctor_intro_delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_doctor_intro_save:
                String title = mEtTitle.getText().toString().trim();
                String content = mEtContent.getText().toString().trim();
                // Whitespace-only input trims to empty and is refused the same way.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                    showInfoDialog(R.string.doctor_intro_empty);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                // A new intro's request has no id key at all.
                if (mIntro != null) {
                    params.put("id", mIntro.getId());
                }
                params.put("title", title);
                params.put("content", content);
                getPresenter().enqueue(XRWrapper.createService(DoctorProfileService.class).updateDoctroIntro(params), finishOnSuccess());
                break;
            case R.id.btn_doctor_intro_delete:
                showConfirmDialog(null, getString(R.string.doctor_intro_delete_confirm), getString(R.string.doctor_intro_delete),
                        getString(R.string.doctor_friend_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // mIntro is non-null here, since the delete button only shows when
                                // an intro was passed in.
                                getPresenter().enqueue(XRWrapper.createService(DoctorProfileService.class)
                                        .deleteDoctroIntro(mIntro.getId()), finishOnSuccess());
                            }
                        });
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * A fresh callback for each request, bound to this activity as the Viewer.
     */
    private RequestCallback<Viewer, XRResponse> finishOnSuccess() {
        return new RequestCallback<Viewer, XRResponse>(this) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    // The list screen reloads on resume.
                    finish();
                } else {
                    showInfoDialog(response.getMsg());
                }
            }
        };
    }

    /**
     * A plain Presenter, used here only to enqueue the two requests.
     */
    @Override
    protected Presenter<Viewer> newPresenter() {
        return new Presenter<Viewer>(this);
    }

    public static Intent newIntent(Context context, DoctorIntro intro) {
        // A null intro opens the screen for a new one; the cast lets DoctorIntro be stored as a
        // Serializable extra.
        return new Intent(context, AddDoctorIntroductionActivity.class).putExtra(EXTRA_INTRO, (java.io.Serializable) intro);
    }
}
