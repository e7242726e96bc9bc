/*
 * Callbacks that the template presenter and list use to update the SMS template screen.
 */
package com.garronor.privatedoctor.activities.department.chat.smstemplate;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientSmsTemplateRespone;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 科室短信模版列表的视图
 */
public interface SmsTemplateView extends Viewer {

    /** 确认是否发送第 position 个模版 */
    void showSmsAlertDialog(int position);

    /**
     * Receives the raw server response rather than a ready list.
     */
    void onTemplateLoaded(PatientSmsTemplateRespone response);

    /**
     * Called by the presenter after the server accepts the notice.
     */
    void onSmsNotifySuccess();
}
