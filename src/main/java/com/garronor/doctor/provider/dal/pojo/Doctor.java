/*
 * Holds one doctor's account and profile as a single ORMLite row in the doctor table, keyed by
 * login_id, and the same object is also mapped by Gson and by Java serialization. Most numeric and
 * flag fields are boxed so that a missing value stays null in storage. Their getters turn null
 * into a fixed default such as -1, 0, false or an empty string, and separate null checks exist
 * where that default would hide an unset value. The badge list is not a column: it is kept as JSON
 * text in myBadge. sysncBadgeStr and syncBadgeList copy between the two forms, so the matching one
 * has to run before a save or after a load for them to agree.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * Doctor Entity Class
 */
@DatabaseTable(tableName = Doctor.TABLE_NAME)
public class Doctor implements Serializable {

    /**
     * Table Name
     */
    public static final String TABLE_NAME = "doctor";

    /**
     * Equals the -1 that getLoginId returns when loginId is null.
     */
    public static final int INVALID_LOGIN_ID = -1;

    public static final String FIELD_LOGIN_ID = "FIELD_DEPARTMENT_ID";
    public static final String FIELD_PHONE = "FIELD_PHONE";
    public static final String FIELD_LOGIN_ACCOUNT = "FIELD_LOGIN_ACCOUNT";
    public static final String FIELD_TOKEN = "FIELD_TOKEN";
    public static final String FIELD_THUMBNAIL = "FIELD_THUMBNAIL";
    /**
     * This value and the constants through FIELD_SESSION_KEY equal the columnName of the field
     * each is named for, so they can name those columns in queries.
     */
    public static final String FIELD_XR_BIND = "xr_bind";
    public static final String FIELD_LEVEL = "level";
    public static final String FIELD_MY_BADGE = "badge";

    public static final String FIELD_AUTH_CERTIFY_STATUS = "auth_certify_status";

    public static final String FIELD_ENABLE = "enable";
    public static final String FIELD_SESSION_KEY = "sessionKey";

    /**
     * 医生主键ID
     */
    @DatabaseField(id = true, columnName = "login_id")
    private Long loginId;
    /**
     * 序列号
     */
    @DatabaseField
    private String serial;
    /**
     * 职称
     */
    @DatabaseField
    private String title;
    /**
     * Stored as a column, but toString masks it, and getToken returns an empty string in place of
     * null.
     */
    @DatabaseField
    private String token;
    /**
     * 姓名
     */
    @DatabaseField(canBeNull = false)
    private String name;

    /**
     * 邮箱
     */
    @DatabaseField
    private String email;
    /**
     * 电话号码
     */
    @DatabaseField
    private String phone;

    /**
     * 性别
     */
    @DatabaseField
    private Integer gender;
    /**
     * A null value reads as 0 through getDoctorInfoId.
     */
    @DatabaseField(columnName = "doctor_info_id")
    private Long doctorInfoId;

    /**
     * 生日
     */
    @DatabaseField
    @SerializedName("birth")
    private Long birthday;
    /**
     * 价格
     */
    @DatabaseField
    private Long price;
    /**
     * 所属科室
     */
    @DatabaseField
    private String department;
    /**
     * 是否认证科室
     */
    @DatabaseField(columnName = "is_department")
    private Boolean isDepartment;
    /**
     * 所属医院
     */
    @DatabaseField
    private String hospital;
    /**
     * 自我简介
     */
    @DatabaseField
    private String introduction;
    /**
     * 是否设置了别名
     */
    @DatabaseField(columnName = "is_alias_config")
    private Boolean isAliasConfig;

    /**
     * 个人特长
     */
    @DatabaseField
    private String expertise;

    /**
     * 登陆密码
     */
    @DatabaseField
    private String password;
    /**
     * 头像地址
     */
    @DatabaseField
    private String thumbnail;


    /**
     * getCertifyStatus reads null as 0, so isCeritfyStatusNull is the only way to tell an unset
     * status from a stored 0.
     */
    @DatabaseField(columnName = "certify_status")
    private Integer certifyStatus;


