/*
 * Turns a patient's subscription status and payment kind into display values: a hint line, an icon
 * resource, service and payment labels, follow-up days or messages left, and flags for monthly,
 * per-message and call service. The constructor and setPatient both run updatePayment, which
 * switches on the subscription status and hands off to freeTrial, paidMonthOrCount or
 * patientApprovedOut. The getters only read the fields these methods last wrote. Fields are never
 * reset first, so a case that does not assign a field keeps the value an earlier update left in
 * it.
 */
package com.garronor.privatedoctor.activities.patient.trialservice.util;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatientPayment {

    private static final String TAG = "PatientPayment";

    /**
     * Default trial length in days and message count, assigned for status 1, status 3 and the
     * expired payment kind 9.
     */
    private static final int DEFAULT_DAY = 2;
    private static final int DEFAULT_MESSAGE = 5;

    private BasePatient patient;

    private String paymentHint;

    private int paymentResId;
    private int followLeft;
    private String followLeftDesc;
    private String serviceDesc;
    private boolean timesEnable;
    private boolean monthEnable;
    private boolean callEnable;
    /**
     * Starts true and is set to false only by the paid branch.
     */
    private boolean showDaysRootView = true;

    private String paymentDesc;

    /**
     * Formats year, month, day and 24-hour time to the second in the China locale; it is a
     * per-instance formatter, so each PatientPayment has its own.
     */
    public SimpleDateFormat formatNYRHMS = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss", Locale.CHINA);

    private int trialServiceDay;
    private int trialServiceCount;
    /**
     * Set to 1 for permanent free follow-up (status 1), 2 for time-limited trial (status 5) and 0
     * for ended service (status 3 or payment 9); other statuses leave it as it was.
     */
    private int trialServiceMode;

    public PatientPayment(BasePatient patient) {
        this.patient = patient;
        // The patient must not be null here, because updatePayment reads its subscription status
        // straight away.
        updatePayment();
    }

    public void setPatient(BasePatient patient) {
        this.patient = patient;
        updatePayment();
    }

    public void updatePayment() {
        // The status is narrowed to int; any value other than 1 to 6 matches no case and leaves
        // every field unchanged.
        switch ((int) patient.getSubscribeStatus()) {
            case 1:
                // Status 1 is permanent free follow-up: no hint, free icon, and no remaining count
                // is set.
                trialServiceMode = 1;
                trialServiceDay = DEFAULT_DAY;
                trialServiceCount = DEFAULT_MESSAGE;
                this.paymentHint = "";
                this.paymentResId = R.drawable.icon_patient_trial_service_free;
                serviceDesc = "免费随访";
                followLeftDesc = "永久免费";
                paymentDesc = "免费随访";
                break;
            case 2:
                paidMonthOrCount();
                break;
            case 3:
                // Status 3 stores the default trial values and then shows the ended state.
                trialServiceMode = 0;
                trialServiceDay = DEFAULT_DAY;
                trialServiceCount = DEFAULT_MESSAGE;
                patientApprovedOut();
                break;
            case 4:
                // Statuses 4 and 6 show the ended state but differ only in paymentDesc; unlike
                // patientApprovedOut they leave serviceDesc and the trial fields untouched.
                this.paymentHint = "患者无法主动联系您";
                this.paymentResId = R.drawable.icon_patient_trial_service_out_date;
                this.followLeftDesc = "已结束";
                paymentDesc = "已屏蔽";
                followLeft = 0;
                break;
            case 5:
                // freeTrial overwrites trialServiceDay with the real days left but leaves
                // trialServiceCount as it was.
                trialServiceMode = 2;
                freeTrial();
                break;
            case 6:
                this.paymentHint = "患者无法主动联系您";
                this.paymentResId = R.drawable.icon_patient_trial_service_out_date;
                this.followLeftDesc = "已结束";
                paymentDesc = "患者取消关注微信";
                followLeft = 0;
                break;
        }
    }

    /**
     * 免费随访信息，剩余天数，剩余消息量 初始化
     */
    private void freeTrial() {
        long freeCount = patient.getConsultMessageLeft();   // 剩余消息
        // Any nonzero message count counts, so a negative count with no end date also takes this
        // branch and falls through all three inner cases, keeping the old hint and followLeftDesc.
        if (patient.getEndDate() > 0 || freeCount != 0) {// 有天数或有消息量
            // Days left are rounded to the nearest day and floored at 1. An end 36 hours away
            // gives 1.5, which rounds to 2; one 10 hours away gives 0.42, which rounds to 0 and is
            // raised to 1; an end date of 0 or in the past goes negative and also becomes 1.
            followLeft = trialServiceDay = Math.max(1, Math.round((patient.getEndDate() - ApplicationManager.getAccurateCurrentTime()) * 1f / (3600 * 1000 * 24)));

            this.serviceDesc = "免费随访";
            if (freeCount > 0 && patient.getEndDate() > 0) {   //天数消息量都有
                followLeftDesc = String.format(Locale.CHINA, "还剩%d条", freeCount);
                paymentHint = String.format(Locale.CHINA, "免费随访，患者在%1$d天内还能发送%2$d条消息", followLeft, freeCount);
            } else if (freeCount > 0) {    // 没天数 有消息量
                followLeftDesc = String.format(Locale.CHINA, "还剩%d条", freeCount);
                paymentHint = String.format(Locale.CHINA, "免费随访，患者还剩%d条消息可以发送", freeCount);
            } else if (patient.getEndDate() > 0) {  // 没消息量 有天数
                followLeftDesc = String.format(Locale.CHINA, "还剩%d天", followLeft);
                paymentHint = String.format(Locale.CHINA, "免费随访，还剩%d天", followLeft);
            }
            this.paymentResId = R.drawable.icon_patient_trial_service_free;
            // Payment kind 9 labels the trial as expired; any other kind labels it a time-limited
            // free follow-up.
            paymentDesc = patient.getPayment() == 9 ? "过期" : "限时免费随访";
        } else {
            patientApprovedOut();
        }
    }

    /**
     * 免费随访天数
     */
    public int getTrialServiceDay() {
        return trialServiceDay;
    }

    /**
     * 免费随访条数
     */
    public int getTrialServiceCount() {
        return trialServiceCount;
    }

    public int getTrialServiceMode() {
        return trialServiceMode;
    }

    /**
     * 包月包图文信息
     */
    private void paidMonthOrCount() {
        // Paid plans hide the days view and clear the remaining count before the payment kind
        // picks labels and flags.
        followLeft = 0;
        followLeftDesc = "";
        showDaysRootView = false;
        switch (patient.getPayment()) {
            case 4:  //电话咨询
                callEnable = true;
                // Passes the end time in milliseconds straight to DateFormat, which formats a
                // Number as a timestamp.
                this.paymentHint =  formatNYRHMS.format(patient.getEndDate()) + "到期";
                this.paymentResId = R.drawable.icon_patient_trial_service_times;
                paymentDesc = "电话咨询";
                break;
            case 2: // VIP包月
                monthEnable = true;
                this.paymentHint = PdUtil.formatNYR.format(patient.getEndDate()) + "到期";
                this.paymentResId = R.drawable.icon_patient_trial_service_vip;
                paymentDesc = "VIP包月";
                serviceDesc = "包月咨询";
                followLeftDesc = String.format("%s到期", PdUtil.formatNYRHM.format(new Date(patient.getEndDate())));
                break;
            case 3: // VIP图文
                timesEnable = true;
                this.paymentHint = formatNYRHMS.format(patient.getEndDate()) + "到期";
                this.paymentResId = R.drawable.icon_patient_trial_service_times;
                paymentDesc = "VIP图文";
                serviceDesc = "图文咨询";
                followLeftDesc = String.format("%s到期", PdUtil.formatNYRHM.format(new Date(patient.getEndDate())));
                break;
            // Kind 0 sets only paymentDesc, so the hint, icon and serviceDesc keep their earlier
            // values.
            case 0:
                paymentDesc = "电话咨询";
                break;
            case 9:  // 过期
                // The expired kind resets the trial defaults and shows the same ended state as
                // status 3.
                trialServiceMode = 0;
                trialServiceDay = DEFAULT_DAY;
                trialServiceCount = DEFAULT_MESSAGE;
                patientApprovedOut();
                break;
        }
    }

    /**
     * Shared ended state: the same "patient cannot contact you" text serves as both the hint and
     * followLeftDesc, and followLeft drops to 0.
     */
    private void patientApprovedOut() {
        String hint = "患者无法主动联系您";
        this.paymentHint = hint;
        this.paymentResId = R.drawable.icon_patient_trial_service_out_date;
        this.serviceDesc = "随访结束";
        this.followLeftDesc = hint;
        paymentDesc = "过期";
        followLeft = 0;
    }

    /**
     * Returns 0 with no patient and -1 for permanent free status 1; otherwise it rounds the whole
     * days to the end date upward. 36 hours left gives 2, 10 hours gives 1, and 10 hours past
     * gives ceil(-0.42) = 0.
     */
    private int getDay() {
        if (patient == null) {
            return 0;
        }
        if (1L == patient.getSubscribeStatus()) {
            return -1;
        }
        return (int) Math.ceil(((patient.getEndDate() - ApplicationManager.getAccurateCurrentTime()) / (3600 * 1000 * 24.0)));
    }

    public String getFollowLeftDesc() {
        return followLeftDesc;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public boolean isTimesEnable() {
        return timesEnable;
    }

    public boolean isMonthEnable() {
        return monthEnable;
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    /**
     * 支付界面剩余的文字信息
     */
    public String getPaymentHint() {
        return paymentHint;
    }

    @Override
    public String toString() {
        // Lists the patient, the labels, the flags and the formatter, but not the trial counters,
        // followLeft or serviceDesc.
        return "PatientPayment{" +
                "patient=" + patient +
                ", paymentHint='" + paymentHint + '\'' +
                ", paymentResId=" + paymentResId +
                ", followLeftDesc='" + followLeftDesc + '\'' +
                ", timesEnable=" + timesEnable +
                ", monthEnable=" + monthEnable +
                ", callEnable=" + callEnable +
                ", showDaysRootView=" + showDaysRootView +
                ", paymentDesc='" + paymentDesc + '\'' +
                ", formatNYRHMS=" + formatNYRHMS +
                '}';
    }
}
