package com.garronor.privatedoctor.activities.clinic;

/**
 * 预约时间的共通抽象动作
 */
public interface ClinicCommon {

    /**
     * Selects every slot.
     */
    void update(); //全选
    void clear(); //清空
    void save(boolean isShowTips); //根据情况输出不同内容
    boolean isModified(); //当前是否有修改
    void scheduleCount(int count); //统计的日程数量
    /**
     * True when no slot is selected.
     */
    boolean isEmpty();
}
