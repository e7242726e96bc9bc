/*
 * Shows a department's patients as an expandable list grouped by letter, with a letter index
 * beside it. onCreate reads the department id from the intent and asks the presenter to load that
 * department's patients. The presenter is built with this activity as its DeptPatientSortView, and
 * it hands the data back through showPatientList, which fills the adapter, expands every group and
 * updates the count footer. The back button closes the screen, and tapping the empty view opens
 * AddPatientActivity for the same department.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientGroupOption;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.AddPatientActivity;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.wangjie.androidbucket.customviews.verticalmenu.SheetItem;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

public class DeptPatientSortActivity extends BaseActivity implements DeptPatientSortView {

    private RelativeLayout actionBarView;

    private TextView titleText;
    private View emptyView;
    private View footerView;
    private TextView footerText;
    private View patientsLayout;
    private AssortView assortView;

    ExpandableListView expandableList;
    PatientGroupAdapter adapter;

    /**
     * Read from the "departId" extra and left at -1 when the extra is missing; both the load and
     * the add-patient intent get this value.
     */
    private long departId;

    /**
     * Assigned only in createPresenter, so that must run before onCreate calls loadPatients, or
     * that call fails on a null reference.
     */
    private DeptPatientSortPresenter presenter;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dept_patient_sort_by_character);
        initViews();
        findViewById(R.id.actionbar_common_backable_view).setBackgroundResource(R.color.dept_title_color);

        // Views are bound first so the presenter's callback always finds the adapter and list
        // ready.
        departId = getIntent().getLongExtra("departId", -1);
        presenter.loadPatients(departId);
    }

    protected Presenter createPresenter() {
        // The activity is passed twice: once as the context and once as the view the presenter
        // reports back to.
        presenter = new DeptPatientSortPresenter(this,this);
        return presenter;
    }

    private void initViews() {
        expandableList = (ExpandableListView) findViewById(R.id.patient_sort_by_character_list_id);
        assortView = (AssortView) findViewById(R.id.patient_sort_by_character_contacts_assort);
        titleText = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        patientsLayout = findViewById(R.id.patient_sort_by_character_patients_layout_id);
        emptyView = findViewById(R.id.ll_empty_patient);
        actionBarView = (RelativeLayout) findViewById(R.id.actionbar_common_backable_view);
        actionBarView.setBackgroundColor(getResources().getColor(R.color.dept_title_color));
        titleText.setText("按字母排序");
        // Inflated without a parent because the list takes ownership of it through addFooterView.
        footerView = LayoutInflater.from(this).inflate(R.layout.tab_doctor_all_friend_list_footer, null);
        footerText = (TextView) footerView
                .findViewById(R.id.tab_doctor_all_friend_list_footer_txt_id);

        // The footer is added before setAdapter because older ListView versions refuse footers
        // added after an adapter. It stays hidden until updatePatientCount sees a positive total.
        expandableList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        adapter = new PatientGroupAdapter(this);

        expandableList.setAdapter(adapter);
        expandableList.setOnChildClickListener(new ChildClickListener(this));
        // Both ids are routed to onClick below.
        addOnClickListener(R.id.actionbar_common_backable_left_tv,R.id.ll_empty_patient);
        expandableList.setOnItemLongClickListener(new ItemLongClickListener(this));

        // The window's decor view is handed to the letter index together with the listener that
        // reacts to letter touches.
        assortView.setOnTouchAssortListener(getWindow().getDecorView(), createLetterListener());
    }

    public AssortView.OnTouchAssortListener createLetterListener() {
        return new LetterSelectListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_backable_left_tv:finish(); break;
            // Opens the add-patient screen for the department shown here, which is -1 if no id was
            // passed.
            case R.id.ll_empty_patient:startActivity(AddPatientActivity.newIntent(this, departId));break;
            default:break;
        }
    }

    /**
     * Builds a new list on each call holding one sheet item with its title, text colour and action
     * code set.
     */
    final List<SheetItem> createSheetItems() {
        List<SheetItem> items = new ArrayList<SheetItem>();
        items.add(new SheetItem().setTitle("设置").setTextColor(Color.parseColor("#0288CE")).setAction(9));
        return items;
    }

    @Override
    public void showPatientList(List<DeptPatientGroupOption> list, int totalNum) {
        adapter.notifyDataSetChanged();
        adapter.setGroupOptionList(list);

        // Every group is expanded, so patients appear under their letter without a tap; the loop
        // bound is the adapter's count after the new list is set.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableList.expandGroup(i);
        }
        updatePatientCount(totalNum);
    }

    private void updatePatientCount(int num) {
        // For zero or a negative total nothing is changed, so the list, empty view and footer keep
        // whatever visibility they already had.
        if (num > 0) {
            patientsLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            footerView.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            // Fills the placeholders in the patient_num string: ${blue_a} and ${blue_b} wrap the
            // text between them in a blue font tag, and ${num} becomes the total, so 12 gives
            // "12". Html.fromHtml then turns the tags into coloured text.
            footerText.setText(Html.fromHtml(getString(R.string.patient_num).replace("${blue_a}", "<font color=\"#2198C8\">")
                    .replace("${blue_b}", "</font>")
                    .replace("${num}", num + "")));
        }
    }

}
