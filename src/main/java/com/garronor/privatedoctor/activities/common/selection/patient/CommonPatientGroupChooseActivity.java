/*
 * Lets the user pick patients from two tabbed pages, one listing all patients and one listing
 * groups, and shows the running count on a footer button. onCreate reads the button text and mode
 * from the intent, wires the views and listeners, copies any preselected ids, and then asks the
 * presenter to load. The presenter answers through onPatientListsLoaded, which either builds the
 * two-page pager or swaps in a placeholder fragment when there are no groups. Both page fragments
 * get this activity as their selection listener, and updateFooter reads the selection of whichever
 * page the pager currently shows.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.TabFragmentPagerAdapter;
import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonPatientGroupChooseActivity extends BaseActivity implements View.OnClickListener, CommonPatientGroupChooseView,PatientSelectionHost,GenderSelectListener {
    /**
     * Read from the "mode" extra; being Serializable lets it travel inside an Intent, and a
     * missing value falls back to NORMAL in readIntent.
     */
    public enum Mode implements Serializable {
        WECHAT_ONLY,
        NORMAL
    }

    private CommonPatientGroupChoosePresenter presenter;
    PatientSelectFragment allFragment;
    PatientGroupSelectFragment groupFragment;
    private List<BaseFragment> fragments;
    SelectionFooterView footerView;
    String buttonText;
    private Mode mode;
    /**
     * Ids preselected by the caller, filled by readSelected and passed to the presenter along with
     * the mode; it starts empty, so loading works with nothing preselected.
     */
    private List<Long> selectedIds = new ArrayList<Long>();
    /**
     * Nothing in this class reassigns it, so getDeptId and the empty page's "deptId" argument both
     * carry -1.
     */
    private long deptId = -1L;
    private TabFragmentPagerAdapter pagerAdapter;
    RadioGroup radioGroup;
    ViewPager viewPager;
    private RadioButton allRadio;
    private RadioButton groupRadio;

    private NoGroupPatientFragment emptyFragment;

    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to createPresenter, which also stores the presenter in the field that
        // loadPatients uses later.
        return createPresenter();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // GONE makes the footer give up its layout space, and only a visible footer is refreshed,
        // because updateFooter reads from the page fragments.
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            updateFooter();
        }
    }

    @Override
    public boolean isDepartTab() {
        // This screen has no department page, so it reports false whichever tab is showing.
        return false;
    }

    @Override
    public long getDeptId() {
        return deptId;
    }

    @Override
    public boolean isWechatOnly() {
        return Mode.WECHAT_ONLY == mode;
    }

    @Override
    public void updateFooter() {
        // Page 0 is allFragment and page 1 is groupFragment, matching the order they are added in
        // onPatientListsLoaded; both exist only after that method took its non-empty branch. The
        // label gets the count appended, e.g. "Confirm" with 3 selected becomes "Confirm(3)".
        if (viewPager.getCurrentItem() == 0) {
            footerView.updateState(allFragment.getSelectionState());
            footerView.setButtonText(String.format("%s(%d)", buttonText, allFragment.getSelected().size()));
        } else {
            footerView.updateState(groupFragment.getSelectionState());
            footerView.setButtonText(String.format("%s(%d)", buttonText, groupFragment.getSelected().size()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: readIntent sets mode and buttonText before loadPatients uses them,
        // the views exist before the presenter's callback touches them, and selectedIds is filled
        // before loadPatients hands it over.
        setContentView(R.layout.common_patient_no_dept_group_choose);
        readIntent();
        initViews();
        readSelected();
        loadPatients();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing "button_text" extra falls back to the confirm string resource.
        buttonText = intent.getStringExtra("button_text");
        if (buttonText == null) {
            buttonText = getString(com.garronor.privatedoctor.R.string.confirm);
        }
        mode = (Mode) intent.getSerializableExtra("mode");
        if(mode == null) {
            mode = Mode.NORMAL;
        }
    }

    protected Presenter createPresenter() {
        presenter = new CommonPatientGroupChoosePresenter(this, this);
        return presenter;
    }

    private void loadPatients() {
        presenter.loadPatientGroups(mode, selectedIds);
    }

    private void readSelected() {
        // A null or empty "selected" list leaves selectedIds empty; ids are added to the existing
        // list, so the same list object later reaches the presenter.
        List<Long> ids = (List<Long>) getIntent().getSerializableExtra("selected");
        if (!ValueUtils.isEmpty(ids)) {
            for (Long l : ids) {
                selectedIds.add(l);
            }
        }
    }

    private void initViews() {
        allRadio = (RadioButton) findViewById(R.id.rb_left);
        groupRadio = (RadioButton) findViewById(R.id.rb_right);
        allRadio.setText(getString(R.string.selection_patient_choose_all));
        groupRadio.setText(getString(R.string.selection_patient_choose_group));

        findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.rg_selector);
        ViewUtils.setBackgroundDrawable(radioGroup, getResources().getDrawable(R.drawable.shape_radio_corners));
        // The radio group's check listener and the pager's page listener both receive this
        // activity as their host.
        radioGroup.setOnCheckedChangeListener(new ICDFormFragment(this));
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        // Stays empty until onPatientListsLoaded adds the two pages.
        fragments = new ArrayList<BaseFragment>();
        viewPager.addOnPageChangeListener(new CommonGroupPageChangeListener(this));
        footerView = (SelectionFooterView) findViewById(R.id.sfv_operation);
        footerView.setOnFooterClickEventListener(new CommonGroupFooterClickListener(this));
    }

    @Override
    public void onPatientListsLoaded(List<PatientGroupItem> myGroupList, List<PatientGroupItem> myPatientList) {
        // The group list decides which layout to show and feeds the group page.
        if (myGroupList != null && !myGroupList.isEmpty()) {
            // The pages are added all-patients first, so pager index 0 is allFragment and index 1
            // is groupFragment; myPatientList feeds the first and myGroupList the second.
            footerView.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            allFragment = new PatientSelectFragment();
            groupFragment = new PatientGroupSelectFragment();
            groupFragment.setGroups(myGroupList);
            groupFragment.setSelectionListener(this);
            allFragment.setPatients(myPatientList);
            allFragment.setSelectionListener(this);
            fragments.add(allFragment);
            fragments.add(groupFragment);
            pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this.fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            // With a null or empty group list, NoGroupPatientFragment fills fl_container with
            // deptId as its argument, while the footer and tabs are hidden; myPatientList goes
            // unused on this path.
            Bundle bundle = new Bundle();
            bundle.putLong("deptId",deptId);
            emptyFragment = new NoGroupPatientFragment();
            emptyFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, emptyFragment).commit();
            footerView.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                // Leaving through the bar's back button sets no result.
                finish();
                break;
        }
    }

    /** The patients chosen, from this screen's result. */
    public static List<Long> getResultIds(Intent data) {
        // Returns null when the result intent has no "selected" extra.
        return (List<Long>) data.getSerializableExtra("selected");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // The back key closes the screen without a result, like the bar button, and consumes
            // the event; every other key goes to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
