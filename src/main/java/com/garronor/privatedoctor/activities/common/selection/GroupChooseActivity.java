/*
 * Lists patient groups, either the doctor's own or a department's, and lets the user pick, add,
 * rename or delete one. A deptId extra of -1 selects doctor groups, and any other value selects
 * department groups. That choice fixes the adapter, the presenter's mode and which branch each
 * callback takes. Add and rename open ShortCommonResultFormActivity with request codes 4097 and
 * 4098, and the text that comes back is sent to the presenter. Picking a group returns it as the
 * "selected" extra and finishes the screen. Group packets pushed from the server trigger a full
 * reload.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.select.EditableChooseOption;

import java.io.Serializable;
import java.util.List;

/**
 * 选择Activity
 */
public class GroupChooseActivity extends EditableChooseActivity implements GroupChooseView {

    public GroupChoosePresenter presenter;
    /**
     * This comes from the "current" extra and is passed to every loadGroups call, including
     * reloads.
     */
    private String currentGroupName;


    private GroupType groupType;

    /**
     * The edit paths remember the group being renamed here until the form returns. For a given
     * group type, only the matching one of these two fields is set.
     */
    private PatientGroup selectedGroup;
    private long deptId;
    private DeptPatientGroup selectedDeptGroup;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initData() {
        // Any value other than -1 means a department, and only then is the action bar tinted with
        // the department color.
        deptId = getIntent().getLongExtra("deptId", -1);
        if(deptId != -1) {
            findViewById(R.id.action_bar).setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        }
        presenter.loadGroups(currentGroupName);
    }

    protected Presenter createPresenter() {
        // groupType and deptId are read at creation time, so they are taken from the intent here.
        deptId = getIntent().getLongExtra("deptId", -1);
        groupType = deptId == -1 ? GroupType.DOCTOR_PATIENT_GROUP : GroupType.DEPT_PATIENT_GROUP;
        return presenter = new GroupChoosePresenter(this, this, groupType, deptId);
    }

    @Override
    protected void readIntentExtras() {
        Intent data = getIntent();
        assert data != null;
        // deptId is read from the intent here, so the group type does not depend on initData.
        deptId = data.getLongExtra("deptId", -1);
        groupType = deptId == -1 ? GroupType.DOCTOR_PATIENT_GROUP : GroupType.DEPT_PATIENT_GROUP;
        currentGroupName = data.getStringExtra("current");
    }

    @Override
    protected void onItemChosen(EditableChooseOption option) {
        // Each branch returns the option's data under "selected" with RESULT_OK, so the caller
        // must read it as the matching group type.
        switch (groupType) {
            case DOCTOR_PATIENT_GROUP:
                returnPatientGroup(option);
                break;
            case DEPT_PATIENT_GROUP:
                returnDeptGroup(option);
                break;
        }
    }

    private void returnDeptGroup(EditableChooseOption<DeptPatientGroup> option) {
        Intent data = new Intent();
        data.putExtra("selected", option.getData());
        setResult(RESULT_OK, data);
        finish();
    }

    private void returnPatientGroup(EditableChooseOption<PatientGroup> option) {
        Intent data = new Intent();
        data.putExtra("selected", option.getData());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onItemDelete(EditableChooseOption option) {
        // Every type that is not a department falls to the doctor-group path.
        switch (groupType) {
            case DEPT_PATIENT_GROUP:
                deleteDeptGroup(option);
                break;
            default:
                deletePatientGroup(option);
                break;
        }
    }

    @Override
    protected void onItemEdit(EditableChooseOption option) {
        switch (groupType) {
            case DEPT_PATIENT_GROUP:
                editDeptGroup(option);
                break;
            default:
                editPatientGroup(option);
                break;
        }
    }

    private void editDeptGroup(EditableChooseOption<DeptPatientGroup> option) {
        selectedDeptGroup = option.getData();
        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.FormExtra.INIT_VALUE.name(), selectedDeptGroup.getGroupName());
        intent.putExtra(ShortCommonResultFormActivity.FormExtra.HINT_FORM.name(), getString(R.string.group_choose_edit_hint));
        // The request code 4098 routes the edited name to renameGroup in onActivityResult.
        startActivityForResult(intent, 4098);
    }

    private void editPatientGroup(EditableChooseOption<PatientGroup> option) {
        selectedGroup = option.getData();
        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.FormExtra.INIT_VALUE.name(), selectedGroup.getGroupName());
        intent.putExtra(ShortCommonResultFormActivity.FormExtra.HINT_FORM.name(), getString(R.string.group_choose_edit_hint));
        startActivityForResult(intent, 4098);
    }

    @Override
    protected View createHeaderView() {
        View headerView = LinearLayout.inflate(this, R.layout.common_group_choose_header, null);
        TextView addTextView = (TextView) headerView.findViewById(R.id.tv_text);
        addTextView.setText(getString(R.string.add_more));
        headerView.setOnClickListener(new AddGroupClickListener(this));
        return headerView;
    }

    final void openAddForm() {
        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.FormExtra.HINT_FORM.name(), "");
        // deptId stays -1 for doctor groups, so the form gets -1 when no department applies.
        intent.putExtra(ShortCommonResultFormActivity.FormExtra.DEPART_ID.name(), deptId);
        // The request code 4097 routes the entered name to addGroup in onActivityResult.
        startActivityForResult(intent, 4097);

    }

    private void deleteDeptGroup(EditableChooseOption<DeptPatientGroup> option) {
        presenter.deleteDeptGroup(option.getData());
    }

    private void deletePatientGroup(EditableChooseOption<PatientGroup> option) {
        presenter.deletePatientGroup(option.getData());
    }

    @Override
    protected EditableChooseAdapter createAdapter() {
        EditableChooseAdapter adapter = null;
        // The adapter follows groupType, so groupType must already be set from the intent when
        // this runs.
        switch (groupType) {
            case DEPT_PATIENT_GROUP:
                adapter = new DeptGroupAdapter(this, this, this);
                break;
            default:
                adapter = new PatientGroupAdapter(this, this, this);
                break;
        }

        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled form changes nothing, and the remembered group from an edit stays set.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4097:
                presenter.addGroup(data.getStringExtra(ShortCommonResultFormActivity.FormExtra.RESULT_FORM_CONTENT.name()));
                break;
            case 4098:

                // Both remembered groups are passed, and the presenter works out which one applies
                // from its own group type.
                presenter.renameGroup(selectedDeptGroup, selectedGroup, data.getStringExtra(ShortCommonResultFormActivity.FormExtra.RESULT_FORM_CONTENT.name()));
                break;
        }
    }

    @Override
    public void onListLoaded(List<EditableChooseOption> optionList) {
        setOptionList(optionList);
    }

    public void reload() {
        presenter.loadGroups(currentGroupName);
    }


    /**
     * A push for either group stanza reloads the whole list, so changes made elsewhere appear
     * here.
     */
    @WSCallback(stanza = {Stanza.DEPT_GROUP, Stanza.PATIENT_GROUP})
    private void onPacketReceiver(Stanza stanza, List<Packet> packetList) {
        reload();
    }

    public enum GroupType implements Serializable {
        DOCTOR_PATIENT_GROUP,
        DEPT_PATIENT_GROUP
    }
}
