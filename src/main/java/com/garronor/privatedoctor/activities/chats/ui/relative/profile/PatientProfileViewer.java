/*
 * Contract the profile presenter uses to deliver the merged property list: built-in fields first,
 * then server-defined ones.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.profile;

import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface PatientProfileViewer extends Viewer {

    /**
     * 加载指标信息
     * @param properties 指标数据
     */
    void onPatientProperties(List<PatientProperties> properties);

}
