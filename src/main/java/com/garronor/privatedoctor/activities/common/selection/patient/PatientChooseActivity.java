/*
 * Hosts a single-patient picker fragment and hands the chosen patient back to the caller. onCreate
 * reads "deptId" (default -1) and "mode" (default WECHAT_ONLY) from the intent and passes them to
 * DateSetListener.newInstance. The fragment reports a pick through onPatientSelected, which puts
 * the patient under "result" and finishes with RESULT_OK. Tapping the no-patient layout also
 * finishes with RESULT_OK but with no "result" extra, so callers must handle a missing patient.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

/**
 * 选择某一个病人的界面
 * intent中可传deptId，缺省为-1
 */
public class PatientChooseActivity extends BaseActivity implements DateSetListener.OnPatientSelectedListener {

    private DateSetListener fragment;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_choose);
        getToolBar();
        setTitle(R.string.title_activity_patient_choose);


        Intent intent = getIntent();
        long deptId = intent.getLongExtra("deptId",-1);
        PatientMultiChooseView.Mode mode = (PatientMultiChooseView.Mode) intent.getSerializableExtra("mode");
        // Unlike PatientMultiChooseActivity, a missing mode here defaults to WECHAT_ONLY rather
        // than NORMAL.
        if(mode == null) {
            mode = PatientMultiChooseView.Mode.WECHAT_ONLY;
        }
        fragment = DateSetListener.newInstance(deptId,mode);
        // replace puts the picker into fl_container, dropping any fragment that was already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,fragment).commit();

        addOnClickListener( R.id.layout_none_patient);
    }

    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.layout_none_patient: //暂无患者
                Intent intent = new Intent();
                // The result is RESULT_OK with an empty intent, so "result" is absent on this
                // path.
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    public void onPatientSelected(BasePatient patient) {
        Intent intent = new Intent();
        intent.putExtra("result",patient);
        setResult(RESULT_OK, intent);
        finish();
    }
}
