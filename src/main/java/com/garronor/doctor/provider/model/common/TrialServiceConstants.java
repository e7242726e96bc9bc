/*
 * Converts between a service's day count and its payment or trial codes, using two separate sets
 * of int constants.
 */
package com.garronor.doctor.provider.model.common;

import com.garronor.doctor.provider.dal.pojo.TrialService;

/**
 * 试用时长
 */
public class TrialServiceConstants {

    /**
     * 免费试用, 无限制， 没有试用限制
     */
    public class PaymentStatus {
        /** 免费 */
        public static final int FREE = 0;
        /** 试用 */
        public static final int TRIAL = 1;
        /** 付费 */
        public static final int FEE = 2;
        /** 试用时间版 */
        public static final int TIME = 3;
        /** 电话咨询时间版 */
        public static final int CALL = 4;
        /** 过期时间版 */
        public static final int OUT_DATE = 9;
    }

    public class TrialServicesType {
        public static final int DISABLED = 0;//不提供任何服务
        public static final int FREE = 1;//提供完全的服务，没有试用限制
        public static final int TRIAL = 2;//提供试用服务
    }

    /** -1: 试用, 0: 免费, 大于0: 付费, 其余返回 -1 */
    public static int getTypeByDay(int service) {
        // Examples: 30 gives FEE (2), 0 gives FREE (0), -1 gives TRIAL (1), and any value below
        // -1, such as -5, gives -1.
        if (-1 == service) {
            return PaymentStatus.TRIAL;
        } else if (service == 0) {
            return PaymentStatus.FREE;
        } else if (service > 0) {
            return PaymentStatus.FEE;
        } else {
            return -1;
        }
    }

    /** 0: 不提供服务, -1: 免费, 其余: 试用天数或试用条数 */
    public static int getDayFlagByType(TrialService service) {
        // The cases compare against TrialServicesType codes, where FREE is 1, not against
        // PaymentStatus, where FREE is 0. A null service throws NullPointerException here.
        switch (service.getTrialService()) {
            case TrialServicesType.DISABLED : return 0;
            case TrialServicesType.FREE : return -1;
            // Example: trial service 2 with 7 trial days returns 7; with 0 days it falls back to
            // the message count instead.
            default:
                // 根据交易限制获取天数
                return service.getTrialDays() > 0 ? service.getTrialDays() : service.getTrialMessages().intValue();
        }
    }
}
