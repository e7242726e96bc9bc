/*
 * Represents one entry in the doctor contact list, stored as a row of the doctor_contact table
 * keyed by loginId, read from JSON through Gson, and passed between Android components as a
 * Parcelable. The FIELD_ constants are the column names the annotations use, so queries can name
 * columns through them. writeToParcel and the Parcel constructor form a pair that must stay in
 * step, and CREATOR is what Android calls to rebuild an instance from a parcel. Badges exist both
 * as a list in badge and as JSON text in myBadge; only the text is stored and parcelled, and
 * syncBadgeStr and getBadgeList convert between the two.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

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
 * 医生通讯录实体类
 */
@DatabaseTable(tableName = DoctorContact.TABLE_NAME)
public class DoctorContact implements ParcelSortable, Serializable {

    public static final String TABLE_NAME = "doctor_contact";
    /**
     * 医生id
     */
    public static final String FIELD_LOGIN_ID = "loginId";
    /**
     * 序列号
     */
    public static final String FIELD_SERIAL = "serial";
    /**
     * 名字
     */
    public static final String FIELD_NAME = "name";
    /**
     * 电话号码
     */
    public static final String FIELD_PHONE = "phone";
    /**
     * 状态
     */
    public static final String FIELD_STATUS = "status";

    /**
     * 头像
     */
    @DatabaseField(columnName = FIELD_THUMBNAIL)
    protected String thumbnail;
    /**
     * 特长
     */
    public static final String FIELD_EXPERTISE = "expertise";
    /**
     * 医院
     */
    public static final String FIELD_HOSPITAL = "hospital";

    /**
     * 职称
     */
    public static final String FIELD_TITLE = "title";

    /**
     * 是否认证科室
     */
    public static final String FIELD_IS_DEPART = "is_depart";

    /**
     * 认证状态
     */
    public static final String FIELD_CERTIFY_STATUS = "certify_status";

    /**
     * 认证状态
     */
    public static final String FIELD_AUTH_CERTIFY_STATUS = "auth_certify_status";
    /**
     * Used by the thumbnail field's annotation above; this is legal because a static constant can
     * be referenced before its declaration.
     */
    public static final String FIELD_THUMBNAIL = "thumbnail";
    /**
     * 所属科室
     */
    public static final String FIELD_DEPT = "dept";

    /**
     * 好友关系字段
     */
    public static final String FIELD_FRIEND_STATUS = "friend_status";

    /**
     * 联系人类型
     */
    public static final String FIELD_CONTACT_TYPE = "contact_type";


    /**
     * Column for updated, the last-update time.
     */
    public static final String FIELD_UPDATE = "updated";

    /**
     * The badge column holds the JSON text in myBadge, not the badge list itself.
     */
    public static final String FIELD_MY_BADGE = "badge";

    /**
     * Column for level, which getLevel reads as -1 when null.
     */
    public static final String FIELD_LEVEL = "level";

    /**
     * Id
     */
    @DatabaseField(columnName = FIELD_LOGIN_ID, id = true)
    protected Long loginId;

    /**
     * 序列号
     */
    @DatabaseField(columnName = FIELD_SERIAL)
    protected String serial;

    /**
     * 电话号码
     */
    @DatabaseField(columnName = FIELD_PHONE)
    protected String phone;

    /**
     * 昵称
     */
    @DatabaseField(columnName = FIELD_NAME)
    protected String name;

    /**
     * 所属科室
     */
    @DatabaseField(columnName = FIELD_DEPT)
    protected String department;
    /**
     * 所属医院
     */
    @DatabaseField(columnName = FIELD_HOSPITAL)
    protected String hospital;
    /**
     * 所属职称
     */
    @DatabaseField(columnName = FIELD_TITLE)
    protected String title;
    /**
     * 特长
     */
    @DatabaseField(columnName = FIELD_EXPERTISE)
    protected String expertise;
    /**
     * 认证状态
     */
    @DatabaseField(columnName = FIELD_CERTIFY_STATUS)
    protected Integer certifyStatus;
    /**
     * 状态
     */
    @DatabaseField(columnName = FIELD_STATUS)
    protected Integer status;

