/*
 * Lets the user pick several patients from a single list, optionally scoped to a department, with
 * the count shown on a footer button. onCreate reads deptId, the preselected ids, the button text,
 * the title and the mode from the intent, builds the action bar and footer, and then asks the
 * presenter to load. onPatientsLoaded fills PatientSelectFragment, makes this activity its
 * selection listener and puts it into fl_container. updateFooter then reads that fragment's
 * selection state and count.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

public class PatientMultiChooseActivity extends BaseActivity implements PatientMultiChooseView,PatientSelectionHost {

    private PatientMultiChoosePresenter presenter;
    PatientSelectFragment patientFragment;
    private long deptId;
    private String title;
    SelectionFooterView footerView;
    String buttonText;
    private PatientMultiChooseView.Mode mode;

    private List<Long> selectedIds = new ArrayList<Long>();

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_patient_multi_choose);

        readIntent();
        initViews();
        loadPatients();
    }

    private void loadPatients() {
        // readIntent has already set deptId, mode and selectedIds, so the presenter gets values
        // that are never null.
        presenter.loadPatients(deptId, mode, selectedIds);
    }

    protected Presenter createPresenter() {
        presenter = new PatientMultiChoosePresenter<>(this, this);
        return presenter;
    }

    private void initViews() {
        TextView actionBarTitle;
        actionBarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        // Any deptId other than the default -1 marks department scope and recolors the action bar.
        if (deptId != -1L) {
            findViewById(R.id.patient_choose_action_bar).setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        }
        // A null title falls back to the patient string resource.
        if (title != null) {
            actionBarTitle.setText(title);
        } else {
            actionBarTitle.setText(getString(R.string.patient));
        }
        // Back and footer clicks go to listener objects that hold this activity.
        findViewById(R.id.tv_actionbar_back).setOnClickListener(new MultiChooseBackClickListener(this));
        footerView = (SelectionFooterView) findViewById(R.id.sfv_operation);
        footerView.setOnFooterClickEventListener(new MultiChooseFooterClickListener(this));

        // The fragment exists from here on, but it gets its data and is attached only in
        // onPatientsLoaded.
        patientFragment = new PatientSelectFragment();
    }

    private void readIntent() {
        Intent intent = getIntent();
        deptId = intent.getLongExtra("deptId", -1L);

        // The "selected" list from the intent is used directly instead of being copied; when the
        // extra is absent, a new empty list keeps selectedIds from being null.
        selectedIds = (List<Long>) intent.getSerializableExtra("selected");
        if (selectedIds == null) {
            selectedIds = new ArrayList<Long>();
        }

        buttonText = intent.getStringExtra("button_text");
        if (buttonText == null) {
            buttonText = getString(com.garronor.privatedoctor.R.string.confirm);
        }

        title = intent.getStringExtra("title");

        // A missing mode defaults to NORMAL, unlike PatientChooseActivity, which defaults to
        // WECHAT_ONLY.
        mode = (PatientMultiChooseView.Mode) intent.getSerializableExtra("mode");
        if (mode == null) {
            mode = PatientMultiChooseView.Mode.NORMAL;
        }
    }

    @Override
    public void onPatientsLoaded(List<PatientGroupItem> patientList) {
        patientFragment.setPatients(patientList);
        patientFragment.setSelectionListener(this);
        // replace puts the list into fl_container, dropping any fragment that was already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, patientFragment).commit();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // GONE frees the footer's space; only a visible footer is refreshed.
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            updateFooter();
        }
    }

    @Override
    public void updateFooter() {
        footerView.updateState(patientFragment.getSelectionState());
        // With nothing selected, the label reads like "Confirm(0)".
        footerView.setButtonText(String.format("%s(%d)", buttonText, patientFragment.getSelected().size()));
    }

    @Override
    public long getDeptId() {
        return deptId;
    }

    @Override
    public boolean isWechatOnly() {
        return PatientMultiChooseView.Mode.WECHAT_ONLY == mode;
    }
}
