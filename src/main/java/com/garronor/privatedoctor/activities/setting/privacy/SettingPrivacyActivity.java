/*
 * Shows and edits the user's privacy preferences: home-page visibility (patients only or everyone,
 * plus a separate friend checkbox), comment closing, approval, group-chat verification and whether
 * others can find the user. onWindowInitialized fills the controls from the presenter's
 * Preference. Each later tap in onClick sends a one-key map to the presenter's setPreference,
 * together with a callback. onSetResponse hands the boolean outcome back to that callback; for the
 * radio buttons, a failure re-checks the other option. Row views only forward to their checkbox,
 * so a row tap and a checkbox tap end in the same save.
 */
package com.garronor.privatedoctor.activities.setting.privacy;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.common.ExecuteCallBackBoolean;
import com.garronor.privatedoctor.activities.setting.common.SettingCommonPresenter;
import com.garronor.privatedoctor.activities.setting.common.SettingCommonViewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.controls.ABExecuteCallBack;

import java.util.HashMap;
import java.util.Map;

public class SettingPrivacyActivity extends BaseActivity<SettingCommonPresenter> implements SettingCommonViewer {

    /**
     * The group holds the patient and all radio buttons, so checking one unchecks the other; the
     * friend checkbox sits outside the group and is saved under its own key.
     */
    private RadioGroup homeVisibleRg;
    private RadioButton homeVisiblePatientRb;
    private RadioButton homeVisibleAllRb;
    private CheckBox homeVisibleFriendCb;
    private CheckBox needApproveCb;
    private CheckBox groupChatNeedApproveCb;

    private CheckBox peopleCanFindMeCb;//允许其他人搜索到自己

