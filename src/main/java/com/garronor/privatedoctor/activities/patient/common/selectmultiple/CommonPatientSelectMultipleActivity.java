/*
 * Lets the user tick patients in an expandable list of patient groups and hands the ticked ones on
 * when the bottom button is pressed. A task on a thread pool loads the patients.
 * setupExpandableList then builds the adapter over the parallel groups and patientsByGroup lists.
 * Each selection change the adapter reports rebuilds selectedPatients and the count on the button.
 * On confirm, the selection rides on the launching intent, either to the activity named by the
 * return-class extra or back to the caller as the result.
 */
package com.garronor.privatedoctor.activities.patient.common.selectmultiple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.adapter.PatientSelectAdapter;
import com.garronor.privatedoctor.media.SelectableItem;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.controls.ThreadPool;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 共用的病人多选选择界面，由Extra控制
 * <br>选择界面，选完后跳转到传入的<code>REQUEST_RETURN_CLASS_NAME</code>指定的类里面去，未指定时以结果返回。
 * <ul>
 *     <li><b>REQUEST_RETURN_CLASS_NAME</b>： 选择完成后跳转的界面类名</li>
 *     <li><b>REQUEST_SELECT_BUTTON_TEXT</b>：底部选择按钮的文本</li>
 * </ul>
 */
public class CommonPatientSelectMultipleActivity extends BaseActivity implements View.OnClickListener, PatientSelectAdapter.SelectionListener {

    static final String TAG = CommonPatientSelectMultipleActivity.class.getSimpleName();

    public CheckBox selectAllCheckBox;

    private TextView titleView;

    private ExpandableListView listView;

    private Button shareButton;

    PatientSelectAdapter adapter;

    /**
     * Groups in display order. patientsByGroup holds one patient list per group at the same index,
     * and setupExpandableList relies on that when it reads patientsByGroup.get(i).
     */
    List<SelectableItem<PatientGroupViewModel>> groups = new ArrayList<>();

    List<List<SelectableItem<Patient>>> patientsByGroup = new ArrayList<>();

    private ArrayList<SelectableItem<Patient>> selectedPatients = new ArrayList<>();

    /**
     * 传入的要跳转到的类名
     */
    private String returnClassName;

    /**
     * 最底下选择按钮的文本
     */
    private String buttonText;


    @Override
    protected AbstractPresenter newPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_patient_select_multipe);

        titleView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        titleView.setText("分享给患者");

        listView = (ExpandableListView) findViewById(R.id.common_patient_select_multipe_exlv);
        selectAllCheckBox = (CheckBox) findViewById(R.id.common_patient_select_multipe_all_cb);
        // SelectAllClickListener replaces this listener on the box further down, so box taps never
        // reach onClick; only the label's tap does, and it forwards through performClick.
        selectAllCheckBox.setOnClickListener(this);
        // The label beside the box checks all too (onClick hands its tap to the box).
        findViewById(R.id.common_patient_select_multipe_cb_text_tv).setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.common_patient_select_multipe_share_btn);
        shareButton.setOnClickListener(this);

        findViewById(R.id.actionbar_common_backable_left_tv).setOnClickListener(this);

        // 最底部文本
        buttonText = getIntent().getStringExtra(ExtraKey.REQUEST_SELECT_BUTTON_TEXT.name());

        // 返回界面类名
        returnClassName = getIntent().getStringExtra(ExtraKey.REQUEST_RETURN_CLASS_NAME.name());

        // Without a text extra the button falls back to the next-step string. The count is
        // appended to this text later.
        if (ABTextUtil.isEmpty(buttonText)) {
            buttonText = getString(R.string.text_step_next);
        }

        // 点击全选
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        loadPatients();
    }


    /**
     * The base version supplies no presenter. Subclasses override this, and newPresenter returns
     * whatever it gives.
     */
    protected Presenter buildPresenter() {
        return null;
    }


    private void loadPatients() {
        // PatientLoadTask runs on the pool with this activity as its argument, which keeps the
        // patient query off the onCreate path.
        ThreadPool.go(new PatientLoadTask(this));
    }


    /**
     * Call this only after groups and patientsByGroup are filled, because the adapter is built
     * over those same lists and the loop indexes both by group position.
     */
    final void setupExpandableList() {
        adapter = new PatientSelectAdapter(listView, this, groups, patientsByGroup);
        adapter.setSelectionListener(this);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);

        // 默认展开所有有病人的组
        for (int i = 0; i < groups.size(); i++) {
            // Groups with at least one patient are expanded and get their selected flag set.
            // Groups with an empty list stay collapsed and are left untouched.
            if (!ABTextUtil.isEmpty(patientsByGroup.get(i))) {
                listView.expandGroup(i);
                groups.get(i).setSelected(true);
            }
        }

        // 设置展开/关闭有子项的组是的操作
        listView.setOnGroupExpandListener(new GroupExpandListener(this));
        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_common_backable_left_tv: {
                finish();
                break;
            }

            case R.id.common_patient_select_multipe_cb_text_tv: {
                // Simulates a tap on the box, so the box's own click listener runs just as if the
                // box itself were tapped.
                selectAllCheckBox.performClick();
                break;
            }
            case R.id.common_patient_select_multipe_share_btn: {
                // Nothing is sent when nothing is selected. The user is told to pick at least one
                // patient, and the screen stays open.
                if (ABTextUtil.isEmpty(selectedPatients)) {
                    com.garronor.privatedoctor.customview.toast.ToastUtil.show(this, "请至少选择一个患者");
                    return;
                }
                // Reuses the intent this activity was started with, so the extras it arrived with
                // travel along with the selection.
                Intent intent = getIntent();
                intent.putExtra(ExtraKey.REQUEST_SELECTED_PATIENTS.name(), selectedPatients);
                if (returnClassName != null) {
                    try {
                        // Loads the return class by its fully qualified name. A failed lookup is
                        // only logged.
                        intent.setClass(this, Class.forName(returnClassName));
                    } catch (ClassNotFoundException e) {
                        Logger.e(TAG, e);
                    }
                    startActivity(intent);
                } else {
                    // With no return class, a caller that started this for a result gets the same
                    // intent back, selection included, with RESULT_OK.
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 重新收集所有选中的患者，并更新按钮上的计数
     */
    public void updateSelectedCount() {
        // Clearing first drops any unticked patients. The list is then refilled in group order,
        // and in item order within each group.
        selectedPatients.clear();

        for (int i = 0; i < patientsByGroup.size(); i++) {
            for (SelectableItem<Patient> selectableItem : patientsByGroup.get(i)) {
                if (selectableItem.isSelected()) {
                    selectedPatients.add(selectableItem);
                }
            }
        }
        // For example, a button text of Share with three ticked patients reads Share(3).
        shareButton.setText(buttonText + "(" + (selectedPatients.size()) + ")");
    }


    @Override
    public void setAllSelected(boolean selected) {
        // setChecked does not fire the box's click listener, so syncing the box from the adapter
        // never re-runs select-all.
        selectAllCheckBox.setChecked(selected);
    }


    @Override
    public void onSelectionChanged() {
        updateSelectedCount();
    }


    /**
     * 传出/传入的Extra的名字
     */
    public static enum ExtraKey {
        /**
         * 选择完成的患者结果
         */
        REQUEST_SELECTED_PATIENTS,

        /**
         * 下方按钮的文本
         */
        REQUEST_SELECT_BUTTON_TEXT,

        /**
         * 发送给哪里
         */
        REQUEST_RETURN_CLASS_NAME

    }


}
