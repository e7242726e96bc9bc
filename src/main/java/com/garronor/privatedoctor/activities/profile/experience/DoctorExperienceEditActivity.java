/*
 * Form for one work experience: hospital, department, title, a start month and an optional end
 * month, on the layout it shares with the education form. An id in the intent switches it to edit
 * mode. The delete button then appears, and the entry is looked up among the locally stored
 * experiences on an io thread and copied into the fields on the main thread. Save sends a create
 * or update request through the presenter, and delete sends one after confirmation. Either closes
 * the screen only when the server reports success.
 */
package com.garronor.privatedoctor.activities.profile.experience;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorExperienceDao;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ExperienceService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 工作经历: adds a work experience, or edits or deletes the one whose id is given. No end date
 * means the doctor still works there.
 */
public class DoctorExperienceEditActivity extends BaseActivity<Presenter<Viewer>> {

    /**
     * Intent extra key holding the entry id as a Long.
     */
    private static final String EXTRA_ID = "experienceId";

    /**
     * Id of the entry being edited, or null when creating one; it picks create or update on save
     * and is the id that delete sends.
     */
    private Long mId;
    /**
     * Picked start and end as epoch milliseconds at local midnight; a null end shows the until-now
     * label, is left out of the request and saves the entry as current.
     */
    private Long mStartTime;
    private Long mEndTime;
    private EditText mEtName;
    private EditText mEtSub;
    private EditText mEtTitle;
    private TextView mTvStart;
    private TextView mTvEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_edit);
        setTitle(R.string.experience_work_title);
        mEtName = (EditText) findViewById(R.id.et_experience_name);
        mEtSub = (EditText) findViewById(R.id.et_experience_sub);
        mEtTitle = (EditText) findViewById(R.id.et_experience_title);
        mTvStart = (TextView) findViewById(R.id.tv_experience_start);
        mTvEnd = (TextView) findViewById(R.id.tv_experience_end);
        mEtName.setHint(R.string.experience_hospital);
        mEtSub.setHint(R.string.department);
        addOnClickListener(R.id.tv_experience_start, R.id.tv_experience_end, R.id.btn_experience_save, R.id.btn_experience_delete);
        // Runs before any entry is loaded, so both labels show their placeholders.
        showDates();
        // Null when the extra is absent, which also means a new entry.
        mId = (Long) getIntent().getSerializableExtra(EXTRA_ID);
        // The "add" row passes -1 for a new entry.
        if (mId != null && mId <= 0) {
            mId = null;
        }
        // Delete applies only to an existing entry.
        findViewById(R.id.btn_experience_delete).setVisibility(mId == null ? View.GONE : View.VISIBLE);
        if (mId != null) {
            Observable.create(new XROnSubscriber<DoctorExperience>() {
                @Override
                public DoctorExperience call() throws Throwable {
                    // Scans every stored experience for a matching id; with no match the result is
                    // null and onNext leaves the form empty.
                    for (DoctorExperience experience : ((DoctorExperienceDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EXPERIENCE)).findAllDoctorExperience()) {
                        if (mId.equals(experience.getId())) {
                            return experience;
                        }
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XRSubscriber<DoctorExperience>() {
                        @Override
                        public void onNext(DoctorExperience experience) {
                            if (experience != null) {
                                mEtName.setText(experience.getHospital());
                                mEtSub.setText(experience.getDepartment());
                                mEtTitle.setText(experience.getTitle());
                                mStartTime = experience.getStartTime();
                                // A current entry loads with no end date, even if one is stored,
                                // so it shows the until-now label and saves as current again.
                                mEndTime = experience.isCurrent() ? null : experience.getEndTime();
                                showDates();
                            }
                        }
                    });
        }
    }

    private void showDates() {
        // Formats year and month only, so the day picked in the dialog is not shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        mTvStart.setText(mStartTime == null ? getString(R.string.experience_start) : format.format(new Date(mStartTime)));
        mTvEnd.setText(mEndTime == null ? getString(R.string.experience_until_now) : format.format(new Date(mEndTime)));
    }

    private void pickDate(final boolean start) {
        // The dialog opens on the current year and month, with day 1.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear drops the current time of day, so the stored value is midnight of the
                // chosen date in the default time zone.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (start) {
                    mStartTime = picked.getTimeInMillis();
                } else {
                    mEndTime = picked.getTimeInMillis();
                }
                showDates();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_experience_start:
                pickDate(true);
                break;
            case R.id.tv_experience_end:
                pickDate(false);
                break;
            case R.id.btn_experience_save:
                String hospital = mEtName.getText().toString().trim();
                // Hospital and start are required; department and title may be empty strings.
                if (TextUtils.isEmpty(hospital) || mStartTime == null) {
                    showInfoDialog(R.string.experience_incomplete);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("hospital", hospital);
                params.put("department", mEtSub.getText().toString().trim());
                params.put("title", mEtTitle.getText().toString().trim());
                params.put("startTime", mStartTime);
                if (mEndTime != null) {
                    params.put("endTime", mEndTime);
                }
                // isCurrent always mirrors the end date: it is true exactly when no endTime is
                // sent.
                params.put("isCurrent", mEndTime == null);
                ExperienceService service = XRWrapper.createService(ExperienceService.class);
                // With no id a new entry is created; otherwise the entry with mId is updated.
                getPresenter().enqueue(mId == null ? service.newExperience(params) : service.updateExperience(mId, params), finishOnSuccess());
                break;
            case R.id.btn_experience_delete:
                showConfirmDialog(null, getString(R.string.confirm_delete), getString(R.string.doctor_intro_delete),
                        getString(R.string.doctor_friend_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs from the confirm dialog's listener, so the delete request
                                // is sent only after the dialog is answered.
                                getPresenter().enqueue(XRWrapper.createService(ExperienceService.class).deleteExperience(mId), finishOnSuccess());
                            }
                        });
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Shared callback for save and delete: success closes the screen, and failure keeps the form
     * open and shows the server's message.
     */
    private RequestCallback<Viewer, XRResponse> finishOnSuccess() {
        return new RequestCallback<Viewer, XRResponse>(this) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    finish();
                } else {
                    showInfoDialog(response.getMsg());
                }
            }
        };
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // A plain presenter with this activity as its viewer is enough, since it only queues
        // requests.
        return new Presenter<Viewer>(this);
    }

    /**
     * Pass null, or an id of zero or less, to open the form for a new entry.
     */
    public static Intent newIntent(Context context, Long experienceId) {
        return new Intent(context, DoctorExperienceEditActivity.class).putExtra(EXTRA_ID, experienceId);
    }
}
