/*
 * Shows the doctor's SMS templates through SmsTemplateAdapter, which is backed by mSmses. The
 * presenter loads the templates, and onTemplatesLoaded refills the list in place. Tapping a row
 * asks for confirmation; only confirming makes the presenter send that row's template, with the
 * patient and department ids from the intent. A successful send shows a toast and closes the
 * screen.
 */
package com.garronor.privatedoctor.activities.patient.phonepatient.smstemplate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientSms;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.phonepatient.adapter.SmsTemplateAdapter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the doctor's SMS templates and, once confirmed, sends it to the patient.
 */
public class SmsTemplateActivity extends BaseActivity<SmsTemplatePresenter>
        implements SmsTemplateViewer, SmsTemplateAdapter.OnSmsTemplateClickListener {

    /**
     * The adapter reads this same list object, so it is emptied and refilled in place rather than
     * replaced.
     */
    private final List<PatientSms> mSmses = new ArrayList<>();
    private SmsTemplateAdapter mAdapter;
    private long mPatientId;
    private long mDeptId;

    public static Intent newIntent(Context context, long patientId, long deptId) {
        Intent intent = new Intent(context, SmsTemplateActivity.class);
        intent.putExtra("patientId", patientId);
        // Stored under "departId", the key onCreate reads back.
        intent.putExtra("departId", deptId);
        return intent;
    }

    @Override
    protected SmsTemplatePresenter newPresenter() {
        return new SmsTemplatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_template);
        mPatientId = getIntent().getLongExtra("patientId", -1L);
        mDeptId = getIntent().getLongExtra("departId", -1L);
        // Without a patient the screen closes before any view is set up or any template is loaded;
        // the return stops onCreate there.
        if (mPatientId == -1L) {
            showToastMessage(R.string.patient_not_found);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.actionbar_common_backable_title_tv)).setText(R.string.sms_template_title);
        addOnClickListener(R.id.actionbar_common_backable_left_tv);
        ListView listView = (ListView) findViewById(R.id.sms_template_listview_id);
        // The activity itself takes row clicks, which arrive in onItemClick.
        mAdapter = new SmsTemplateAdapter(this, listView, mSmses, this);
        listView.setAdapter(mAdapter);
        getPresenter().loadTemplates();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_common_backable_left_tv) {
            finish();
        }
    }

    @Override
    public void onItemClick(final int position) {
        // Position is captured final, so the confirm listener sends the row that was tapped;
        // nothing is sent unless the confirm button runs that listener.
        showConfirmDialog(getString(R.string.text_tips),
                getString(R.string.text_patient_msg_from_phone_hint_notify_by_sms_alert),
                getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().sendSms(mPatientId, mDeptId, position);
                    }
                });
    }

    @Override
    public void onTemplatesLoaded(List<PatientSms> smses) {
        mSmses.clear();
        // A null template list leaves the list empty.
        if (smses != null) {
            mSmses.addAll(smses);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSmsSent() {
        showToastMessage(R.string.text_patient_msg_from_phone_hint_notify_by_sms_success);
        // The screen closes only after the server accepts the send.
        finish();
    }
}
