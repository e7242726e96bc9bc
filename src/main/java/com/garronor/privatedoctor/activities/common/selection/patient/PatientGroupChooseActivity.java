/*
 * Lets the user pick patient groups from two tabbed pages, the user's own patients and the
 * department's patients, with a footer that shows the selection count. onCreate only sets the
 * layout and starts an Rx chain: PatientGroupPrepareOnSubscribe runs on the io scheduler, and
 * PatientGroupPrepareSubscriber gets the launch intent and receives the result on the main thread.
 * initViews, readSelected and loadPatients are package-private and are not called from inside this
 * class. The presenter replies through onPatientListsLoaded, which adds one page per list, either
 * a selection page or a placeholder, and installs the pager. Leaving by the bar or the back key
 * returns RESULT_OK with "cancel" set to true.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.TabFragmentPagerAdapter;
import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;
import com.garronor.privatedoctor.activities.patient.fragment.NoPatientFragment;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientGroupChooseActivity extends BaseActivity implements View.OnClickListener, PatientGroupChooseView,GenderSelectListener {

    /**
     * Serializable so buildIntent can store it as the "mode" extra.
     */
    public enum ChooseMode implements Serializable {
        WECHAT_ONLY,
        NORMAL
    }

    private PatientGroupChoosePresenter presenter;
    PatientGroupSelectFragment myPatientFragment;
    PatientGroupSelectFragment departFragment;
    List<BaseFragment> fragments;
    /**
     * deptId, buttonText and mode are package-private and never assigned in this class, so they
     * must be set from outside before initViews and loadPatients read them.
     */
    long deptId;
    SelectionFooterView footerView;
    String buttonText;
    ChooseMode mode;
    /**
     * Filled by readSelected and passed to the presenter by loadPatients.
     */
    private List<Long> selectedIds = new ArrayList<Long>();

    TextView highlightView;
    float tabWidth;

    private TabFragmentPagerAdapter pagerAdapter;
    RadioGroup radioGroup;
    ViewPager viewPager;
    RadioButton allRadio;
    RadioButton departRadio;

    /**
     * The names are crossed: emptyMyFragment holds the department page's NoDeptPatientFragment,
     * while emptyDepartFragment holds the my-patients page's NoPatientFragment.
     */
    private NoDeptPatientFragment emptyMyFragment;
    private NoPatientFragment emptyDepartFragment;

    // 顶部bar
    View actionBar;

    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to createPresenter, which keeps the presenter for loadPatients.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_patient_group_choose);

        loadIntentDepartments();

    }

    private void loadIntentDepartments() {

        final Intent intent = getIntent();

        // The preparation work runs on an io thread, and observing on the main thread lets the
        // subscriber touch views; the launch intent captured above is handed to the subscriber.
        rx.Observable
                .create(new PatientGroupPrepareOnSubscribe(this))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PatientGroupPrepareSubscriber(this, intent));
    }

    protected Presenter createPresenter() {

        presenter = new PatientGroupChoosePresenter(this);
        return presenter;
    }

    final void loadPatients() {

        // Needs mode, deptId and selectedIds in place first; the presenter answers through
        // onPatientListsLoaded.
        presenter.loadPatientGroups(mode, deptId, selectedIds);
    }

    final void readSelected() {
        // This reads "selected" as a List, but buildIntent stores a String under that key. Only a
        // List extra is read; any other value leaves the selection empty.
        Serializable extra = getIntent().getSerializableExtra("selected");
        List<Long> ids = extra instanceof List ? (List<Long>) extra : null;
        if (!ValueUtils.isEmpty(ids)) {
            for (Long l : ids) {
                selectedIds.add(l);
            }
        }
    }

    final void initViews() {
        allRadio = (RadioButton) findViewById(R.id.rb_left);
        departRadio = (RadioButton) findViewById(R.id.rb_right);
        allRadio.setText(getString(R.string.my_patient));
        departRadio.setText(getString(R.string.depart_patient));

        findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
        actionBar = findViewById(R.id.choose_patient_action_bar);

        radioGroup = (RadioGroup) findViewById(R.id.rg_selector);
        highlightView = (TextView) findViewById(R.id.highlight_tab_bg);

        // 设置高光块的样式
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(80f);
        ViewUtils.setBackgroundDrawable(highlightView, drawable);
        // The highlight is sized to one tab: half the radio group's measured width by its full
        // height. The halving is integer division, so a 601px group gives 300, and tabWidth stores
        // 300.0 with the odd pixel dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.getViewMeasuredWidth(radioGroup) / 2, ViewUtils.getViewMeasuredHeight(radioGroup));
        tabWidth = ViewUtils.getViewMeasuredWidth(radioGroup) / 2;
        highlightView.setLayoutParams(params);

        highlightView.setAlpha(0.9f);

        ViewUtils.setBackgroundDrawable(radioGroup, getResources().getDrawable(R.drawable.shape_radio_corners));
        ViewUtils.setBackgroundDrawable(highlightView, getResources().getDrawable(R.drawable.shape_corners_white));
        // The radio group's check listener and the pager's page listener both receive this
        // activity.
        radioGroup.setOnCheckedChangeListener(new PropertiesLoadListener(this));
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        fragments = new ArrayList<BaseFragment>();
        viewPager.addOnPageChangeListener(new PatientGroupPageChangeListener(this));
        footerView = (SelectionFooterView) findViewById(R.id.sfv_operation);
        // Shows buttonText with no count until updateFooter appends one, so buttonText must be set
        // before initViews runs.
        footerView.setButtonText(buttonText);
        footerView.setOnFooterClickEventListener(new PatientGroupFooterClickListener(this));

    }

    private Toast toast = null;

    final void showMixedToast() {
        // The Toast is created once and kept, so repeated calls show the same Toast object.
        if (toast == null) {
            toast = Toast.makeText(this, "您不能同时给您的患者\n和科室患者群发消息哦！", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void addMyPatientsPage(List<PatientGroupItem> myPatient) {
        // A non-empty list becomes a selectable page, while null or empty adds a NoPatientFragment
        // placeholder; either way one page is added, so this page keeps index 0.
        if (myPatient != null && !myPatient.isEmpty()) {
            myPatientFragment = new PatientGroupSelectFragment();
            myPatientFragment.setGroups(myPatient);
            myPatientFragment.setSelectionListener(this);
            fragments.add(myPatientFragment);
        } else {
            emptyDepartFragment = new NoPatientFragment();
            fragments.add(emptyDepartFragment);
        }
    }

    public void addDepartPage(List<PatientGroupItem> departPatient) {
        // Works like addMyPatientsPage but falls back to NoDeptPatientFragment; because it is
        // called second, this page sits at index 1.
        if (departPatient != null && !departPatient.isEmpty()) {
            departFragment = new PatientGroupSelectFragment();
            departFragment.setGroups(departPatient);
            departFragment.setSelectionListener(this);
            fragments.add(departFragment);
        } else {
            emptyMyFragment = new NoDeptPatientFragment();
            fragments.add(emptyMyFragment);
        }

    }

    @Override
    public void onPatientListsLoaded(List<PatientGroupItem> myPatient, List<PatientGroupItem> departPatient) {
        // The call order fixes the indices, my patients at 0 and department at 1, which
        // isDepartTab and updateFooter depend on; the adapter is built only after both pages are
        // in the list.
        addMyPatientsPage(myPatient);
        addDepartPage(departPatient);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                // Closing from the bar still returns RESULT_OK, so the caller tells it apart from
                // a real choice by the "cancel" extra being true.
                Intent intent = new Intent();
                intent.putExtra("cancel", true);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // The back key returns the same cancel result as the bar button and consumes the
            // event; other keys go to the superclass.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("cancel", true);
                setResult(RESULT_OK, intent);
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 构建启动该界面的intent
     *
     * @param context  上下文
     * @param title    顶部标题
     * @param json     从外部页面传入已选中的群发列表
     * @param deptId   科室id
     * @param okButton 未使用
     * @param mode     选择模式
     * @return intent
     */
    public static Intent buildIntent(Context context, String title, String json, Long deptId, String okButton, ChooseMode mode) {
        // okButton is never written, so no "button_text" extra is set; json goes in as a String
        // under "selected".
        Intent intent = new Intent(context, PatientGroupChooseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("selected", json);
        intent.putExtra("deptId", deptId);
        intent.putExtra("mode", mode);
        return intent;
    }

    public static List<Long> readSelectedIds(Intent intent) {
        // Returns the "selected" extra cast to a list, or null when it is absent.
        return (List<Long>) intent.getSerializableExtra("selected");
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // GONE frees the footer's space; only a visible footer is refreshed from the current page.
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            updateFooter();
        }
    }
    /**
     * 判断当前是否处于科室页
     *
     * @return 判断结果
     */
    @Override
    public boolean isDepartTab() {
        // 当前是否处于科室页面
        return viewPager.getCurrentItem() == 1;

    }

    @Override
    public long getDeptId() {
        return deptId;
    }

    public void updateFooter() {
        PatientGroupSelectFragment fragment;

        // Index 0 reads myPatientFragment and any other index reads departFragment; the label gets
        // the count appended, e.g. "Send" with 2 groups selected becomes "Send(2)".
        if (viewPager.getCurrentItem() == 0) {
            fragment = myPatientFragment;
        } else {
            fragment = departFragment;
        }
        footerView.updateState(fragment.getSelectionState());
        footerView.setButtonText(String.format("%s(%d)", buttonText, fragment.getSelected().size()));

    }
}
