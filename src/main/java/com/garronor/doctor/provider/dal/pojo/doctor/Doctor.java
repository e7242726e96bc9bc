/*
 * Holds a doctor's profile and status, mapped to JSON through Gson with @Expose and
 * @SerializedName. Most numeric and boolean fields are boxed so they can be absent. Their getters
 * replace null with a default: 0 for the certify statuses, -1 for the login id, gender and level,
 * and false for the flags. A raw accessor exists for some of them. The copy constructor and update
 * both go through setDoctor, which copies every instance field. update only applies when the login
 * ids match.
 */
package com.garronor.doctor.provider.dal.pojo.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;

/**
 * 简介-基本档案
 **/
public class Doctor implements DoctorCertifyStatus, DoctorIdentityType, Serializable
{

    /**
     * Name of the backing table. The column names for it are listed in DoctorFields.
     */
    public static final String TABLE_NAME = "doctor";

    /**
     * Returned by getLoginId when loginId is null. It also makes two doctors with null ids compare
     * as equal in update.
     */
    public static final int INVALID_LOGIN_ID = -1;

    public Doctor()
    {

    }

    /**
     * Copies every field through setDoctor. All the fields are immutable wrapper or String types,
     * so sharing the references is enough.
     */
    public Doctor(Doctor doctor)
    {
        setDoctor(doctor);
    }

    public Integer getAuthCertifyStatus()
    {
        // Returns Integer, but never null: an absent status reads as 0, the not-yet-certified
        // code.
        return isAuthCertifyStatusNull() ? 0 : authCertifyStatus;
    }

    public boolean isAuthCertifyStatusNull()
    {
        return authCertifyStatus == null;
    }

    public void setAuthCertifyStatus(Integer authCertifyStatus)
    {
        this.authCertifyStatus = authCertifyStatus;
    }

    /**
     * 最新证导认证状态,
     * <ul>
     * <li>0：未认证</li>
     * <li>1：认证中</li>
     * <li>2：失败</li>
     * <li>3：成功</li>
     * </ul>
     */
    @Expose
    @SerializedName("authCertifyStatus")
    private Integer authCertifyStatus;

    /**
     * 获取证导认证状态，默认为未认证
     */
    public int getCertifyStatus()
    {
        return isCeritfyStatusNull() ? 0 : certifyStatus;
    }

    public boolean isCeritfyStatusNull()
    {
        return certifyStatus == null;
    }

    /**
     * Takes a primitive int, so it cannot restore null. A null status only arises from
     * deserialization, from copying or from never setting the field.
     */
    public void setCertifyStatus(int certifyStatus)
    {
        this.certifyStatus = certifyStatus;
    }

    /**
     * 0	未认证
     * 1	认证中
     * 2	认证失败
     * 3	认证成功
     */
    @Expose
    @SerializedName("certifyStatus")
    private Integer certifyStatus;

    /**
     * 医生ID
     */
    @Expose
    @SerializedName("loginId")
    private Long loginId;

    public long getLoginId()
    {
        // A null id maps to INVALID_LOGIN_ID (-1) rather than throwing on unboxing.
        return loginId == null ? INVALID_LOGIN_ID : loginId;
    }

    public void setLoginId(long loginId)
    {
        this.loginId = loginId;
    }

    /**
     * 电子医生编号
     */
    @Expose
    @SerializedName("serial")
    private String serial;

    public String getSerial()
    {
        return serial;
    }

    public void setSerial(String serial)
    {
        this.serial = serial;
    }

    /**
     * 姓名
     */
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * 称谓
     */
    @Expose
    @SerializedName("title")
    private String title;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 邮箱
     */
    @Expose
    @SerializedName("email")
    private String email;

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * 电话
     */
    @Expose
    @SerializedName("phone")
    private String phone;

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * 性别
     */
    @Expose
    @SerializedName("gender")
    private Integer gender;

