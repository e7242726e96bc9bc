/*
 * Shows the doctor's stored phone numbers as a single-choice list with the selected number
 * checked, and lets the doctor add a new mobile number. The data lives in DoctorPhoneManager.
 * mPhones mirrors the manager's list so that adapter positions map to DoctorPhone objects. Adding
 * a number validates it, stores it as selected and redraws the list. Tapping a row marks it
 * selected, returns its number under RESULT_CONTENT and closes the screen.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.doctor.DoctorPhoneManager;
import com.garronor.doctor.provider.dal.pojo.DoctorPhone;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的电话号码: picks the number the doctor is called on, or adds one. The number picked becomes
 * the selected one and goes back under {@link IntentKey#RESULT_CONTENT}.
 */
public class DoctorPhoneNumberListActivity extends BaseActivity {

    public enum IntentKey {
        RESULT_CONTENT
    }

    private final DoctorPhoneManager mManager = new DoctorPhoneManager();
    /**
     * Runs parallel to the adapter's strings: index i in both lists is the same phone, and
     * onItemClick relies on that.
     */
    private final List<DoctorPhone> mPhones = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mNewPhoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_phone_number_list);
        mNewPhoneInput = (EditText) findViewById(R.id.et_doctor_phone_new);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_doctor_phones);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        addOnClickListener(R.id.btn_doctor_phone_add);
        // Makes sure the login phone is among the numbers.
        mManager.getSelected();
        showPhones();
    }

    private void showPhones() {
        mPhones.clear();
        mPhones.addAll(mManager.getDoctorPhoneNumberList());
        // Both lists are rebuilt from scratch, so a number never appears twice after an add.
        mAdapter.clear();
        ListView listView = (ListView) findViewById(R.id.lv_doctor_phones);
        for (int i = 0; i < mPhones.size(); i++) {
            mAdapter.add(mPhones.get(i).getPhone());
            // The check state comes from each stored flag. In single choice mode, checking a row
            // unchecks the one checked before, so if several rows are flagged only the last of
            // them shows as checked.
            listView.setItemChecked(i, mPhones.get(i).isSelected());
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // There is no presenter; the manager is called directly on the main thread.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_doctor_phone_add) {
            String phone = mNewPhoneInput.getText().toString().trim();
            // Anything that isValueUtils.isMobileNO rejects is refused with a toast, and the typed
            // text is left in place to be corrected.
            if (!ValueUtils.isMobileNO(phone)) {
                showToastMessage(R.string.doctor_phone_invalid);
                return;
            }
            // Stored with the current time and selected set to true. The input is then cleared and
            // the list reread so the new number shows with its check state.
            mManager.createOrUpdatePhone(new DoctorPhone().setPhone(phone).setAddTime(System.currentTimeMillis()).setSelected(true));
            mNewPhoneInput.setText("");
            showPhones();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The DoctorPhone returned by setSelected supplies the number sent back. The extra is
        // keyed by the enum constant's name.
        DoctorPhone phone = mManager.setSelected(mPhones.get(position));
        setResult(RESULT_OK, new Intent().putExtra(IntentKey.RESULT_CONTENT.name(), phone.getPhone()));
        finish();
    }
}
