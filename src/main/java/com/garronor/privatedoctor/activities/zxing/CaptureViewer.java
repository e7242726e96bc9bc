/*
 * Callback contract through which CapturePresenter hands the doctor contacts found for a scanned
 * QR URL back to the scan screen.
 */
package com.garronor.privatedoctor.activities.zxing;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface CaptureViewer extends Viewer {

    /**
     * 根据二维码URL查询到医生信息后的回调
     */
    public void onSearchByUrlCallBack(List<DoctorContact> doctorList);
}
