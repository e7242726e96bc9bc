/*
 * Edits one patient group: its name and the ids of its patients. onCreate reads the group id and
 * whether the group belongs to the department, which fetches the department id. It then prefills
 * from an optional existing group. The patient picker is opened for a result, and its ids replace
 * mPatientIds. Save checks the name, then the nested presenter updates a group with a positive id
 * or creates a new one. Delete removes the group. A successful save or delete returns RESULT_OK
 * and closes the form; a failure shows the server's message.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.PatientMultiSelectionActivity;
import com.garronor.privatedoctor.activities.common.selection.PatientSelectionFragment;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientGroupService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 分组表单: names a patient group and picks its patients, then creates it, or saves or deletes the
 * group that was passed in (under {@link IntentKey}, with "groupId" and "deleteGroup").
 * "isDept" makes it a group of the doctor's department.
 */
public class GroupFormActivity extends BaseActivity<GroupFormActivity.GroupFormPresenter> {

    public enum IntentKey {
        GROUP, DEPT_GROUP
    }

    /**
     * The request code that onActivityResult matches for the patient picker.
     */
    private static final int REQUEST_CHOOSE_PATIENTS = 1;

    private EditText mNameInput;
    private TextView mPatientsView;
    /**
     * Set to -1 when no "groupId" extra is given, which makes save create a new group.
     */
    private long mGroupId;
    /**
     * null unless the form is for a department group and a department is found. It is passed as is
     * to the picker and to every server call.
     */
    private Long mDepartId;
    /**
     * Never null. It starts empty and is replaced by the shown group's ids or by the picker's
     * result, which falls back to an empty array.
     */
    private long[] mPatientIds = new long[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_form);
        mNameInput = (EditText) findViewById(R.id.et_group_name);
        mPatientsView = (TextView) findViewById(R.id.tv_group_patients);

        Intent intent = getIntent();
        mGroupId = intent.getLongExtra("groupId", -1L);
        if (intent.getBooleanExtra("isDept", false)) {
            // Only the department id is used here; a missing department leaves mDepartId null.
            DepartmentInfo departmentInfo = ((DepartmentInfoManager) ManagerFactory.getManager(DepartmentInfoManager.class)).getDepartmentInfoOnlyId();
            mDepartId = departmentInfo != null ? departmentInfo.getId() : null;
            // The department path reads DEPT_GROUP and the personal path reads GROUP. Both are
            // optional, and without one the form starts blank.
            DepartmentPatientGroupViewModel group = (DepartmentPatientGroupViewModel) intent.getSerializableExtra(IntentKey.DEPT_GROUP.name());
            if (group != null) {
                showGroup(group, group.getPatientList());
            }
        } else {
            PatientGroupViewModel group = (PatientGroupViewModel) intent.getSerializableExtra(IntentKey.GROUP.name());
            if (group != null) {
                showGroup(group, group.getPatientList());
            }
        }
        // Runs after the prefill, so the count shows the group's patients, or 0 for a new group.
        showPatientCount();
        // The delete button is shown only when the caller sets "deleteGroup".
        findViewById(R.id.btn_group_delete).setVisibility(intent.getBooleanExtra("deleteGroup", false) ? View.VISIBLE : View.GONE);
        addOnClickListener(R.id.tv_group_patients, R.id.btn_group_save, R.id.btn_group_delete);
    }

    /**
     * Takes the base group type so both group kinds share the prefill. A null patient list leaves
     * the previous ids, which are empty at first.
     */
    private void showGroup(BasePatientGroup group, List<? extends BasePatient> patients) {
        mNameInput.setText(group.getGroupName());
        if (patients != null) {
            mPatientIds = new long[patients.size()];
            for (int i = 0; i < patients.size(); i++) {
                mPatientIds[i] = patients.get(i).getId();
            }
        }
    }

    private void showPatientCount() {
        mPatientsView.setText(getString(R.string.group_form_patients, mPatientIds.length));
    }

    @Override
    protected GroupFormPresenter newPresenter() {
        return new GroupFormPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_group_patients:
                // The picker opens with the current ids checked and allows unchecking all of them,
                // so a group can be saved with no patients.
                startActivityForResult(PatientMultiSelectionActivity.newIntent(this,
                        new PatientSelectionFragment.PatientSelectionConfig()
                                .setDepartmentId(mDepartId)
                                .setPatientIds(mPatientIds)
                                .setSelectionMode(PatientSelectionFragment.PatientSelectionConfig.EditMode.EDITABLE)
                                .setCheckNoneEnable(true)), REQUEST_CHOOSE_PATIENTS);
                break;
            case R.id.btn_group_save:
                // A blank name is refused before any request is made.
                String name = mNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToastMessage(R.string.group_form_name_empty);
                } else {
                    // The id array is turned into a list for the service call.
                    getPresenter().save(mGroupId, name, ValueUtils.asList(mPatientIds), mDepartId);
                }
                break;
            case R.id.btn_group_delete:
                getPresenter().delete(mGroupId, mDepartId);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored on cancel and for other requests, so the earlier selection stays.
        if (requestCode == REQUEST_CHOOSE_PATIENTS && resultCode == RESULT_OK) {
            long[] ids = PatientSelectionFragment.getResult(data).getPatientIds();
            // A null array from the picker means no patients. Replacing it with an empty array
            // keeps mPatientIds non-null for the count.
            mPatientIds = ids != null ? ids : new long[0];
            showPatientCount();
        }
    }

    /** The group is saved on the server; the lists reload it when they show again. */
    void onGroupSaved() {
        setResult(RESULT_OK);
        finish();
    }

    static class GroupFormPresenter extends Presenter<BaseViewer> {

        private final GroupFormActivity mActivity;

        GroupFormPresenter(GroupFormActivity activity) {
            super(activity);
            mActivity = activity;
        }

        /** Updates the group of a positive id, else creates one. */
        void save(long groupId, String name, List<Long> patientIds, Long departId) {
            PatientGroupService service = XRWrapper.createService(PatientGroupService.class);
            // For example, groupId 7 calls updateGroup, while -1 or 0 calls newGroup with a fresh
            // random UUID string and a copy of the id list.
            enqueue(groupId > 0
                    ? service.updateGroup(name, patientIds, groupId, departId)
                    : service.newGroup(name, UUID.randomUUID().toString(), new ArrayList<>(patientIds), departId), new Callback());
        }

        void delete(long groupId, Long departId) {
            enqueue(XRWrapper.createService(PatientGroupService.class).deleteGroup(groupId, departId), new Callback());
        }

        /**
         * Save and delete share this handler, so both close the form the same way on success.
         */
        private class Callback extends RequestCallback<BaseViewer, XRResponse> {
            Callback() {
                super(getViewer());
            }

            @Override
            public void onResponse(XRResponse response) {
                // On failure the form stays open with the server's message so the doctor can try
                // again.
                if (response.isSuccess()) {
                    mActivity.onGroupSaved();
                } else {
                    mActivity.showToastMessage(response.getMsg());
                }
            }
        }
    }
}