    /**
     * Holds a boxed value with no default, so getAuthCertifyStatus can return null.
     */
    @DatabaseField(columnName = FIELD_AUTH_CERTIFY_STATUS)
    protected Integer authCertifyStatus;

    /**
     * Gson fills this from the JSON key isDepartment. The field is a primitive, so a missing key
     * or column leaves it false.
     */
    @SerializedName("isDepartment")
    @DatabaseField(columnName = FIELD_IS_DEPART)
    protected boolean isDept;

    /**
     * Parcelled as -1 when null, which matches getLevel's default.
     */
    @DatabaseField(columnName = FIELD_LEVEL)
    protected Long level;

    /**
     * 勋章字符串
     */
    @DatabaseField(columnName = FIELD_MY_BADGE)
    private String myBadge;

    /**
     * Not a column, so it is lost on a database round trip but kept in a parcel and in copies.
     */
    protected List<String> demands;

    /**
     * 最后的更新时间
     */
    @DatabaseField(columnName = FIELD_UPDATE)
    protected Long updated;

    /**
     * Holds one of the FriendStatus values; null reads as 0, which is NO_FRIEND.
     */
    @DatabaseField(columnName = FIELD_FRIEND_STATUS)
    protected Integer friendStatus;

    @DatabaseField(columnName = FIELD_CONTACT_TYPE)
    protected Integer contactType;

