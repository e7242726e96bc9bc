/*
 * Department session list entry for newly added patients; it reports the REQUEST view type, a seq
 * taken from the first patient, and a VIP flag.
 */
package com.garronor.doctor.provider.model.view.department.session;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.List;

/**
 * 科室会话列表
 */
public class DepartmentSessionRequest implements DepartmentSession {

    private List<DeptPatient> requestPatients; //新增患者
    private boolean shouldShowCount;   //是否显示有新增患者
    private boolean isVip = false;

    public List<DeptPatient> getRequestPatients() {
        return requestPatients;
    }

    public void setRequestPatients(List<DeptPatient> requestPatients) {
        this.requestPatients = requestPatients;
    }

    public boolean isShouldShowCount() {
        return shouldShowCount;
    }

    public void setShouldShowCount(boolean shouldShowCount) {
        this.shouldShowCount = shouldShowCount;
    }

    @Override
    public int getViewType() {
        return DepartmentSessionConstants.ViewType.REQUEST.getViewType();
    }

    @Override
    public long getSeq() {
        // Only the first patient's updated value counts, so the list order decides the seq; for
        // example, patients updated at 500 then 300 yield 500, and an empty list yields 0.
        return ABTextUtil.isEmpty(requestPatients) ? 0L : requestPatients.get(0).getUpdated();
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    @Override
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}
