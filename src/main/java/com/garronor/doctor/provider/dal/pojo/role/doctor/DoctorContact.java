/*
 * Models a doctor contact that is stored as an ORMLite row in table doctor_contact, parsed from
 * JSON by Gson, and passed between Android components as a Parcelable. Numeric fields are boxed,
 * and several getters turn a null into a default: -1 for certify status, status, login id and
 * level, and 0 for friend status. The badge list is held in memory and stored as a JSON string in
 * the badge column; syncBadgeStr turns the list into that string and getBadgeList parses it back.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 */
package com.garronor.doctor.provider.dal.pojo.role.doctor;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.model.view.referral.ReferralDoctor;
import com.landelin.hippo.ui.controls.select.ParcelSortable;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 医生角色类基类
 *
 */
@DatabaseTable(tableName = DoctorContact.TABLE_NAME)
public class DoctorContact implements DoctorContactFields , ParcelSortable ,Serializable{
    /**
     * Values stored in friendStatus; getFriendStatus reports a null as NO_FRIEND (0).
     */
    public static class FriendStatus {
        /** 没有加过好友; */
        public static final int NO_FRIEND = 0;
        /** 加好友了,申请中; */
        public static final int APPLYING = 1;
        /** 接受加好友了; */
        public static final int ACCEPTED = 2;
    }


    public static final String TABLE_NAME = "doctor_contact";

    /**
     * loginId is the table's primary key, so saving two contacts with the same loginId updates one
     * row.
     */
    @DatabaseField(columnName = FIELD_LOGIN_ID, id = true)
    protected Long loginId;

    @DatabaseField(columnName = FIELD_SERIAL)
    @Nullable
    protected String serial;

    @DatabaseField(columnName = FIELD_PHONE)
    protected String phone;

    @DatabaseField(columnName = FIELD_NAME)
    protected String name;

    @DatabaseField(columnName = FIELD_THUMBNAIL)
    protected String thumbnail;

    @DatabaseField(columnName = FIELD_DEPT)
    protected String department;

    @DatabaseField(columnName = FIELD_HOSPITAL)
    protected String hospital;

    @DatabaseField(columnName = FIELD_TITLE)
    protected String title;

    @DatabaseField(columnName = FIELD_EXPERTISE)
    protected String expertise;

    @DatabaseField(columnName = FIELD_CERTIFY_STATUS)
    protected Integer certifyStatus;

    @DatabaseField(columnName = FIELD_STATUS)
    protected Integer status;

    @DatabaseField(columnName = FIELD_UPDATED)
    protected Long updated;

    /** 认证状态. */
    @DatabaseField(columnName = FIELD_AUTH_CERTIFY_STATUS)
    protected Integer authCertifyStatus;

    /** 朋友需求列表. */
    protected List<String> demands;

    /**
     * The JSON key is "isDepartment", while the column is named is_depart.
     */
    @SerializedName("isDepartment")
    @DatabaseField(columnName = FIELD_IS_DEPART)
    protected boolean isDept;

    /** 医生等级. */
    @DatabaseField(columnName = FIELD_LEVEL)
    protected Long level;

    /** 医生徽章. */
    protected List<Integer> badge;
    
    @DatabaseField(columnName = FIELD_FRIEND_STATUS)
    protected Integer friendStatus;
    
    @DatabaseField(columnName = FIELD_CONTACT_TYPE)
    protected Integer contactType;

    /** 徽章(JSON). */
    @DatabaseField(columnName = FIELD_MY_BADGE)
    private String myBadge;

    public DoctorContact() {

    }

    /**
     * Field-by-field copy; list fields such as demands are shared by reference with the source, so
     * changes to the list show in both objects.
     */
    public DoctorContact(DoctorContact doctor) {
        this.loginId = doctor.loginId;
        this.serial = doctor.serial;
        this.name = doctor.name;
        this.phone = doctor.phone;
        this.status = doctor.status;
        this.hospital = doctor.hospital;
        this.department = doctor.department;
        this.title = doctor.title;
        this.thumbnail = doctor.thumbnail;
        this.expertise = doctor.expertise;
        this.certifyStatus = doctor.certifyStatus;
        this.authCertifyStatus = doctor.authCertifyStatus;
        this.demands = doctor.demands;
        this.updated = doctor.updated;
        this.isDept = doctor.isDept;
        this.friendStatus = doctor.friendStatus;
        this.contactType = doctor.contactType;
        this.level = doctor.level;
        this.myBadge = doctor.myBadge;
    }
    
    /**
     * Casts the referral doctor so that the copy constructor runs, then takes demands from the
     * referral doctor as its own assignment.
     */
    public DoctorContact(ReferralDoctor doctor){
        this((DoctorContact)doctor);
        this.demands = doctor.demands;
    }

