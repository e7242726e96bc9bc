/*
 * Contract for a screen that shows patients of a BasePatient subtype: the on-prefixed methods
 * report finished block, unblock, clear-history, delete, favourite and add operations back to the
 * screen, while the last four methods each take the patient to act on.
 */
package com.garronor.privatedoctor.activities.patient.common.mvp;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.core.base.Viewer;

public interface PatientCommonViewer<T extends BasePatient> extends Viewer {

    /**
     * 挂起患者成功
     */
    void onBlockPatient();

    /**
     * 解挂患者成功
     */
    void onUnblockPatient();

    /**
     * 删除聊天信息
     * @param position 删除的是哪一条记录
     */
    void onClearHistoryMessage(T patient, int position);

    /**
     * 删除患者记录
     */
    void onDeletePatient(T patient);

    /**
     * 收藏/取消收藏成功
     * @param addingToFavorite  true 为收藏，false为取消收藏操作
     */
    void onFavorOptSuccess(boolean addingToFavorite);

    /**
     * 收藏操作失败
     *
     * @param message
     */
    void onFavorOptFail(String message);

    /**
     * 添加患者成功
     */
    void onAddPatientSuccess();

    void blockPatient(T patient);

    void unblockPatient(T patient);

    void clearHistoryMessage(T patient);

    void deletePatient(T patient);
}
