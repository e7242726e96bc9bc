/*
 * Shows the logged-in doctor's profile from KCFProvider and edits it one field at a time. Text,
 * title and department rows open pickers and get their answer in onActivityResult, while gender
 * and birth use dialogs here. The hospital comes back as a broadcast picked up by onReceive. Each
 * answer becomes a one-key map sent by modify to DoctorInfoPresenter, and onModifySuccess re-reads
 * and redraws the profile.
 */
package com.garronor.privatedoctor.activities.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorEducationDao;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.selection.DeptChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.TitleChooseActivity;
import com.garronor.privatedoctor.activities.profile.education.DoctorExperienceListActivity;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.databinding.ActivityDoctorInfoBinding;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.cert.VerifyActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资料: the logged-in doctor's profile; each row opens the editor of its field and the change
 * is saved at once.
 */
public class DoctorInfoActivity extends BaseActivity<DoctorInfoPresenter> implements DoctorInfoViewer {

    /**
     * Request codes for the four editors whose answers come back through onActivityResult; they
     * only need to differ from each other.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_EMAIL = 2;
    private static final int REQUEST_TITLE = 3;
    private static final int REQUEST_DEPARTMENT = 4;
    /**
     * The broadcast action the hospital list sends; it is registered through getReceiverActions.
     */
    private static final String ACTION_UPDATE_CLINIC_TITLE = "ACTION_UPDATE_CLINIC_TITLE";

    private ActivityDoctorInfoBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_doctor_info);
        setTitle(R.string.doctor_info_title);
        mBinding.setClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume picks up edits made in the screens this one opens.
        showDoctor();
    }

    private void showDoctor() {
        // The binding takes null too; only the address line needs a doctor.
        DoctorViewModel doctor = KCFProvider.doctor();
        mBinding.setDoctor(doctor);
        if (doctor != null) {
            mBinding.tvDoctorAddress.setText(doctor.getContent(doctor.getHospital()));
        }
        // The education row names the schools of the 教育经历 list, as stored from the channel.
        Observable.create(new XROnSubscriber<String>() {
            @Override
            public String call() throws Throwable {
                List<String> schools = new ArrayList<>();
                for (DoctorEducation education : ((DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION)).findAllDoctorEducation()) {
                    schools.add(education.getSchool());
                }
                // Schools are joined by the 、 sign: two schools A and B give "A、B", and no
                // education rows give an empty string.
                return TextUtils.join("、", schools);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<String>() {
                    @Override
                    public void onNext(String schools) {
                        mBinding.setEduStr(schools);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        DoctorViewModel doctor = KCFProvider.doctor();
        // Without a doctor every click is ignored, including ones that would reach super.onClick.
        if (doctor == null) {
            return;
        }
        if (v == mBinding.llDoctorName) {
            startActivityForResult(ShortCommonResultFormActivity.newIntent(this, true, getString(R.string.doctor_info_name),
                    getString(R.string.doctor_info_name), doctor.getName(), false, null), REQUEST_NAME);
        } else if (v == mBinding.llDoctorEmail) {
            startActivityForResult(ShortCommonResultFormActivity.newIntent(this, true, getString(R.string.doctor_info_email),
                    getString(R.string.doctor_info_email), doctor.getEmail(), false, null), REQUEST_EMAIL);
        } else if (v == mBinding.llDoctorTitle) {
            // The selection screens take a ChooseOption under this key and answer with a
            // ChoseResult under "selected".
            startActivityForResult(new Intent(this, TitleChooseActivity.class).putExtra(
                    "com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter",
                    new ChooseOption(getString(R.string.doctor_info_title_choose))), REQUEST_TITLE);
        } else if (v == mBinding.llDoctorDepartment) {
            startActivityForResult(new Intent(this, DeptChooseActivity.class).putExtra(
                    "com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter",
                    new ChooseOption(getString(R.string.doctor_info_department))), REQUEST_DEPARTMENT);
        } else if (v == mBinding.llDoctorSerial) {
            Route.to(this, "xr://qr");
        } else if (v == mBinding.llDoctorAddress) {
            // The hospital list answers with the ACTION_UPDATE_CLINIC_TITLE broadcast.
            Route.to(this, "/page/practice/list");
        } else if (v == mBinding.llDoctorGender) {
            // which is the index picked from the genders array, so the first item sends 1.
            showItemDialog(R.array.doctor_info_genders, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 1 is male, 2 is female.
                    modify("gender", which + 1);
                }
            });
        } else if (v == mBinding.llDoctorBirth) {
            Calendar calendar = Calendar.getInstance();
            // With no stored birthday the picker opens on today's date.
            if (doctor.getBirthday() != null) {
                calendar.setTimeInMillis(doctor.getBirthday());
            }
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar birthday = Calendar.getInstance();
                    // clear() zeroes the time fields, so the sent value is local midnight of the
                    // chosen day. The zero-based month from the picker goes to Calendar unchanged
                    // because Calendar is zero-based too.
                    birthday.clear();
                    birthday.set(year, month, dayOfMonth);
                    modify("birth", birthday.getTimeInMillis());
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v == mBinding.llDoctorEducation) {
            startActivity(DoctorExperienceListActivity.newIntent(this, 1));
        } else if (v == mBinding.llDoctorVerifyAuthority) {
            startActivity(VerifyActivity.newIntent(this));
        } else {
            super.onClick(v);
        }
    }

    /**
     * Wraps a single field in a map, for example key "gender" with value 2, for the presenter's
     * modifyInfo.
     */
    private void modify(String key, Object value) {
        Map<String, Object> param = new HashMap<>();
        param.put(key, value);
        getPresenter().modifyInfo(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returned no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NAME:
                // Name and email come back as the text of the short form, under the
                // RESULT_FORM_CONTENT key name.
                modify("name", data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name()));
                break;
            case REQUEST_EMAIL:
                modify("email", data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name()));
                break;
            case REQUEST_TITLE:
                // Only the last choice of the selection is saved, as its value.
                modify("title", ((ChoseResult) data.getParcelableExtra("selected")).getLastChoice().getValue());
                break;
            case REQUEST_DEPARTMENT:
                modify("department", ((ChoseResult) data.getParcelableExtra("selected")).getLastChoice().getValue());
                break;
            default:
                break;
        }
    }

    @Override
    protected String[] getReceiverActions() {
        // Tells BaseActivity which broadcasts to deliver to onReceive.
        return new String[]{ACTION_UPDATE_CLINIC_TITLE};
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        if (ACTION_UPDATE_CLINIC_TITLE.equals(intent.getAction())) {
            // The chosen hospital arrives as the "title" extra and is saved under the "hospital"
            // key.
            modify("hospital", intent.getStringExtra("title"));
        }
    }

    @Override
    public void onModifySuccess() {
        // Redraws from KCFProvider and reloads the education line after a field is saved.
        showDoctor();
    }

    @Override
    protected DoctorInfoPresenter newPresenter() {
        // The presenter gets this activity as its DoctorInfoViewer.
        return new DoctorInfoPresenter(this);
    }
}