    public Integer getFriendStatus() {
    	return friendStatus==null?0:friendStatus;
    }

    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }
    
    public Integer getContactType() {
    	return contactType;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setExpertise(String expertise) {
        this.expertise = expertise;
    }

    /**
     * A null certify status is reported as -1, so callers can compare with ints without a null
     * check.
     */
    public int getCertifyStatus() {
        return null != this.certifyStatus ? this.certifyStatus : -1;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public long getLoginId() {
        return null != this.loginId ? this.loginId : -1L;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return null != this.status ? this.status : -1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public Integer getAuthCertifyStatus() {
        return authCertifyStatus;
    }

    public void setAuthCertifyStatus(int authCertifyStatus) {
        this.authCertifyStatus = authCertifyStatus;
    }

    public List<String> getDemands() {
        return demands;
    }

    public void setDemands(List<String> demands) {
        this.demands = demands;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /** 判断医生角色当前状态是否已初始化(serial 是否存在). */
    public boolean isInitialed() {
        return null != this.serial && this.serial.length() > 0;
    }

    public boolean isDept() {
        return this.isDept;
    }

    public void setIsDept(boolean isDept) {
        this.isDept = isDept;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls in boxed numbers are written as -1 because Parcel primitives cannot hold null, so
        // after a round trip a null loginId comes back as -1L, not null.
        dest.writeLong(null != this.loginId ? this.loginId : -1L);
        dest.writeString(this.serial);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.thumbnail);
        dest.writeString(this.department);
        dest.writeString(this.hospital);
        dest.writeString(this.title);
        dest.writeString(this.expertise);
        dest.writeInt(null != this.certifyStatus ? this.certifyStatus : -1);
        dest.writeInt(null != this.status ? this.status : -1);
        dest.writeLong(null != this.updated ? this.updated : -1L);
        dest.writeInt(null != this.authCertifyStatus ? this.authCertifyStatus : -1);
        // Parcel order here is: loginId, serial, phone, name, thumbnail, department, hospital,
        // title, expertise, certifyStatus, status, updated, authCertifyStatus, demands, isDept,
        // level, myBadge; the Parcel constructor reads the fields back in this same sequence.
        dest.writeStringList(demands);
        dest.writeInt(isDept ? 1 : 0);
        // A null level is written as -1, the same value getLevel reports for a null level.
        dest.writeLong(null != this.level ? this.level : -1L);
        // The badge list travels only as its JSON string, so call syncBadgeStr first if the list
        // was changed after the last sync.
        dest.writeString(this.myBadge);
    }
    
    public Long getLevel(){
        return null == this.level ? -1L : this.level;
    }
    
    public void setLevel(Long level){
        this.level = level;
    }

    /**
     * Parses the stored JSON rather than returning the in-memory list; for example a myBadge of
     * "[1,3]" gives [1, 3], even if setBadgeList was called with another list and syncBadgeStr was
     * not run.
     */
    public List<Integer> getBadgeList() {
        Gson gson = GsonHelper.getGsonInstance();
        return gson.fromJson(myBadge, new TypeToken<List<Integer>>() {}.getType());
    }

    /**
     * Sets only the in-memory list; the stored column changes only after syncBadgeStr.
     */
    public void setBadgeList(List<Integer> badge) {
        this.badge = badge;
    }

    public List<Integer> getBadge() {
        return badge;
    }

    /**
     * Serialises the in-memory badge list into myBadge, for example [2, 5] becomes "[2,5]", so
     * that the next database save or parcel write carries it.
     */
    public void syncBadgeStr() {
        Gson gson = GsonHelper.getGsonInstance();
        this.setBadgeStr(gson.toJson(badge));
    }

    public String getBadgeStr() {
        return myBadge;
    }

    public void setBadgeStr(String badge) {
        this.myBadge = badge;
    }
    

    public static final Parcelable.Creator<DoctorContact> CREATOR = new Parcelable.Creator<DoctorContact>() {
        @Override
        public DoctorContact createFromParcel(Parcel source) {
            return new DoctorContact(source);
        }

        @Override
        public DoctorContact[] newArray(int size) {
            return new DoctorContact[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel wrote; a change to one method that is not made in the
     * other shifts every later field.
     */
    protected DoctorContact(Parcel in) {
        this.loginId = in.readLong();
        this.serial = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.thumbnail = in.readString();
        this.department = in.readString();
        this.hospital = in.readString();
        this.title = in.readString();
        this.expertise = in.readString();
        this.certifyStatus = in.readInt();
        this.status = in.readInt();
        this.updated = in.readLong();
        this.authCertifyStatus = in.readInt();
        this.demands = in.createStringArrayList();
        // isDept was written as 1 or 0, so any other value reads as false.
        this.isDept = in.readInt() == 1;
        this.level = in.readLong();
        this.myBadge = in.readString();
    }

    @Override
    public String getPendKey() {
        return name;
    }

    @Override
    public String toString() {
        return "DoctorContact{" +
                "loginId=" + loginId +
                ", serial='" + serial + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", status=" + status +
                ", hospital='" + hospital + '\'' +
                ", department='" + department + '\'' +
                ", title='" + title + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", expertise='" + expertise + '\'' +
                ", certifyStatus=" + certifyStatus +
                ", authCertifyStatus=" + authCertifyStatus +
                ", updated=" + updated +
                ", isDept=" + isDept +
                ", demands=" + demands +
                ", friendStatus=" + friendStatus +
                ", contactType" + contactType +
                '}';
    }
}