    @DatabaseField(columnName = "certify_photo")
    private String certifyPhoto;

    /**
     * Same null handling as certifyStatus: the getter gives 0 and isAuthCertifyStatusNull tells
     * the cases apart.
     */
    @DatabaseField(columnName = "auth_certify_status")
    private Integer authCertifyStatus;


    /**
     * The column name matches FIELD_ENABLE; the getter passes null through unchanged.
     */
    @DatabaseField(columnName = "enable")
    private Integer enabled;


    /**
     * Masked in toString like token and password.
     */
    @DatabaseField(columnName = "sessionKey")
    private String sessionKey;

    /**
     * Read through isXrBind, where null becomes false, or through getXrBindNullable, which keeps
     * null.
     */
    @DatabaseField(columnName = "xr_bind")
    private Boolean xrBind;

    /**
     * Not a column, so it is never stored directly; its persisted form is the JSON text in
     * myBadge.
     */
    private List<Integer> badge;


    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns 0 for a null field, for example a row saved before the column had a value.
     */
    public Integer getAuthCertifyStatus() {
        return isAuthCertifyStatusNull()?0:authCertifyStatus;
    }

    public boolean isAuthCertifyStatusNull(){
        return authCertifyStatus == null;
    }

    public void setAuthCertifyStatus(Integer authCertifyStatus) {
        this.authCertifyStatus = authCertifyStatus;
    }


    /**
     * Needed by ORMLite and Gson, which create the object first and fill its fields afterward.
     */
    public Doctor() {
    }

    /**
     * Copies field by field, including level and myBadge declared further down. Only references
     * are copied, so the copy and src share the same badge list, and a change made through either
     * one shows in both.
     */
    public Doctor(Doctor src) {
        loginId = src.loginId;
        serial = src.serial;
        title = src.title;
        token = src.token;
        name = src.name;
        email = src.email;
        phone = src.phone;
        gender = src.gender;
        doctorInfoId = src.doctorInfoId;
        birthday = src.birthday;
        price = src.price;
        department = src.department;
        isDepartment = src.isDepartment;
        hospital = src.hospital;
        introduction = src.introduction;
        isAliasConfig = src.isAliasConfig;
        expertise = src.expertise;
        password = src.password;
        thumbnail = src.thumbnail;
        certifyStatus = src.certifyStatus;
        certifyPhoto = src.certifyPhoto;
        authCertifyStatus = src.authCertifyStatus;
        enabled = src.enabled;
        sessionKey = src.sessionKey;
        xrBind = src.xrBind;
        badge = src.badge;
        myBadge = src.myBadge;
        level = src.level;
    }

    public int getCertifyStatus() {
        return isCeritfyStatusNull()?0:certifyStatus;
    }

    public boolean isCeritfyStatusNull(){
        return certifyStatus == null;
    }

    /**
     * Takes an int, so this setter can never put certifyStatus back to null.
     */
    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getCertifyPhoto() {
        return certifyPhoto;
    }

    public void setCertifyPhoto(String certifyPhoto) {
        this.certifyPhoto = certifyPhoto;
    }