    public Integer getFriendStatus() {
        return friendStatus == null ? 0 : friendStatus;
    }

    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }

    /**
     * Returns the raw value, so it may be null.
     */
    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public DoctorContact() {
    }

    /**
     * Copies references field by field, so demands is shared with src. The badge list is not
     * copied; the copy gets myBadge, and getBadgeList still parses that text.
     */
    public DoctorContact(DoctorContact src) {
        loginId = src.loginId;
        serial = src.serial;
        name = src.name;
        phone = src.phone;
        status = src.status;
        hospital = src.hospital;
        department = src.department;
        title = src.title;
        thumbnail = src.thumbnail;
        expertise = src.expertise;
        certifyStatus = src.certifyStatus;
        authCertifyStatus = src.authCertifyStatus;
        demands = src.demands;
        updated = src.updated;
        isDept = src.isDept;
        friendStatus = src.friendStatus;
        contactType = src.contactType;
        level = src.level;
        myBadge = src.myBadge;
    }

    /**
     * The cast routes a ReferralDoctor through the shared copy above, and then demands is taken
     * from src's own demands field.
     */
    public DoctorContact(ReferralDoctor src) {
        this((DoctorContact) src);
        demands = src.demands;
    }

    /**
     * Values that friendStatus can hold, with 0 meaning no friendship.
     */
    public static class FriendStatus {
        public static final int NO_FRIEND = 0;
        public static final int APPLYING = 1;
        public static final int ACCEPTED = 2;
    }


    @Override
    public String toString() {
        // Leaves out level and the badge fields.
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
                "}";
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
     * A missing status reads as -1 here, not 0.
     */
    public int getCertifyStatus() {
        return certifyStatus != null ? certifyStatus : -1;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    /**
     * A missing id reads as -1, which is also what a null id becomes after a parcel round trip.
     */
    public long getLoginId() {
        return loginId != null ? loginId : -1;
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

    /**
     * Boxed, but never null: a missing status reads as -1.
     */
    public Integer getStatus() {
        return status != null ? status : -1;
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

    /**
     * Returns null when unset, but after a parcel round trip an unset value comes back as -1.
     */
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

    /**
     * True only when serial is non-null and has at least one character.
     */
    public boolean isInitialed() {
        return serial != null && serial.length() > 0;
    }

    public boolean isDept() {
        return isDept;
    }

    public void setIsDept(boolean isDept) {
        this.isDept = isDept;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, field
        // for field. Adding, removing or reordering a field on only one side corrupts every value
        // that follows it. Null numbers are written as -1, except friendStatus and contactType,
        // which keep null.
        dest.writeLong(loginId != null ? loginId : -1);
        dest.writeString(serial);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(department);
        dest.writeString(hospital);
        dest.writeString(title);
        dest.writeString(expertise);
        dest.writeInt(certifyStatus != null ? certifyStatus : -1);
        dest.writeInt(status != null ? status : -1);
        dest.writeLong(updated != null ? updated : -1);
        dest.writeInt(authCertifyStatus != null ? authCertifyStatus : -1);
        dest.writeStringList(demands);
        dest.writeInt(isDept ? 1 : 0);
        // A null level is written as -1, the same value getLevel returns for a missing level.
        dest.writeLong(level != null ? level : -1);
        dest.writeString(myBadge);
        dest.writeValue(friendStatus);
        dest.writeValue(contactType);
    }

    /**
     * Android finds this field by the name CREATOR to unmarshal instances and arrays of this type.
     */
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
     * Reads in the same order writeToParcel writes. Because a null number was written as -1,
     * loginId, certifyStatus, status, updated, authCertifyStatus and level come back as -1 rather
     * than null; getUpdated and getAuthCertifyStatus will then show -1. The badge list is not
     * carried, only myBadge.
     */
    protected DoctorContact(Parcel source) {
        loginId = source.readLong();
        serial = source.readString();
        phone = source.readString();
        name = source.readString();
        thumbnail = source.readString();
        department = source.readString();
        hospital = source.readString();
        title = source.readString();
        expertise = source.readString();
        certifyStatus = source.readInt();
        status = source.readInt();
        updated = source.readLong();
        authCertifyStatus = source.readInt();
        // A null demands list was written as a -1 length, which this reads back as null.
        demands = source.createStringArrayList();
        isDept = source.readInt() == 1;
        level = source.readLong();
        myBadge = source.readString();
        // readValue restores a written null as null, so these two fields keep the difference
        // between unset and a value.
        friendStatus = (Integer) source.readValue(Integer.class.getClassLoader());
        contactType = (Integer) source.readValue(Integer.class.getClassLoader());
    }
    public Long getLevel() {
        return this.level == null ? -1 : level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    /**
     * Parses myBadge fresh on each call and does not touch the badge field. Text of [2,5] gives a
     * list of 2 and 5, and a null myBadge gives null. Gson's exception on malformed text reaches
     * the caller.
     */
    public List<Integer> getBadgeList(){
        return GsonHelper.getGsonInstance().fromJson(myBadge,
                new TypeToken<List<Integer>>() {
                }.getType());
    }

    /**
     * Sets only the in-memory list; getBadgeList and the stored row see the change only after
     * syncBadgeStr writes it into myBadge.
     */
    public void setBadgeList(List<Integer> badgeList){
        this.badge = badgeList;
    }
    public List<Integer> getBadge() {
        return badge;
    }
    /**
     * Not a column and not parcelled, so it holds values only between setBadgeList and
     * syncBadgeStr.
     */
    protected List<Integer> badge;


    /**
     * Writes the list as JSON into myBadge; for example, [1,3] becomes the text [1,3] and a null
     * list becomes the text null.
     */
    public void syncBadgeStr(){
        setBadgeStr(GsonHelper.getGsonInstance().toJson(badge));
    }

    public String getBadgeStr() {
        return myBadge;
    }

    public void setBadgeStr(String badgeStr) {
        this.myBadge = badgeStr;
    }

    /**
     * Supplies name as the key ParcelSortable asks for, so a null name gives a null key.
     */
    @Override
    public String getPendKey() {
        return name;
    }
}
