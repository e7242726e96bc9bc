/*
 * Groups int codes 0 to 2 for a doctor's review state under the inner class Enabled.
 */
package com.garronor.doctor.provider.model.common;

public class DoctorConstants {
    /**
     * 是否审核通过，枚举值
     */
    public class Enabled {

        // 不是医生
        public static final int NOT_DOCTOR = 2;

        // 是医生
        public static final int DOCTOR = 1;

        // 审核未通过
        public static final int DISABLE = 0;
    }
}
