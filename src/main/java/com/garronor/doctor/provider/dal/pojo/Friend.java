package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.landelin.hippo.ui.controls.select.ParcelSortable;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 医生好友
 */
@DatabaseTable(tableName = Friend.TABLE_NAME)
public class Friend implements ParcelSortable, Parcelable, Serializable {

    public static final String TABLE_NAME = "doctorFriend";

    public static final String FIELD_LOGIN_ID = "loginId";
    public static final String FIELD_SERIAL = "serial";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_THUMBNAIL = "thumbnail";
    public static final String FIELD_DEPT = "dept";
    public static final String FIELD_HOSPITAL = "hospital";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_CERTIFY_STATUS = "certify_status";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_LEVEL = "level";
    public static final String FIELD_BADGE = "badge";
    public static final String FIELD_IS_READ = "isRead";
    public static final String FIELD_REMARK = "remark";

    @DatabaseField(columnName = FIELD_LOGIN_ID, id = true)
    protected Long loginId;

    @DatabaseField(columnName = FIELD_SERIAL)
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

    @DatabaseField(columnName = FIELD_CERTIFY_STATUS)
    protected Integer certifyStatus;

    @DatabaseField(columnName = FIELD_STATUS)
    protected Integer status;

    @DatabaseField(columnName = FIELD_UPDATED)
    protected Long updated;

    @DatabaseField(columnName = FIELD_LEVEL)
    protected Long level;

    @DatabaseField(columnName = FIELD_IS_READ)
    protected boolean isRead;

    @DatabaseField(columnName = FIELD_REMARK)
    protected String remark;

    /** 勋章, 由syncBadgeStr存为json */
    @SerializedName("badge")
    protected List<Integer> badge;

    @DatabaseField(columnName = FIELD_BADGE)
    private String myBadge;

    public Friend() {
    }

    public Friend(Friend friend) {
        this.loginId = friend.loginId;
        this.serial = friend.serial;
        this.phone = friend.phone;
        this.name = friend.name;
        this.thumbnail = friend.thumbnail;
        this.department = friend.department;
        this.hospital = friend.hospital;
        this.title = friend.title;
        this.certifyStatus = friend.certifyStatus;
        this.status = friend.status;
        this.updated = friend.updated;
        this.level = friend.level;
        this.isRead = friend.isRead;
        this.remark = friend.remark;
        this.badge = friend.badge;
        this.myBadge = friend.myBadge;
    }

    public Friend(DoctorContact contact) {
        this.loginId = contact.getLoginId();
        this.serial = contact.getSerial();
        this.phone = contact.getPhone();
        this.name = contact.getName();
        this.thumbnail = contact.getThumbnail();
        this.department = contact.getDepartment();
        this.hospital = contact.getHospital();
        this.title = contact.getTitle();
        this.certifyStatus = contact.getCertifyStatus();
        this.status = contact.getStatus();
        this.updated = contact.getUpdated();
        this.level = contact.getLevel();
        this.myBadge = contact.getBadgeStr();
    }

    public long getLoginId() {
        return null != loginId ? loginId : -1L;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCertifyStatus() {
        return null != certifyStatus ? certifyStatus : -1;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public int getStatus() {
        return null != status ? status : -1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getLevel() {
        return null == level ? -1L : level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Integer> getBadgeList() {
        return GsonHelper.getGsonInstance().fromJson(myBadge, new TypeToken<List<Integer>>() {}.getType());
    }

    /** 把服务器给的勋章列表存入badge列 */
    public void syncBadgeStr() {
        this.myBadge = GsonHelper.getGsonInstance().toJson(badge);
    }

    @Override
    public String getPendKey() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getLoginId());
        dest.writeString(serial);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(department);
        dest.writeString(hospital);
        dest.writeString(title);
        dest.writeInt(getCertifyStatus());
        dest.writeInt(getStatus());
        dest.writeLong(null != updated ? updated : -1L);
        dest.writeLong(null != level ? level : -1L);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeString(remark);
        dest.writeString(myBadge);
    }

    protected Friend(Parcel in) {
        this.loginId = in.readLong();
        this.serial = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.thumbnail = in.readString();
        this.department = in.readString();
        this.hospital = in.readString();
        this.title = in.readString();
        this.certifyStatus = in.readInt();
        this.status = in.readInt();
        this.updated = in.readLong();
        this.level = in.readLong();
        this.isRead = in.readInt() == 1;
        this.remark = in.readString();
        this.myBadge = in.readString();
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
