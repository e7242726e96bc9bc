/*
 * Int codes 1 to 3 that tell resume entry kinds apart, grouped in the nested class Type.
 */
package com.garronor.doctor.provider.model.common;

public class DoctorResumeConstants {
    public static class Type {
        // 工作经历
        public static final int EXPERIENCE = 1;
        // 教育经历
        public static final int EDUCATION = 2;
        // 新版
        public static final int RESUME_NEW = 3;
    }
}
