/*
 * Footer for a follow-up form with three switches (alert me, alert patient, patient visible) and
 * an alert-time row. Tapping a switch's row toggles that switch. Any change to either alert switch
 * reruns refreshAlertUI, which shows the alert-time row only while at least one alert is on.
 * Tapping the alert-time row opens a dialog with a WheelView over schedule_alert_array; confirming
 * stores the chosen index and its text, while item 0 turns both alerts off. The getters expose the
 * current choices to the host.
 */
package com.garronor.privatedoctor.customview.followup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.wheelview.WheelView;

import java.util.Arrays;

/**
 * 随访footer view
 *
 *
 */
public class FollowUpFooterView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private SwitchCompat alertMeCb;
    private SwitchCompat alertPatientCb;
    private SwitchCompat patientVisibleCb;
    private TextView alertDisplayTv;
    private View alertDisplayView;

    /**
     * Index into schedule_alert_array of the last confirmed alert time. It starts at 7 and is
     * preselected in the wheel each time the dialog opens.
     */
    private int selectAlertDateIndex = 7;

    public FollowUpFooterView(Context context) {
        super(context);
        initialize(context);
    }

    public FollowUpFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FollowUpFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public FollowUpFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        inflate(mContext, R.layout.follow_up_add_pattern_lv_footer, this);
        alertMeCb = (SwitchCompat) findViewById(R.id.follow_up_add_pattern_lv_footer_alert_me_cb);
        // Both alert listeners fire on every change, including setChecked from onClick, fillDate
        // or the dialog, so row visibility follows the switches. initialize never calls
        // refreshAlertUI, so the row's first visibility comes from the layout.
        alertMeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                refreshAlertUI();
            }
        });
        alertPatientCb = (SwitchCompat) findViewById(R.id.follow_up_add_pattern_lv_footer_alert_patient_cb);
        alertPatientCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                refreshAlertUI();
            }
        });
        alertDisplayTv = (TextView) findViewById(R.id.follow_up_add_pattern_lv_footer_alert_display_tv);
        // Clicks are caught on separate row views, and onClick flips the matching switch.
        findViewById(R.id.follow_up_add_pattern_lv_footer_alert_me_view).setOnClickListener(this);
        findViewById(R.id.follow_up_add_pattern_lv_footer_alert_patient_view).setOnClickListener(this);
        findViewById(R.id.patient_visible_layout).setOnClickListener(this);
        alertDisplayView = findViewById(R.id.follow_up_add_pattern_lv_footer_alert_display_view);
        alertDisplayView.setOnClickListener(this);
        patientVisibleCb = (SwitchCompat) findViewById(R.id.patient_visible_cb);
    }

    public int getSelectAlertDateIndex() {
        return selectAlertDateIndex;
    }

    public boolean getIsAlertPatient() {
        // Returns false rather than throwing if the switch was not found in the layout.
        return alertPatientCb != null && alertPatientCb.isChecked();
    }

    public boolean getIsAlertMe() {
        return alertMeCb != null && alertMeCb.isChecked();
    }

    public boolean isPatientVisible() {
        return patientVisibleCb != null && patientVisibleCb.isChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_up_add_pattern_lv_footer_alert_me_view:
                alertMeCb.setChecked(!alertMeCb.isChecked());
                break;

            case R.id.follow_up_add_pattern_lv_footer_alert_patient_view:
                alertPatientCb.setChecked(!alertPatientCb.isChecked());
                break;

            case R.id.follow_up_add_pattern_lv_footer_alert_display_view:
                // A fresh content view and WheelView are built on each open and kept in wv, so the
                // confirm callback reads the wheel from this dialog.
                View wheelContentView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_content, null);
                wv = (WheelView) wheelContentView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(1);
                wv.setItems(Arrays.asList(getResources().getStringArray(R.array.schedule_alert_array)));
                wv.setSeletion(selectAlertDateIndex);
                new AlertDialog.Builder(mContext)
                        .setTitle("选择提醒时间")
                        .setView(wheelContentView)
                        .setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 acts as the off choice and clears both alert switches,
                                // which hides the alert-time row. selectAlertDateIndex keeps its
                                // old value, so the next open starts from the last real choice.
                                // The dialog has only a confirm button, so dismissing it changes
                                // nothing.
                                if (wv.getSeletedIndex() == 0) {
                                    alertPatientCb.setChecked(false);
                                    alertMeCb.setChecked(false);
                                    refreshAlertUI();
                                } else {
                                    alertDisplayTv.setText(wv.getSeletedItem());
                                    // Any other item updates both the shown text and the index.
                                    // For example, confirming item 3 shows that array entry, and
                                    // getSelectAlertDateIndex then returns 3.
                                    selectAlertDateIndex = wv.getSeletedIndex();
                                }
                            }
                        }).show();
                break;

            case R.id.patient_visible_layout:
                patientVisibleCb.setChecked(!patientVisibleCb.isChecked());
                break;
        }
    }


    private WheelView wv;

    /**
     * 刷新提醒显示.
     */
    public void refreshAlertUI() {
        // Example: alert me off and alert patient on gives VISIBLE; both off gives GONE.
        alertDisplayView.setVisibility(alertMeCb.isChecked() || alertPatientCb.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Restores saved state. setChecked fires the alert listeners when a value differs, which
     * reruns refreshAlertUI. Only the text is set here; selectAlertDateIndex stays as it was.
     */
    public void fillDate(String displayTime, boolean alertMe, boolean alertPatient, boolean patientVisible) {
        alertDisplayTv.setText(displayTime);
        alertMeCb.setChecked(alertMe);
        alertPatientCb.setChecked(alertPatient);
        patientVisibleCb.setChecked(patientVisible);
    }
}
