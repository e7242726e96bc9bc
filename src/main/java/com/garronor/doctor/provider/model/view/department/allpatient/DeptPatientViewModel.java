/*
 * Wraps DeptPatient for the department patient list and uses the display name as the sort key. It
 * also adds an info type and a lookup from subscribe status to a fixed description. The static
 * statusMapper is filled once at class load with codes 0 to 6 and is shared by every instance.
 */
package com.garronor.doctor.provider.model.view.department.allpatient;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.HashMap;

/**
 * 用于在部门患者列表界面展示
 */
public class DeptPatientViewModel extends DeptPatient implements PinyinKeySortable {
    private static final String TAG = "DeptPatientViewModel";

    public static class PatientApproveStatus {

        private int statusIndex;

        private String statusDesc;

        PatientApproveStatus(int statusIndex, String statusDesc) {
            this.statusIndex = statusIndex;
            this.statusDesc = statusDesc;
        }

        public int getStatusIndex() {
            return statusIndex;
        }

        public String getStatusDesc() {
            return statusDesc;
        }
    }

    /**
     * Package-visible and mutable, so classes in this package can add or replace entries, which
     * getApproveStatusDesc then returns.
     */
    static HashMap<Integer, PatientApproveStatus> statusMapper = new HashMap<Integer, PatientApproveStatus>();

    static {
        statusMapper.put(0, new PatientApproveStatus(0, "未验证"));
        statusMapper.put(1, new PatientApproveStatus(1, "免费"));
        statusMapper.put(2, new PatientApproveStatus(2, "已付费"));
        statusMapper.put(3, new PatientApproveStatus(3, "随访结束"));
        statusMapper.put(4, new PatientApproveStatus(4, "屏蔽消息"));
        statusMapper.put(5, new PatientApproveStatus(5, "免费使用"));
        statusMapper.put(6, new PatientApproveStatus(6, "取消关注"));

    }

    public DeptPatientViewModel() {
    }

    public DeptPatientViewModel(DeptPatient deptPatient) {
        super(deptPatient);
    }

    private boolean isVip = false;

    /**
     * 返回订阅状态对应的描述
     */
    public String getApproveStatusDesc() {
        // Casts the subscribe status to int to match the map's Integer keys; a code outside 0 to 6
        // gives a null lookup, and the getStatusDesc call then throws NullPointerException.
        return statusMapper.get((int) getSubscribeStatus()).getStatusDesc();
    }

    /**
     * Starts at -1 and stays there until setInfoType is called.
     */
    private int mInfoType = -1;

    public int getInfoType() {
        return mInfoType;
    }

    public void setInfoType(int type) {
        mInfoType = type;
    }

    @Override
    public String getPendKey() {
        return getDisplayName();
    }
}
