/*
 * Plain int codes 0 to 2 that record whether a contact is a friend or is registered.
 */
package com.garronor.doctor.provider.model.common;

public class ContactStatus {

    /** 不是好友 */
    public static final int NOT_FRIEND = 0;
    /** 是好友 */
    public static final int FRIEND = 1;
    /** 非平台用户*/
    public static final int NOT_REGISTERED = 2;
}
