package com.garronor.doctor.provider.dal.pojo.followup;

import java.io.Serializable;
import java.util.List;

/**
 * 随访中心: 模板列表
 */
public class FollowUpCenterData implements Serializable {

    private List<FollowUpCenterVO> templates;

    public List<FollowUpCenterVO> getTemplates() {
        return templates;
    }
}
