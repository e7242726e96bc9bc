/*
 * Collects a doctor's name, hospital, department and title and submits them through
 * CompleteProfilePresenter. On creation it pre-fills the name from the login user and asks the
 * presenter for the certified doctor count, which comes back through onGetCertifyDoctorCount.
 * Title and department come back from chooser screens through onActivityResult, keyed by request
 * code. The hospital text arrives as an ACTION_UPDATE_CLINIC_TITLE broadcast after the practice
 * list route is opened. Submitting checks the network, then isValid, then sends a map of the four
 * fields; the presenter's success callback is answered with a package-scoped login broadcast.
 */
package com.garronor.privatedoctor.main.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.selection.DeptChooseActivity;
import com.garronor.privatedoctor.activities.common.selection.TitleChooseActivity;
import com.garronor.privatedoctor.activities.setting.main.DebugActivity;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.CommonUtil;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ChoseResult;
import com.landelin.hippo.utils.ValueUtils;

import java.util.HashMap;
import java.util.Map;

public class CompleteProfileActivity extends BaseActivity<CompleteProfilePresenter> implements CompleteProfileViewer {

    private static final String TAG = "CompleteProfileActivity";

    /**
     * Request codes only need to differ from each other so onActivityResult can tell the two
     * choosers apart; the hospital has no code because its value arrives by broadcast.
     */
    public static final int REQUEST_SELECT_TITLE = 12;
    public static final int REQUEST_SELECT_DEPARTMENT = 13;

    private EditText mEtName;
    private TextView mTvHosptial;
    private TextView mTvDepartment;
    private TextView mTvPosition;
    private TextView mTvDoctorCount;

    /**
     * Captured from the login user in initView and used only to pre-fill the name field.
     */
    private String currentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the count request so mTvDoctorCount is bound by the time
        // onGetCertifyDoctorCount writes to it.
        initView();

