/*
 * Extends the doctor entity with the login token, the session key, the department and the
 * experience flag. Gson serializes these because they are marked with Expose and SerializedName.
 * The patient remark type has no Expose, so it stays local. The display helpers turn empty or
 * unset profile fields into a fixed placeholder text.
 */
package com.garronor.doctor.provider.model.view.doctor;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.landelin.hippo.utils.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DoctorViewModel extends Doctor {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("sessionKey")
    private String sessionKey;

    @Expose
    @SerializedName("departmentId")
    @Nullable
    private Long departmentId;

    @Expose
    @SerializedName("experienceMode")
    private Boolean experienceMode = false;

    @Nullable
    private Integer patientRemarkType;

    public DoctorViewModel() {
    }

    public DoctorViewModel(Doctor other) {
        super(other);
    }

    /**
     * Copies the four exposed fields; the patient remark type is not copied and starts out null.
     */
    public DoctorViewModel(DoctorViewModel other) {
        super(other);
        this.token = other.token;
        this.sessionKey = other.sessionKey;
        this.departmentId = other.departmentId;
        this.experienceMode = other.experienceMode;
    }

    /**
     * Returns -1 when no department is set, so callers get a primitive sentinel instead of null.
     */
    public long getDeptId() {
        if (departmentId != null){
            return departmentId;
        }
        return -1L;
    }

    public void setDeptId(long deptId) {
        this.departmentId = deptId;
    }

    @Nullable
    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(@Nullable Long departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * This unboxes the field, so it throws NullPointerException if the Boolean setter has stored
     * null.
     */
    public boolean isExperienceMode() {
        return experienceMode;
    }

    public void setExperienceMode(boolean experienceMode) {
        this.experienceMode = experienceMode;
    }

    @Nullable
    public Integer getPatientRemarkType() {
        return patientRemarkType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public Boolean getExperienceMode() {
        return experienceMode;
    }

    public void setExperienceMode(Boolean experienceMode) {
        this.experienceMode = experienceMode;
    }

    public void setPatientRemarkType(@Nullable Integer patientRemarkType) {
        this.patientRemarkType = patientRemarkType;
    }


    //开发辅助类方法
    public String getSerialStr(){

        return "杏仁号："+this.getSerial();
    }



    //开发辅助类方法
    public String getAddName(){

        return "添加"+this.getName();
    }



    //开发辅助类方法
    public String getGenderStr(){

        // A value of -1 gives the unfilled placeholder and 1 gives the male label; any other
        // value, 0 or 2 for example, gives the female label.
        return getGender() == -1 ? "未填写":getGender() == 1 ? "男":"女";
    }

    /**
     * Treats the birthday as epoch milliseconds and formats it in the device's default time zone;
     * a null birthday gives the placeholder.
     */
    public String getBirthStr(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        return getBirthday()==null ? "未填写":df.format(new Date(getBirthday()));
    }

    public String getContent(String string){

        // Returns the placeholder for null or empty input, otherwise returns the input unchanged.
        return ValueUtils.isEmpty(string) ? "未填写" : string;
    }
    @Override
    public String toString() {
        return "DoctorViewModel{" +
                "token='" + token + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", departmentId=" + departmentId +
                ", experienceMode=" + experienceMode +
                ", patientRemarkType=" + patientRemarkType +
                "} " + super.toString();
    }


}
