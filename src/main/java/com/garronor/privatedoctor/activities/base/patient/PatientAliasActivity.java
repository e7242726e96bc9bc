/*
 * Edit screen for one patient's alias, for either a department patient or a personal one, chosen
 * by the department id in the launching intent. onCreate reads the ids and asks the presenter to
 * load the patient, and the matching load callback fills the text field. The Save menu item writes
 * the edited text into that patient object and hands it to the presenter. On a successful save the
 * launching intent, carrying the new alias and any group and child positions, is returned as the
 * result so the caller can find the row to update.
 */
package com.garronor.privatedoctor.activities.base.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class PatientAliasActivity extends BaseActivity<PatientAliasPresenter> implements PatientAliasViewer {

    /**
     * Longest alias accepted, counted in characters of the text field.
     */
    private static final int MAX_LENGTH = 1023;
    public static final String PARAMS_GROUP_POSITION = "GROUP_POSITION";
    public static final String PARAMS_CHILD_POSITION = "CHILD_POSITION";

    public static final String RESULT_CONTENT = "CONTENT";
    private EditText mContentView;
    private ImageView mDeleteView;
    private long mDeptId;
    private int mGroupPosition = -1;
    private int mChildPosition = -1;
    private long mPatientId;
    private BasePatient mBasePatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_form);
        mContentView = (EditText) findViewById(R.id.et_remark);
        mContentView.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text.
                mDeleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

        });
        mDeleteView = (ImageView)findViewById(R.id.iv_clear);
        mDeleteView.setOnClickListener(this);
        Intent intent = getIntent();
        // Missing extras default to -1; a department id above -1 also switches the toolbar to the
        // department color.
        mDeptId = intent.getLongExtra("departId", -1);
        mPatientId = intent.getLongExtra("patientId", -1);
        if(mDeptId > -1){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        // Loading is asynchronous, so the field stays empty until onPatientLoad or
        // onDeptPatientLoad runs.
        getPresenter().loadPatient(mDeptId, mPatientId);
        if (null != mBaseToolbar) {
            mBaseToolbar.setNavigationIcon(R.drawable.ic_clear);
        }

    }

    @Override
    protected PatientAliasPresenter newPresenter() {
        return new PatientAliasPresenter(this);
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.iv_clear:
                mContentView.setText("");
                break;
        }
    }

    @Override
    public void onPatientLoad(Patient basePatient) {
        if(basePatient != null){
            mBasePatient = basePatient;
            if(basePatient.getAlias() != null){
                mContentView.setText(basePatient.getAlias());
                // Puts the cursor after the last character of the loaded alias.
                mContentView.setSelection(mContentView.length());
            }
        }
    }

    @Override
    public void onDeptPatientLoad(DeptPatient basePatient){
        if(basePatient != null){
            mBasePatient = basePatient;
            if(basePatient.getAlias() != null){
                mContentView.setText(basePatient.getAlias());
                mContentView.setSelection(mContentView.length());
            }
        }

    }

    @Override
    public void onSaveResult(boolean success) {
        if(success){
            // Reuses the launching intent, so positions put in by the five-argument newIntent come
            // back to the caller alongside RESULT_CONTENT.
            Intent data = getIntent();
            // mBasePatient already holds the new alias, set in save before the request was sent.
            data.putExtra(RESULT_CONTENT, mBasePatient.getAlias());
            setResult(RESULT_OK, data);
            finish();
        }else{
            showToastMessage("保存失败");
        }
    }

    /**
     * If the patient has not loaded yet, mBasePatient is null and this does nothing.
     */
    private void save(){
        if (mBasePatient == null) {
            return;
        }
        // For example, 1024 characters shows the dialog and nothing is sent, while 1023 passes.
        if (mContentView.length() > MAX_LENGTH) {
            showInfoDialog("内容过长");
            return;
        }

        // The object changes before the server answers; if the save fails it still holds the
        // edited alias in memory.
        mBasePatient.setAlias(mContentView.getText().toString());
        getPresenter().savePatientAlias(mDeptId, mBasePatient);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_patient_alias, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_save:
                save();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public static Intent newIntent(Context context, long deptId, long patientId) {
        Intent intent = new Intent(context, PatientAliasActivity.class);
        intent.putExtra("departId", deptId);
        intent.putExtra("patientId", patientId);
        return intent;
    }

    /**
     * Use this overload when the caller needs to know which list row to refresh. Read the values
     * back with getGroupPosition and getChildPosition, which return -1 when absent.
     */
    public static Intent newIntent(Context context, long deptId, long patientId, int groupPosition, int childPosition) {
        Intent intent = newIntent(context, deptId, patientId);
        intent.putExtra(PARAMS_GROUP_POSITION, groupPosition);
        intent.putExtra(PARAMS_CHILD_POSITION, childPosition);
        return intent;
    }

    public static int getGroupPosition(Intent data){
        return data.getIntExtra(PARAMS_GROUP_POSITION, -1);
    }

    public static int getChildPosition(Intent data){
        return data.getIntExtra(PARAMS_CHILD_POSITION, -1);
    }
}