    /**
     * A missing id reads as -1, the value of INVALID_LOGIN_ID.
     */
    public long getLoginId() {
        return loginId == null ? -1 : loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A missing gender reads as -1.
     */
    public int getGender() {
        return gender == null ? -1 : gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    /**
     * A missing price reads as 0.
     */
    public long getPrice() {
        return price == null ? 0 : price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public boolean isDepartment() {
        return isDepartment == null ? false : isDepartment;
    }

    /**
     * Overloads setDepartment(String): a boolean argument sets the flag, and a String sets the
     * department name.
     */
    public void setDepartment(boolean department) {
        isDepartment = department;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isAliasConfig() {
        return isAliasConfig == null ? false : isAliasConfig;
    }

    public void setAliasConfig(boolean aliasConfig) {
        isAliasConfig = aliasConfig;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getDoctorInfoId() {
        return doctorInfoId == null ? 0 : doctorInfoId;
    }

    public void setDoctorInfoId(long doctorInfoId) {
        this.doctorInfoId = doctorInfoId;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * True only when name, department, hospital and title all pass ValueUtils.isEmpty as
     * non-empty; for example, a blank hospital with the other three filled gives false.
     */
    public boolean isProfileComplete() {
        return !(ValueUtils.isEmpty(this.name) || ValueUtils.isEmpty(this.department) || ValueUtils.isEmpty(this.hospital) || ValueUtils.isEmpty(this.title));
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * 获取签名
     */
    public String getSignature() {
        // Joins the raw token and the current epoch milliseconds with a colon, so token abc at
        // 1000 ms gives abc:1000. The field is read directly, so a null token is formatted as the
        // text null rather than as the empty string getToken would give.
        return String.format("%s:%d", this.token, System.currentTimeMillis());
    }

    @Override
    public String toString() {
        // token, password and sessionKey appear only as *** or null, so their values never reach a
        // log through this method.
        return "Doctor{" +
                "loginId=" + loginId +
                ", serial='" + serial + '\'' +
                ", title='" + title + '\'' +
                ", token=" + (token == null ? "null" : "'***'") +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", gender=" + gender +
                ", doctorInfoId=" + doctorInfoId +
                ", birthday=" + birthday +
                ", price=" + price +
                ", department='" + department + '\'' +
                ", isDepartment=" + isDepartment +
                ", hospital='" + hospital + '\'' +
                ", introduction='" + introduction + '\'' +
                ", isAliasConfig=" + isAliasConfig +
                ", expertise='" + expertise + '\'' +
                ", password=" + (password == null ? "null" : "'***'") +
                ", thumbnail='" + thumbnail + '\'' +
                ", certifyStatus=" + certifyStatus +
                ", certifyPhoto='" + certifyPhoto + '\'' +
                ", authCertifyStatus=" + authCertifyStatus +
                ", sessionKey=" + (sessionKey == null ? "null" : "'***'") +
                ", enabled=" + enabled +
                ", xrBind=" + xrBind +
                ", level=" + level +
                ", myBadge=" + myBadge +
                ", badge='" + badge + '\'' +
                '}';
    }

    /**
     * The return type is boxed but the value is never null.
     */
    public Boolean isXrBind() {
        return xrBind == null ? false : xrBind;
    }

    public Boolean getXrBindNullable() {
        return xrBind;
    }

    public void setXrBind(Boolean xrBind) {
        this.xrBind = xrBind;
    }

    /**
     * Declared here rather than with the other columns, but mapped the same way, to column level.
     */
    @DatabaseField(columnName = "level")
    private Long level;

    /**
     * A missing level reads as -1.
     */
    public Long getLevel() {
        return this.level == null ? -1 : level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }


    public List<Integer> getBadge() {
        return badge;
    }

    public void setBadge(List<Integer> badge) {
        this.badge = badge;
    }

    /**
     * Stores the badge list as JSON text in column badge, the value of FIELD_MY_BADGE.
     */
    @DatabaseField(columnName = "badge")
    private String myBadge;


    /**
     * Gson turns the list [1, 3] into the text [1,3], and a null list into the text null, and
     * stores the result in myBadge.
     */
    public void sysncBadgeStr(){
        setBadgeStr(GsonHelper.getGsonInstance().toJson(badge));
    }

    /**
     * Parses myBadge back into badge. Any parse exception is swallowed, which leaves badge as it
     * was. A null myBadge makes Gson return null, which clears the list.
     */
    public void syncBadgeList(){
        try {
            badge = GsonHelper.getGsonInstance().fromJson(myBadge,
                    new TypeToken<List<Integer>>() {
                    }.getType());
        }catch (Exception e){
        }
    }


    public String getBadgeStr() {
        return myBadge;
    }

    public void setBadgeStr(String badgeStr) {
        this.myBadge = badgeStr;
    }
}
