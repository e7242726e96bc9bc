/*
 * Column and field name constants for DoctorContact's ORMLite columns, extending the shared role
 * names. Most names are snake_case, while loginId, serial and phone keep their Java spelling.
 */
package com.garronor.doctor.provider.dal.pojo.role.doctor;

import com.garronor.doctor.provider.dal.pojo.role.BaseRoleFields;

public interface DoctorContactFields extends BaseRoleFields {
    public static final String FIELD_LOGIN_ID = "loginId";

    public static final String FIELD_SERIAL = "serial";

    public static final String FIELD_PHONE = "phone";

    public static final String FIELD_STATUS = "status";

    public static final String FIELD_HOSPITAL = "hospital";

    public static final String FIELD_DEPT = "dept";

    public static final String FIELD_TITLE = "title";

    public static final String FIELD_CERTIFY_STATUS = "certify_status";

    public static final String FIELD_EXPERTISE = "expertise";

    public static final String FIELD_AUTH_CERTIFY_STATUS = "auth_certify_status";

    public static final String FIELD_IS_DEPART = "is_depart";

    public static final String FIELD_LEVEL = "level";

    /**
     * The "badge" column holds the JSON string kept in DoctorContact.myBadge, not the in-memory
     * badge list.
     */
    public static final String FIELD_MY_BADGE = "badge";

    public static final String FIELD_FRIEND_STATUS = "friend_status";
    
    public static final String FIELD_CONTACT_TYPE = "contact_type";

}
