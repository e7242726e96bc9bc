/*
 * Lists a patient's stored numbers from PatientPhoneDao as a single-choice list with the selected
 * one checked, and lets the doctor add a valid mobile number or pick a row. Every change goes
 * through select, which clears the selected flag for this patient and department before saving the
 * chosen row as selected; showPhones then rereads the database. Picking a row returns its number
 * with RESULT_OK and closes, while adding stays on screen. Patient and department ids come from
 * the intent and key every DAO call.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientPhoneDao;
import com.garronor.doctor.provider.dal.pojo.PatientPhone;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者的电话号码: picks the number a patient is called on, or adds one. The number picked becomes
 * the patient's selected one and goes back under {@link IntentKey#RESULT_CONTENT}.
 */
public class PhoneNumberListActivity extends BaseActivity {

    private static final String TAG = "PhoneNumberListActivity";

    public enum IntentKey {
        PATIENT_ID, DEPART_ID, RESULT_CONTENT
    }

    /**
     * showPhones fills mPhones and mAdapter in the same order, so a list position indexes mPhones
     * directly in onItemClick.
     */
    private final List<PatientPhone> mPhones = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mNewPhoneInput;
    private long mPatientId;
    private long mDepartId;

    public static Intent newIntent(Context context, long patientId, long departId) {
        return new Intent(context, PhoneNumberListActivity.class)
                .putExtra(IntentKey.PATIENT_ID.name(), patientId)
                .putExtra(IntentKey.DEPART_ID.name(), departId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_phone_number_list);
        // Both ids default to -1 when the extra is missing.
        mPatientId = getIntent().getLongExtra(IntentKey.PATIENT_ID.name(), -1L);
        mDepartId = getIntent().getLongExtra(IntentKey.DEPART_ID.name(), -1L);
        mNewPhoneInput = (EditText) findViewById(R.id.et_doctor_phone_new);
        // The single-choice row layout draws the radio mark under CHOICE_MODE_SINGLE; which row is
        // checked is set in showPhones.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_doctor_phones);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        addOnClickListener(R.id.btn_doctor_phone_add);
        // keepOwnPhone runs before showPhones so that a number it saves shows up on the first
        // display.
        keepOwnPhone();
        showPhones();
    }

    /**
     * With no number selected, the patient's own (which the call screen dials meanwhile) is kept as the
     * selected one, so the list holds it.
     */
    private void keepOwnPhone() {
        // A positive department id looks the patient up among that department's patients,
        // otherwise the plain patient record is used; a null result skips the save.
        BasePatient patient = mDepartId > 0
                ? ManagerFactory.getManager(DepartmentPatientManager.class).queryPatientByDepartIdAndPatientId(mDepartId, mPatientId)
                : ManagerFactory.getManager(PatientManager.class).queryByPatientId(mPatientId);
        try {
            // Saves only when the patient has a non-empty phone and nothing is selected yet for
            // this patient and department, so once any number is selected, reopening the screen
            // adds nothing.
            if (patient != null && !ValueUtils.isEmpty(patient.getPhone()) && !getDao().hasSelected(mPatientId, mDepartId)) {
                PatientPhone phone = new PatientPhone();
                phone.setPatientId(mPatientId);
                phone.setDeptId(mDepartId);
                phone.setPhone(patient.getPhone());
                phone.setCreated(System.currentTimeMillis());
                select(phone);
            }
        } catch (SQLException e) {
            // On a DAO error the own number is not saved, and the list shows whatever showPhones
            // can read.
            Logger.e(TAG, e);
        }
    }

    private PatientPhoneDao getDao() throws SQLException {
        return DatabaseHelper.getXDao(DaoAlias.PATIENT_PHONE);
    }

    /**
     * Both lists are cleared before reloading so rows are not duplicated on each refresh.
     */
    private void showPhones() {
        mPhones.clear();
        mAdapter.clear();
        try {
            // On an SQLException the list stays empty.
            mPhones.addAll(getDao().queryAll(mPatientId, mDepartId));
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        ListView listView = (ListView) findViewById(R.id.lv_doctor_phones);
        for (int i = 0; i < mPhones.size(); i++) {
            mAdapter.add(mPhones.get(i).getPhone());
            // In single-choice mode, checking one row unchecks the others, so after a change the
            // selected row is the one left checked.
            listView.setItemChecked(i, mPhones.get(i).getSelected());
        }
    }

    /** Makes the phone the patient's only selected one. */
    private void select(PatientPhone phone) throws SQLException {
        // The clear comes before the save so the row saved next is the one left selected.
        getDao().clearSelected(mPatientId, mDepartId);
        phone.setSelected(true);
        getDao().createOrUpdate(phone);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_doctor_phone_add) {
            String number = mNewPhoneInput.getText().toString().trim();
            // The trimmed text must pass isMobileNO; otherwise a toast is shown and the input is
            // kept for correction.
            if (!ValueUtils.isMobileNO(number)) {
                showToastMessage(R.string.doctor_phone_invalid);
                return;
            }
            // The new number is saved without checking whether it is already in the list.
            PatientPhone phone = new PatientPhone();
            phone.setPatientId(mPatientId);
            phone.setDeptId(mDepartId);
            phone.setPhone(number);
            phone.setCreated(System.currentTimeMillis());
            try {
                select(phone);
            } catch (SQLException e) {
                Logger.e(TAG, e);
            }
            // The input is cleared even when the save failed and was only logged.
            mNewPhoneInput.setText("");
            // Reloads so the added number appears, checked as the selected one.
            showPhones();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position matches mPhones because showPhones fills both lists in the same order.
        PatientPhone phone = mPhones.get(position);
        try {
            select(phone);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        // The number is returned even if select failed and was only logged.
        setResult(RESULT_OK, new Intent().putExtra(IntentKey.RESULT_CONTENT.name(), phone.getPhone()));
        finish();
    }
}