    private CheckBox closeCommentCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy);
        homeVisibleRg = (RadioGroup) findViewById(R.id.setting_privacy_home_visible_rg);
        homeVisiblePatientRb = (RadioButton) findViewById(R.id.setting_privacy_home_visible_patient_rb);
        homeVisibleAllRb = (RadioButton) findViewById(R.id.setting_privacy_home_visible_all_rb);
        homeVisibleFriendCb = (CheckBox) findViewById(R.id.setting_privacy_home_visible_doctor_friend_cb);
        closeCommentCheckBox = (CheckBox) findViewById(R.id.setting_privacy_colse_comment_checkbox_id);
        needApproveCb = (CheckBox) findViewById(R.id.setting_privacy_need_approve_cb);
        groupChatNeedApproveCb = (CheckBox) findViewById(R.id.cb_group_chat_need_approve);
        peopleCanFindMeCb = (CheckBox) findViewById(R.id.setting_privacy_can_find_cb);

        // Consuming ACTION_DOWN when this button is already the checked one stops it from
        // producing a click, so re-tapping the current choice sends no request. On an unchecked
        // button the event passes through and onClick runs.
        homeVisiblePatientRb.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                //如果点击事件为踩下事件，并且原来的选中控件也为本控件
                if (event.getAction() == MotionEvent.ACTION_DOWN && homeVisibleRg.getCheckedRadioButtonId() == R.id.setting_privacy_home_visible_patient_rb) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Same guard as the patient button, keyed on this button's own id.
        homeVisibleAllRb.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                //如果点击事件为踩下事件，并且原来的选中控件也为本控件
                if (event.getAction() == MotionEvent.ACTION_DOWN && homeVisibleRg.getCheckedRadioButtonId() == R.id.setting_privacy_home_visible_all_rb) {
                    return true;
                }else{
                    return false;
                }
            }
        });

        // Each id registered here has a matching case in onClick; both the rows and their
        // checkboxes are registered so a tap on either is handled.
        addOnClickListener(
                R.id.setting_privacy_home_visible_doctor_friend_view,
                R.id.setting_privacy_home_visible_doctor_friend_cb,
                R.id.setting_privacy_need_approve_view,
                R.id.setting_privacy_need_approve_cb,
                R.id.setting_privacy_home_visible_patient_rb,
                R.id.setting_privacy_home_visible_all_rb,
                R.id.setting_privacy_colse_comment_layout_id,
                R.id.setting_privacy_colse_comment_checkbox_id,
                R.id.cb_group_chat_need_approve,
                R.id.ll_group_chat_need_approve,
                R.id.setting_privacy_can_find_view,
                R.id.setting_privacy_can_find_cb
        );
    }

    @Override
    protected SettingCommonPresenter newPresenter() {
        return new SettingCommonPresenter(this);
    }

    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        // setChecked and check change state without a click, so filling the controls here sends
        // nothing back through onClick.
        Preference preference = getPresenter().getPreference();
        homeVisibleFriendCb.setChecked(preference.getFeedsAllowFriend());
        // A true feedsAllowAll checks the all button and false checks the patient button, so
        // exactly one visibility option is selected after loading.
        homeVisibleRg.check(preference.getFeedsAllowAll() ? R.id.setting_privacy_home_visible_all_rb : R.id.setting_privacy_home_visible_patient_rb);
        closeCommentCheckBox.setChecked(preference.getFeedsCloseComment());
        needApproveCb.setChecked(preference.isNeedApprove(true));
        groupChatNeedApproveCb.setChecked(preference.getGroupChatVerify(false));
        peopleCanFindMeCb.setChecked(preference.getAllowFindMe());
    }

    /**
     * By the time this runs, a tapped CheckBox or RadioButton has already toggled, so isChecked()
     * yields the new value to save; for example, tapping an unchecked close-comment box sends
     * {feedsCloseComment: true}.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_privacy_home_visible_patient_rb: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("feedsAllowAll", false);

                // The group has already moved to the patient button; if the save reports false,
                // the callback puts the selection back on the all button.
                getPresenter().setPreference(updateFields, new ABExecuteCallBack<Boolean>() {
                    @Override
                    public void execute(Boolean param) {
                        if (!param) {
                            //如果更改失败，还原
                            homeVisibleRg.check(R.id.setting_privacy_home_visible_all_rb);
                        }
                    }
                });
                break;
            }
            case R.id.setting_privacy_home_visible_all_rb: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("feedsAllowAll", true);

                // On failure the selection returns to the patient button, mirroring the case
                // above.
                getPresenter().setPreference(updateFields, new ABExecuteCallBack<Boolean>() {
                    @Override
                    public void execute(Boolean param) {
                        if (!param) {
                            //如果更改失败，还原
                            homeVisibleRg.check(R.id.setting_privacy_home_visible_patient_rb);
                        }
                    }
                });
                break;
            }
            // performClick toggles the checkbox and then re-enters onClick with the checkbox id,
            // so a row tap saves through the same case as a direct tap; the other row cases follow
            // this pattern.
            case R.id.setting_privacy_colse_comment_layout_id:
                closeCommentCheckBox.performClick();
                break;
            case R.id.setting_privacy_colse_comment_checkbox_id: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("feedsCloseComment", closeCommentCheckBox.isChecked());
                // The callback is handed the same checkbox whose state was just sent, so whatever
                // it does with the reply applies to this control.
                getPresenter().setPreference(updateFields, new ExecuteCallBackBoolean(closeCommentCheckBox));
                break;
            }
            case R.id.setting_privacy_need_approve_view:
                needApproveCb.performClick();
                break;
            case R.id.setting_privacy_need_approve_cb: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("needApprove", needApproveCb.isChecked());
                getPresenter().setPreference(updateFields, new ExecuteCallBackBoolean(needApproveCb));
                break;
            }
            case R.id.ll_group_chat_need_approve: {
                groupChatNeedApproveCb.performClick();
                break;
            }
            case R.id.cb_group_chat_need_approve: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("groupChatVerify", groupChatNeedApproveCb.isChecked());
                getPresenter().setPreference(updateFields, new ExecuteCallBackBoolean(groupChatNeedApproveCb));
                break;
            }
            case R.id.setting_privacy_can_find_view:
                peopleCanFindMeCb.performClick();
                break;
            case R.id.setting_privacy_can_find_cb: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("allowFindMe", peopleCanFindMeCb.isChecked());
                getPresenter().setPreference(updateFields, new ExecuteCallBackBoolean(peopleCanFindMeCb));
                break;
            }
            case R.id.setting_privacy_home_visible_doctor_friend_view: {
                homeVisibleFriendCb.performClick();
                break;
            }
            case R.id.setting_privacy_home_visible_doctor_friend_cb: {
                Map<String, Object> updateFields = new HashMap<>();
                updateFields.put("feedsAllowFriend", homeVisibleFriendCb.isChecked());
                getPresenter().setPreference(updateFields, new ExecuteCallBackBoolean(homeVisibleFriendCb));
                break;
            }
        }
    }

    @Override
    public void onSetResponse(boolean success, ABExecuteCallBack<Boolean> executeCallBack) {
        // A failed save reaches the callback as execute(false) and returns early; a success calls
        // execute(true). With a null callback, neither outcome has any effect here.
        if (!success) {
            if (executeCallBack != null) {
                executeCallBack.execute(false);
            }
            return;
        }

        if (executeCallBack != null) {
            executeCallBack.execute(true);
        }
    }

}