        getPresenter().getCertifyDoctorCount();
    }

    private void initView() {
        setContentView(R.layout.register_complete_profile);

        // The login user is dereferenced directly, so this screen expects a logged-in user to
        // exist.
        currentName = ApplicationManager.getLoginUser().getName();

        mEtName = (EditText) findViewById(R.id.et_name);
        mTvHosptial = (TextView) findViewById(R.id.tv_select_hosptial);
        mTvDepartment = (TextView) findViewById(R.id.tv_select_depart);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvDoctorCount = (TextView) findViewById(R.id.tv_certify_doctor_count);
        // A long press on the count label opens DebugActivity; returning false leaves the
        // long-click event unconsumed.
        mTvDoctorCount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(DebugActivity.newIntent(CompleteProfileActivity.this));
                return false;
            }
        });

        mEtName.setText(currentName);

        // Registers these four ids so their clicks reach onClick below.
        addOnClickListener(R.id.ll_set_depart, R.id.ll_set_hosptial, R.id.ll_set_position, R.id.btn_start_trust_doctor);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first for every click, before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_set_hosptial:
                startHospitalChooseActivity();
                break;
            case R.id.ll_set_depart:
                startDeptChooseActivity();
                break;
            case R.id.ll_set_position:
                startTitleChooseActivity();
                break;
            case R.id.btn_start_trust_doctor:
                // The network check comes before validation, so an offline user sees the
                // no-network message even when fields are blank.
                if (!CommonUtil.isOpenNetwork(this)) {
                    showToastMessage(R.string.no_network);
                    return;
                }
                // isValid shows its own toast for the first blank field, so nothing more is shown
                // here.
                if (!isValid()) return;
                // The map holds the texts exactly as displayed, so whatever a chooser or the
                // broadcast wrote is what modifyInfo sends.
                Map<String, Object> param = new HashMap<>();
                param.put("name", mEtName.getText().toString());
                param.put("hospital", mTvHosptial.getText().toString());
                param.put("department", mTvDepartment.getText().toString());
                param.put("title", mTvPosition.getText().toString());
                getPresenter().modifyInfo(param);
                break;
        }
    }

    @Override
    protected String[] getReceiverActions() {
        // Only this one action is subscribed, and onReceive acts only on it.
        return new String[] {"ACTION_UPDATE_CLINIC_TITLE"};
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        if (null == intent || TextUtils.isEmpty(intent.getAction()))
            return;
        String action = intent.getAction();
        // The hospital field takes the broadcast's "title" extra, because the hospital chooser is
        // opened by route rather than for a result.
        if ("ACTION_UPDATE_CLINIC_TITLE".equals(action)) {
            mTvHosptial.setText(intent.getStringExtra("title"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, as from a chooser closed without a pick, leaves the fields unchanged;
        // resultCode is not consulted, so any non-null data is read.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_TITLE:
                onTitleChanged(data);
                break;
            case REQUEST_SELECT_DEPARTMENT:
                onDeptChanged(data);
                break;
        }
    }


    /**
     * Reads the ChoseResult stored under "selected" and shows the value of its last choice.
     */
    private void onTitleChanged(Intent data) {
        ChoseResult selected = data.getParcelableExtra("selected");
        mTvPosition.setText(selected.getLastChoice().getValue());
    }

    private void onDeptChanged(Intent data) {
        ChoseResult selected = data.getParcelableExtra("selected");
        mTvDepartment.setText(selected.getLastChoice().getValue());
    }

    private void onHospitalChanged(Intent data) {
        ChoseResult selected = data.getParcelableExtra("selected");
        mTvHosptial.setText(selected.getLastChoice().getValue());
    }

    @Override
    protected CompleteProfilePresenter newPresenter() {
        return new CompleteProfilePresenter(this);
    }

    /**
     * Opens the practice list by route path with no request code; the picked hospital comes back
     * through onReceive.
     */
    private void startHospitalChooseActivity() {
        Route.to(getContext(), "/page/practice/list");
    }

    private void startTitleChooseActivity() {
        Intent intent = new Intent(this, TitleChooseActivity.class);
        // Passes a ChooseOption built from the section string under the chooser's parameter extra
        // key, then waits for REQUEST_SELECT_TITLE.
        intent.putExtra("com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter", new ChooseOption(getString(R.string.section)));
        startActivityForResult(intent, REQUEST_SELECT_TITLE);
    }

    private void startDeptChooseActivity() {
        Intent intent = new Intent(this, DeptChooseActivity.class);
        intent.putExtra("com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter", new ChooseOption(getString(R.string.department)));
        startActivityForResult(intent, REQUEST_SELECT_DEPARTMENT);
    }

    /**
     * Fields are checked in screen order and the first blank one stops the check with its own
     * toast, so each tap shows one message; for example, with a name filled and the hospital
     * blank, only the hospital error appears and department is never checked.
     */
    private boolean isValid() {

        if (ValueUtils.isBlank(mEtName.getText())) {
            ToastSingle.showToast(this, getString(R.string.no_name));
            return false;
        }

        if (ValueUtils.isBlank(mTvHosptial.getText())) {
            ToastSingle.showToast(this, getString(R.string.text_error_hospital_null));
            return false;
        }

        if (ValueUtils.isBlank(mTvDepartment.getText())) {
            ToastSingle.showToast(this, getString(R.string.text_error_department_null));
            return false;
        }

        if (ValueUtils.isBlank(mTvPosition.getText())) {
            ToastSingle.showToast(this, getString(R.string.text_error_doctor_title_null));
            return false;
        }


        return true;
    }

    @Override
    public void onGetCertifyDoctorCount(int count) {
        mTvDoctorCount.setText(String.valueOf(count));
    }

    @Override
    public void onCompleteSuccess() {
        // setPackage limits delivery to receivers inside this app's package.
        sendBroadcast(
                new Intent("com.garronor.privatedoctor.LOGIN")
                        .setPackage(getPackageName())
        );
    }
}
