package com.garronor.privatedoctor.main.activity.group;

import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * Viewer方法
 */
interface GroupManagerViewer extends Viewer {

    /**
     * 加载获得分组列表(并刷新列表)
     * @param groups 分组列表
     */
    void onPatientGroupLoaded(List<? extends BasePatientGroup> groups);
}
