package com.garronor.doctor.provider.dal.pojo.response;

import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 设置试用服务的结果; 未认证等由code区分
 */
public class TrialServiceResponse extends XRResponse {
}
