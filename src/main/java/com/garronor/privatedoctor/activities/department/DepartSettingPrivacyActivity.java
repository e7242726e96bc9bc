/*
 * Shows a department's privacy settings screen: who can see the home feed (patients only or
 * everyone) and whether comments are closed. When the window is initialized, it reads the stored
 * preference through the presenter and sets the radio group and checkbox to match. After that,
 * each user click on an option sends only the changed field to the server through the presenter.
 * The department id is read in onCreate and must reach the presenter's getPreference before any
 * change request, because the presenter keeps that id for the requests.
 */
package com.garronor.privatedoctor.activities.department;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class DepartSettingPrivacyActivity extends BaseActivity implements
        DepartSettingPrivacyViewer {

    private RadioGroup homeVisibleRg;
    private RadioButton homeVisiblePatientRb, homeVisibleAllRb;
    private CheckBox closeCommentCheckBox;
    /**
     * Assigned in newPresenter and used by onWindowInitialized and onClick.
     */
    private DepartSettingPrivacyPresenter presenter;
    private long departId;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depart_setting_privacy);
        homeVisibleRg = (RadioGroup) findViewById(R.id.setting_privacy_home_visible_rg);
        homeVisiblePatientRb = (RadioButton) findViewById(R.id.setting_privacy_home_visible_patient_rb);
        homeVisibleAllRb = (RadioButton) findViewById(R.id.setting_privacy_home_visible_all_rb);
        //设置评论开关
        closeCommentCheckBox = (CheckBox) findViewById(R.id.setting_privacy_colse_comment_checkbox_id);
        titleTv = (TextView)findViewById(R.id.actionbar_common_backable_title_tv);

        DepartmentInfoManager manager = ManagerFactory.getManager(DepartmentInfoManager.class);
        // The id of the department held by DepartmentInfoManager; onWindowInitialized passes it to
        // the presenter.
        departId = manager.getDepartmentInfoOnlyId().getId();

        titleTv.setText("隐私");
        
        
        //点到“仅患者”时的处理
        homeVisiblePatientRb.setOnTouchListener(new View.OnTouchListener() {
			// When this button is not yet selected, false is returned, so the touch goes on to a
			// normal click, which reaches onClick and sends the new setting.
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				//单击已经被选中的单选框时消耗事件，不再重复提交
				return e.getAction() == MotionEvent.ACTION_DOWN
						&& homeVisibleRg.getCheckedRadioButtonId() == R.id.setting_privacy_home_visible_patient_rb;
			}
		});
        
        //点到“所有人可见”时的处理
        homeVisibleAllRb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				//单击已经被选中的单选框时消耗事件，不再重复提交
				return e.getAction() == MotionEvent.ACTION_DOWN
						&& homeVisibleRg.getCheckedRadioButtonId() == R.id.setting_privacy_home_visible_all_rb;
			}
		});

        // All clicks on these views go to onClick below; the two radio buttons are also guarded by
        // the touch listeners above.
        addOnClickListener(R.id.actionbar_common_backable_left_tv
                ,R.id.setting_privacy_home_visible_doctor_friend_view
                ,R.id.setting_privacy_home_visible_patient_rb
                ,R.id.setting_privacy_home_visible_all_rb
                ,R.id.setting_privacy_colse_comment_layout_id
                ,R.id.setting_privacy_colse_comment_checkbox_id);
    }

    @Override
    protected Presenter newPresenter() {
        presenter = new DepartSettingPrivacyPresenter(this);
        return presenter;
    }

    @Override
    public void onWindowInitialized() {
    	super.onWindowInitialized();

        // check and setChecked change state in code without firing click listeners, so this sync
        // sends no requests. getPreference also stores departId in the presenter for later change
        // requests.
        DepartPreference departPreference = presenter.getPreference(departId);
        homeVisibleRg.check(
                departPreference.getFeedsAllowAll() ?
                        R.id.setting_privacy_home_visible_all_rb :
                        R.id.setting_privacy_home_visible_patient_rb);

        closeCommentCheckBox.setChecked(departPreference.getFeedsCloseComment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_common_backable_left_tv:
                finish();
                break;
            case R.id.setting_privacy_home_visible_doctor_friend_view :
                break;
            // false means patients only and true means everyone, the same mapping used when the
            // screen is filled.
            case R.id.setting_privacy_home_visible_patient_rb:
                presenter.modifyAllowSetting(false);
                break;
            case R.id.setting_privacy_home_visible_all_rb:
                presenter.modifyAllowSetting(true);
                break;
            // Tapping the row toggles the checkbox through performClick, then falls through to
            // send the checkbox's new checked state.
            case R.id.setting_privacy_colse_comment_layout_id:
                closeCommentCheckBox.performClick();
            case R.id.setting_privacy_colse_comment_checkbox_id:
                presenter.modifyCommentSetting(closeCommentCheckBox.isChecked());
                break;
        }

    }

}
