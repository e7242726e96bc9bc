/*
 * Plain holder for one account's fields, matching the user table's columns apart from the login
 * flag. toString renders all seven fields on one line in declaration order.
 */
package com.landelin.doctor.user;

public class User {

    public long loginId;
    public String token;
    public String sessionKey;
    public String phone;
    public String avatar;
    public String serial;
    public long serverTime;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("User{");
        sb.append("loginId=").append(loginId);
        sb.append(", token='").append(token).append('\'');
        sb.append(", sessionKey='").append(sessionKey).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", serial='").append(serial).append('\'');
        sb.append(", serverTime=").append(serverTime);
        sb.append('}');
        return sb.toString();
    }
}
