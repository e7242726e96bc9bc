/*
 * Common contract for department session list rows: an integer view type code, a sequence value
 * and a VIP flag.
 */
package com.garronor.doctor.provider.model.view.department.session;

public interface DepartmentSession {
    /**
     * @see {@link DepartmentSessionConstants}
     * */
    int getViewType();
    long getSeq();
    boolean isVip();
    void setIsVip(boolean isVip);
}
