/*
 * Wraps a Patient for list display. It supplies the display name as the pinyin sort key, a
 * description of the subscribe status, and an info type and VIP flag held outside the Patient
 * data.
 */
package com.garronor.doctor.provider.model.view.patient;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.HashMap;

/**
 * 病人列表对应的病人对象
 */
public class PatientViewModel extends Patient implements PinyinKeySortable {
    /**
     * Shared by all instances; maps subscribe status codes 0 to 6 to their status records and is
     * filled once by the static block below.
     */
    static HashMap<Integer, PatientApproveStatus> statusMapper;

    /**
     * Holds -1 until setInfoType assigns a value.
     */
    private int mInfoType = -1;

    private boolean isVip = false;

    static {
        statusMapper = new HashMap<>();
        statusMapper.put(0,new PatientApproveStatus(0,"未验证"));
        statusMapper.put(1,new PatientApproveStatus(1,"免费"));
        statusMapper.put(2,new PatientApproveStatus(2,"已付费"));
        statusMapper.put(3,new PatientApproveStatus(3,"随访结束"));
        statusMapper.put(4,new PatientApproveStatus(4,"屏蔽消息"));
        statusMapper.put(5,new PatientApproveStatus(5,"免费使用"));
        statusMapper.put(6,new PatientApproveStatus(6,"取消关注"));
    }

    public PatientViewModel(Patient patient) {
        super(patient);
    }

    /**
     * 获取字头排序关键字
     * @return
     */
    @Override
    public String getPendKey() {
        return getDisplayName();
    }

    public PatientViewModel() {
    }

    /**
     * 获取验证状态描述
     * @return
     */
    public String getApproveStatusDesc(){
        // The status is cast to int before lookup; a code with no entry (outside 0 to 6) makes get
        // return null, and calling getStatusDesc on that throws NullPointerException.
        return statusMapper.get((int) getSubscribeStatus()).getStatusDesc();
    }

    public int getInfoType() {
        return mInfoType;
    }

    public void setInfoType(int mInfoType) {
        this.mInfoType = mInfoType;
    }

    /**
     * 是否是vip
     * @return
     */
    @Override
    public boolean isVip() {
        return this.isVip;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PatientViewModel setIsVip(boolean isVip) {
        this.isVip = isVip;
        return this;
    }

    public static class PatientApproveStatus {

        private int statusIndex;
        private String statusDesc;

        PatientApproveStatus (int statusIndex, String statusDesc){
            this.statusIndex = statusIndex;
            this.statusDesc = statusDesc;
        }

        public int getStatusIndex (){
            return statusIndex;
        }

        public String getStatusDesc(){
            return statusDesc;
        }

    }

}
