/*
 * Extends Friend with a request status, is stored in the doctorFriendDealed table and can be
 * passed through an Android Parcel. The status holds one of three constants: waiting, added or
 * ignored. When parcelling, the Friend fields are written first and the status int last, and the
 * Parcel constructor reads them back in the same order. The two sides must stay in step, or the
 * status will be read from the wrong position.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "doctorFriendDealed")
public class RequestFriend extends Friend implements Parcelable, Serializable {
    public static final String TABLE_NAME = "doctorFriendDealed";
	
	/**
     * 等待用户同意
     */
    public static final int REQUEST_NOT_APPRO = 0;

    /**
     * 已同意添加好友
     */
    public static final int REQUEST_ADD = 1;

    /**
     * 已忽略
     */
    public static final int REQUEST_IGNORE = 2;
    /**
     * Declared as Creator<Friend>, but both methods return RequestFriend instances through
     * covariant return types.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public RequestFriend createFromParcel(Parcel parcel) {
            return new RequestFriend(parcel);
        }

        @Override
        public RequestFriend[] newArray(int i) {
            return new RequestFriend[i];
        }
    };

    /** 请求状态 */
    @DatabaseField(columnName = "requestStatus")
    private int requestStatus;
	
	/**
	 * Same literal as the columnName on requestStatus, for building queries against this column.
	 */
	public static final String FIELD_REQUEST_STATUS = "requestStatus";
    
    public RequestFriend() {
    }

    public RequestFriend(Friend friend) {
        // A request made from a plain Friend always starts as REQUEST_NOT_APPRO.
        super(friend);
        this.requestStatus = REQUEST_NOT_APPRO;
    }

    public RequestFriend(RequestFriend friend) {
        super(friend);
        this.requestStatus = friend.getRequestStatus();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The status is written after the Friend fields; the Parcel constructor reads it at the
        // same point.
        dest.writeInt(this.requestStatus);
    }

    protected RequestFriend(Parcel in) {
        super(in);
        // The Friend fields are read first, matching writeToParcel, and only then the trailing
        // status int.
        this.requestStatus = in.readInt();
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }
}