    public int getGender()
    {
        // -1 marks an absent gender. Stored values are returned unchanged.
        return gender == null ? -1 : gender;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    /**
     * 出生年月
     */
    @Expose
    @SerializedName("birth")
    private Long birthday;

    public Long getBirthday()
    {
        return birthday;
    }

    public void setBirthday(Long birthday)
    {
        this.birthday = birthday;
    }

    /**
     * 科室
     */
    @Expose
    @SerializedName("department")
    private String department;

    public String getDepartment()
    {
        return department;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    /**
     * 科室，标准科室，标记改科室是否有效
     */
    @Expose
    @SerializedName("isDepartment")
    private Boolean isDepartment;

    public boolean isDepartment()
    {
        return isDepartment == null ? false : isDepartment;
    }

    /**
     * This overload sets the isDepartment flag, not the department name. The String overload above
     * sets the name.
     */
    public void setDepartment(boolean isDepartment)
    {
        this.isDepartment = isDepartment;
    }

    /**
     * 医院
     */
    @Expose
    @SerializedName("hospital")
    private String hospital;

    public String getHospital()
    {
        return hospital;
    }

    public void setHospital(String hospital)
    {
        this.hospital = hospital;
    }

    /**
     * 个人简介
     */
    @Expose
    @SerializedName("introduction")
    private String introduction;

    /**
     * Returns the introduction field.
     */
    public String getIntroduction()
    {
        return introduction;
    }

    /**
     * 头像地址
     */
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getThumbnail()
    {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    /**
     * 特长
     */
    @Expose
    @SerializedName("expertise")
    private String expertise;

    public String getExpertise()
    {
        return expertise;
    }

    public void setExpertise(String expertise)
    {
        this.expertise = expertise;
    }

    /**
     * 姓名已填写即视为资料完整
     */
    public boolean isProfileComplete()
    {
        return !ValueUtils.isEmpty(name);
    }

    public Boolean isXrBind()
    {
        // Null reads as false. Use getXrBindNullable when absent must be told apart from false.
        return xrBind == null ? false : xrBind;
    }

    public Boolean getXrBindNullable()
    {
        return xrBind;
    }

    public void setXrBind(Boolean xrBind)
    {
        this.xrBind = xrBind;
    }

    @Expose
    @SerializedName("xrBind")
    private Boolean xrBind;


    @Expose
    @SerializedName("level")
    private Long level;

    @Expose
    @SerializedName("enabled")
    private Integer enabled;



    public Long getLevel()
    {
        // Absent level reads as -1.
        return level == null ? -1l : level;
    }

    public void setLevel(Long level)
    {
        this.level = level;
    }

    public Integer getEnabled()
    {
        return enabled;
    }

    public void setEnabled(Integer enabled)
    {
        this.enabled = enabled;
    }

    public boolean isCertified()
    {
        // getCertifyStatus never returns null, so an absent status compares as 0 and is not
        // certified.
        return getCertifyStatus() == DoctorCertifyStatus.STATUS_OK;
    }

    public boolean isAuthCertified()
    {
        // getAuthCertifyStatus returns an Integer that is unboxed for this == test, so the values
        // are compared, not object identity.
        return getAuthCertifyStatus() == DoctorCertifyStatus.STATUS_OK;
    }

    /**
     * Ignores the update unless the incoming login id matches this one; a null loginId here
     * reads as the -1 default.
     */
    public void update(Doctor newDoctor)
    {
        // Compares through the getter, so a null loginId on this object uses the -1 default.
        if (getLoginId() != newDoctor.getLoginId())
        {
            // A null loginId on newDoctor also reads as -1, so a doctor with no id accepts updates
            // from another doctor with no id.
            return;
        }
        // Replaces every field with the incoming values, nulls included. An absent field in
        // newDoctor therefore clears the current value instead of keeping it.
        setDoctor(newDoctor);
    }

    /**
     * Must list every instance field. A field left out here is silently dropped by both the copy
     * constructor and update.
     */
    private void setDoctor(Doctor doctor)
    {
        loginId = doctor.loginId;
        name = doctor.name;
        serial = doctor.serial;
        title = doctor.title;
        email = doctor.email;
        phone = doctor.phone;
        gender = doctor.gender;
        birthday = doctor.birthday;
        department = doctor.department;
        isDepartment = doctor.isDepartment;
        hospital = doctor.hospital;
        introduction = doctor.introduction;
        expertise = doctor.expertise;
        thumbnail = doctor.thumbnail;
        certifyStatus = doctor.certifyStatus;
        authCertifyStatus = doctor.authCertifyStatus;
        enabled = doctor.enabled;
        xrBind = doctor.xrBind;
        level = doctor.level;
        province = doctor.province;
        city = doctor.city;
        district = doctor.district;
        hospitalLevel = doctor.hospitalLevel;
        created = doctor.created;
        updated = doctor.updated;
    }


    //省市区及时间字段
    @Expose
    @SerializedName("province")
    private String province;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("district")
    private String district;

    @Expose
    @SerializedName("hospitalLevel")
    private String hospitalLevel;

    @Expose
    @SerializedName("created")
    private Long created;

    @Expose
    @SerializedName("updated")
    private Long updated;


    @Override
    public String toString()
    {
        return "Doctor{" +
                "loginId=" + loginId +
                ", name='" + name + '\'' +
                ", serial='" + serial + '\'' +
                ", title='" + title + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", department='" + department + '\'' +
                ", isDepartment=" + isDepartment +
                ", hospital='" + hospital + '\'' +
                ", introduction='" + introduction + '\'' +
                ", expertise='" + expertise + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", certifyStatus=" + certifyStatus +
                ", authCertifyStatus=" + authCertifyStatus +
                ", enabled=" + enabled +
                ", xrBind=" + xrBind +
                ", level=" + level +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", hospitalLevel='" + hospitalLevel + '\'' +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }
}
