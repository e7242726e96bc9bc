/*
 * Renders a patient card for the chat screen from a patient, a nickname, upcoming schedules, a
 * phone consult and a note. Taps on its four buttons become ChatViewListener calls. setPatientInfo
 * fills every field in one pass, while setGroupName, setPhoneConsult and setScheduleVisible change
 * single parts afterwards. Taps are ignored until setEventListener supplies a listener.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.List;

/**
 * 聊天界面弹出的患者卡片：姓名、昵称、分组、日程和电话咨询，带日程、打电话、患者设置、关闭四个操作
 *
 * @param <P> 患者
 * @param <S> 日程
 */
public class PatientChatView<P extends BasePatient, S extends BaseScheduleEvent> extends LinearLayout implements View.OnClickListener {

    public interface ChatViewListener {
        void onScheduleClick();

        void onPhoneCallClick();

        void onPatientSetClick();

        void onCloseClick();

        boolean isWeixin();
    }

    /**
     * Not final because it is set after construction, and it is null until then.
     */
    private ChatViewListener listener;
    private final TextView nameView;
    private final TextView nickNameView;
    private final TextView groupView;
    private final TextView scheduleView;
    private final TextView phoneConsultView;
    private final TextView noteView;
    private final View scheduleButton;

    public PatientChatView(Context context) {
        super(context);
        inflate(context, R.layout.chat_patient_view, this);
        nameView = (TextView) findViewById(R.id.tv_patient_name);
        nickNameView = (TextView) findViewById(R.id.tv_patient_nick_name);
        groupView = (TextView) findViewById(R.id.tv_patient_group);
        scheduleView = (TextView) findViewById(R.id.tv_patient_schedule);
        phoneConsultView = (TextView) findViewById(R.id.tv_patient_phone_consult);
        noteView = (TextView) findViewById(R.id.tv_patient_note);
        scheduleButton = findViewById(R.id.btn_patient_schedule);
        scheduleButton.setOnClickListener(this);
        findViewById(R.id.btn_patient_call).setOnClickListener(this);
        findViewById(R.id.btn_patient_set).setOnClickListener(this);
        findViewById(R.id.btn_patient_close).setOnClickListener(this);
    }

    public void setEventListener(ChatViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the schedule button and the schedule text together.
     */
    public void setScheduleVisible(boolean visible) {
        scheduleButton.setVisibility(visible ? VISIBLE : GONE);
        scheduleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGroupName(String groupName) {
        groupView.setText(groupName);
    }

    /**
     * A null consult hides the line.
     */
    public void setPhoneConsult(PhoneConsult phoneConsult) {
        if (phoneConsult == null) {
            phoneConsultView.setVisibility(GONE);
            return;
        }
        // A missing amount counts as zero cents.
        long paid = phoneConsult.getPaidInCent() == null ? 0 : phoneConsult.getPaidInCent();
        // Cents are divided by 100 as a float for the format string, so 1250 becomes 12.5 and 0
        // becomes 0.0.
        phoneConsultView.setText(getContext().getString(R.string.chat_patient_view_phone_consult, paid / 100f));
        phoneConsultView.setVisibility(VISIBLE);
    }

    /**
     * Shows the next schedules one a line, with their dates; a null or empty note is hidden.
     */
    public void setPatientInfo(P patient, String nickName, List<S> schedules, PhoneConsult phoneConsult, CharSequence note) {
        // The patient is used without a null check, so it must not be null.
        nameView.setText(patient.getDisplayName());
        nickNameView.setText(nickName);
        // A newline goes before every line except the first, so two schedules give "date
        // title\ndate title" with no trailing break. Null or empty schedules leave the text empty.
        StringBuilder sb = new StringBuilder();
        if (schedules != null) {
            for (S schedule : schedules) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(TimeUtils.getFormatDate(schedule.getEventDate())).append(' ').append(schedule.getEventTitle());
            }
        }
        scheduleView.setText(sb);
        // The consult goes through setPhoneConsult, so a null consult hides its line here as well.
        setPhoneConsult(phoneConsult);
        noteView.setText(note);
        noteView.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_patient_schedule:
                listener.onScheduleClick();
                break;
            case R.id.btn_patient_call:
                listener.onPhoneCallClick();
                break;
            case R.id.btn_patient_set:
                listener.onPatientSetClick();
                break;
            // Any id other than the three above lands here; among the registered buttons, only the
            // close button does.
            default:
                listener.onCloseClick();
                break;
        }
    }
}
