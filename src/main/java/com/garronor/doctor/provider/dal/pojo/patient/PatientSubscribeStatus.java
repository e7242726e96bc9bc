package com.garronor.doctor.provider.dal.pojo.patient;

/**
 * 病历订阅状态<br>
 * <br>
 * 免费患者状态 = STATUS_FREE<br>
 * 付费VIP患者状态 = STATUS_PAID<br>
 * 过期VIP患者状态 = STATUS_OUT_DATE<br>
 * 内部测试状态 = STATUS_FREE_TRIAL<br>
 * 公众号未关注状态 = STATUS_WECHAT_UNFOLLOW<br>
 * 未验证状态 = STATUS_NOT_VALIDATED<br>
 * 内部历史病例状态 = STATUS_HISTORY<br>
 * 止声状态 = STATUS_IGNORE<br>
 */
public interface PatientSubscribeStatus {

    /**
     * 免费患者状态
     */
    int STATUS_FREE = 1;

    /**
     * 付费VIP患者状态
     */
    int STATUS_PAID = 2;

    /**
     * 过期VIP患者状态
     */
    int STATUS_OUT_DATE = 3;

    /**
     * 内部测试状态
     */
    int STATUS_FREE_TRIAL = 5;

    /**
     * 公众号未关注状态
     */
    int STATUS_WECHAT_UNFOLLOW = 6;

    /**
     * 内部历史病例状态
     */
    int STATUS_HISTORY = 7;

    /**
     * 未验证状态
     */
    int STATUS_NOT_VALIDATED = 0;

    /**
     * 止声状态
     */
    int STATUS_IGNORE = 4;
}
