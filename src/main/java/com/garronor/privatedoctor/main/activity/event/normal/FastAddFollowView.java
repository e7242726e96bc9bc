/*
 * Offers fixed follow-up intervals of three, seven, fourteen or twenty-eight days from now. A tap
 * on one of them sets the shared alertDate, pins it to 10:30 and passes its millisecond value to
 * the listener. A tap on the tip text opens a web page for the current department, and a tap on
 * the root view asks the listener to close the popup. setDepartId should be called before the tip
 * is tapped, otherwise departId is still 0.
 */
package com.garronor.privatedoctor.main.activity.event.normal;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.Date;

/**
 * 可选固定日期的快速添加随访视图
 */
public class FastAddFollowView extends LinearLayout implements View.OnClickListener{

    /**
     * Reused for every selection; only its long value leaves the class, so changing it later does
     * not affect a time the listener has already received.
     */
    private Date alertDate = new Date();

    private FastAddFollowEventListener listener;

    private TextView mTvSettingTip;

    private long departId;

    public FastAddFollowView(Context context, FastAddFollowEventListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    private void init() {
        inflate(getContext(), R.layout.fast_add_follow_layout, this);
        mTvSettingTip = (TextView) findViewById(R.id.tv_fast_add_follow_layout_tip);
        mTvSettingTip.setText(Html.fromHtml(getContext().getString(R.string.fast_add_follow_tips)));

        this.findViewById(R.id.cb_follow_three_day).setOnClickListener(this);
        this.findViewById(R.id.cb_follow_seven_day).setOnClickListener(this);
        this.findViewById(R.id.cb_follow_fourteen_day).setOnClickListener(this);
        this.findViewById(R.id.cb_follow_one_month_day).setOnClickListener(this);
        this.findViewById(R.id.tv_fast_add_follow_layout_tip).setOnClickListener(this);
        // The container has no case in onClick, so a tap inside it is consumed with no action and
        // does not reach the root, which would dismiss the popup.
        this.findViewById(R.id.ll_fast_follow_container).setOnClickListener(this);

        this.findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_follow_three_day: {
                alertDate.setTime(ApplicationManager.getAccurateCurrentTime()
                        + TimeUtils.getOneDay() * 3L);
                onDateSelect();
            } break;
            case R.id.cb_follow_seven_day: {
                alertDate.setTime(ApplicationManager.getAccurateCurrentTime()
                        + TimeUtils.getOneDay() * 7L);
                onDateSelect();
            } break;
            case R.id.cb_follow_fourteen_day: {
                alertDate.setTime(ApplicationManager.getAccurateCurrentTime()
                        + TimeUtils.getOneDay() * 14L);
                onDateSelect();
            } break;
            case R.id.cb_follow_one_month_day: {
                // Uses a fixed 28 × getOneDay() rather than a calendar month, so the result does
                // not depend on how long the current month is.
                alertDate.setTime(ApplicationManager.getAccurateCurrentTime()
                        + TimeUtils.getOneDay() * 28L);
                onDateSelect();
            } break;

            case R.id.tv_fast_add_follow_layout_tip: {
                WebCommonActivity.newBuilder(getContext(), "/page/assistant/index")
                        .setDeptId(departId)
                        .start();
            } break;
            case R.id.root: {
                if (listener != null) {
                    listener.dismissFastPopup();
                }
            } break;
        }
    }

    private void onDateSelect()   {
        // setHours and setMinutes work in the default time zone and leave the seconds and
        // milliseconds taken from the current clock, so the reported time is 10:30 on the chosen
        // day plus those leftover seconds.
        alertDate.setHours(10);
        alertDate.setMinutes(30);
        if (listener != null) {
            listener.onDateSelect(alertDate.getTime());
        }
    }

    public interface FastAddFollowEventListener {
        void dismissFastPopup();
        void onDateSelect(long time);
    }
}
