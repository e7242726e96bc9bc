/*
 * Two int codes, 0 and 1, that tell secret-topic kinds apart.
 */
package com.garronor.doctor.provider.model.common;

public class SecretTopicConstants {
    public static class Type {
        // 普通主题
        public static final int NORMAL = 0;
        // 打开邀请
        public static final int INVITE = 1;
    }
}
