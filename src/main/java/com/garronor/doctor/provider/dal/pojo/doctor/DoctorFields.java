/*
 * Database column names for the doctor table, used when queries name columns directly. Most names
 * are snake_case versions of the Doctor fields, such as certify_status for certifyStatus and
 * auth_certify_status for authCertifyStatus. A few, such as certify_photo, doctor_info_id,
 * is_alias_config, token, sessionKey and badge, have no matching field in Doctor. The strings must
 * match the stored columns exactly, including the camel-case sessionKey.
 */
package com.garronor.doctor.provider.dal.pojo.doctor;

/**
 * 医生字段名称
 */
public interface DoctorFields
{
    String FIELD_LOGIN_ID = "login_id";

    /*------------------------------------------基本信息------------------------------------------*/

    String FIELD_NAME = "name";

    /**
     * 称谓
     */
    String FIELD_TITLE = "title";

    /**
     * 电子医生编号
     */
    String FIELD_SERIAL = "serial";

    /**
     * 科室
     */
    String FIELD_DEPARTMENT = "department";

    /**
     * 医院
     */
    String FIELD_HOSPITAL = "hospital";


    /*------------------------------------------状态信息------------------------------------------*/
    /**
     * 头像地址
     */
    String FIELD_THUMBNAIL = "thumbnail";
    /**
     * 认证状态(老认证)
     */
    String FIELD_CERTIFY_STATUS = "certify_status";
    /**
     * 认证状态
     */
    String FIELD_AUTH_CERTIFY_STATUS = "auth_certify_status";
    /**
     * 用于认证的相片
     */
    String FIELD_CERTIFY_PHOTO = "certify_photo";

    String FIELD_IS_ALIAS_CONFIG = "is_alias_config";

    /**
     * 医生的电话
     */
    String FIELD_PHONE = "phone";

    /**
     * 医生信息id
     */
    String FIELD_DOCTOR_INFO_ID = "doctor_info_id";

    String FIELD_LEVEL = "level";
    String FIELD_ENABLE = "enable";
    String FIELD_XR_BIND = "xr_bind";

    /**
     * 医生科室是否是标准科室
     */
    String FIELD_IS_DEPARTMENT = "is_department";

    /**
     * 用户TOKEN
     */
    String FIELD_TOKEN = "token";
    String FIELD_SESSION_KEY = "sessionKey";

    /**
     * 医生的勋章
     */
    String FIELD_MY_BADGE = "badge";

}
