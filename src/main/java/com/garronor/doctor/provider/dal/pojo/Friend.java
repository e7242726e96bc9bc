/*
 * Extends a contact type with a read flag and a remark, stored in its own ORMLite table.
 * writeToParcel writes the parent's fields first and then isRead and remark. The parcel
 * constructor reads them back in that order after super(in), so the two must change together.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

/**
 * 医生好友: a DoctorContact kept in its own table, with the read flag and the remark.
 */
@DatabaseTable(tableName = Friend.TABLE_NAME)
public class Friend extends DoctorContact {

    public static final String TABLE_NAME = "doctorFriend";

    public static final String FIELD_IS_READ = "isRead";
    public static final String FIELD_REMARK = "remark";

    @DatabaseField(columnName = FIELD_IS_READ)
    protected boolean isRead;

    @DatabaseField(columnName = FIELD_REMARK)
    protected String remark;

    public Friend() {
    }

    public Friend(Friend friend) {
        super(friend);
        this.isRead = friend.isRead;
        this.remark = friend.remark;
    }

    /**
     * Wraps a plain contact; isRead starts false and remark null because the source has neither.
     */
    public Friend(DoctorContact contact) {
        super(contact);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is encoded as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(isRead ? 1 : 0);
        dest.writeString(remark);
    }

    protected Friend(Parcel in) {
        super(in);
        this.isRead = in.readInt() == 1;
        this.remark = in.readString();
    }

    /**
     * Declared here so unparcelling runs the Friend parcel constructor and reads the two extra
     * fields.
     */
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
