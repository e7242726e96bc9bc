/*
 * Status enum for phone consultations. Each state carries a numeric code, a display text and two
 * Android colour ints, and a separate constant gives a time span.
 */
package com.garronor.doctor.provider.model.common;

import android.graphics.Color;

public class PhoneConsultConstants {


    public enum Status {

        CREATED(0, "已创建", -1, -1),
        /**
         * The text holds the literal token #{left_time}; nothing here substitutes it.
         */
        PAID(10, "#{left_time}后过期", Color.parseColor("#EDFAE0"), Color.parseColor("#999999")),
        CALLED(20, "已通话，请确认", Color.parseColor("#E4F7FF"), Color.parseColor("#2198C8")),
        EXPIRED(30, "已过期", Color.parseColor("#FDFBDE"), Color.parseColor("#F5A623")),
        /**
         * Like CREATED, CONFIRMED, CACNELED and UNKNOWN, this passes -1 for both colours; as an
         * Android colour int, -1 equals 0xFFFFFFFF.
         */
        IGNORED(40, "已忽略", -1, -1),
        CONFIRMED(50, "已确认", -1, -1),
        CACNELED(99, "取消", -1, -1),
        UNKNOWN(-1, "未知", -1, -1);

        public int code;

        public String desc;

        public int statusColor;

        public int textColor;

        Status(int code, String desc, int statusColor, int textColor) {
            this.code = code;
            this.desc = desc;
            this.statusColor = statusColor;
            this.textColor = textColor;
        }

        /**
         * Linear search over all states. A code with no match, such as 15, returns UNKNOWN, and so
         * does -1 through UNKNOWN's own code.
         */
        public static Status getStatusByCode(int code) {
            for (Status status : Status.values()) {
                if (code == status.code) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * 60 * 60 * 3 * 1000 = 10,800,000 milliseconds, which is three hours; the int product fits
     * before it widens to long.
     */
    public static final long EXPIRED_TIME = 60 * 60 * 3 * 1000;
}
