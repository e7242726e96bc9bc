package com.garronor.doctor.provider.model.view.firstrecord;

/**
 * Lets patient cards and patient properties share one list in PropertyCollection, with each item
 * reporting its own row type.
 */
public interface IPatientProperty {

    /**
     * 获取当前属性的布局类型以及类型
     * 当类型为ChildViewType.DEFAULT时, 认为是异常类型
     * @return 布局类型
     */
    FirstRecordConstant.ChildViewType getViewType();
}
