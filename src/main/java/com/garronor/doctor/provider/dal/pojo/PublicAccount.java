/*
 * Holds one public account in the PublicAccount table, keyed by an id that the caller sets rather
 * than one ORMLite generates, and lets it pass between Android components as a Parcelable or be
 * serialized. A new instance is tagged with the current login id from AppPreferences and starts
 * with isNotify and isPush both true. writeToParcel and the Parcel constructor form a pair that
 * must write and read the same seven values in the same order.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

import java.io.Serializable;

/**
 * 公众号
 */
@Deprecated
@DatabaseTable(tableName = PublicAccount.TABLE_NAME)
public class PublicAccount implements Parcelable, Serializable {

    public static final String TABLE_NAME = "PublicAccount";

    public static final String FIELD_LOGIN_ID = "loginId";

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private long updated;

    @DatabaseField(columnName = FIELD_LOGIN_ID)
    private long loginId;

    @DatabaseField
    private Boolean isNotify = true;

    @DatabaseField
    private Boolean isPush = true;

    public PublicAccount() {
        this.loginId = AppPreferences.getInstance().getLoginId();
    }

    /**
     * Copies loginId from the source instead of reading AppPreferences, so a copy keeps the
     * original owner.
     */
    public PublicAccount(PublicAccount account) {
        this.id = account.id;
        this.name = account.name;
        this.thumbnail = account.thumbnail;
        this.updated = account.updated;
        this.loginId = account.loginId;
        this.isNotify = account.isNotify;
        this.isPush = account.isPush;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getLoginId() {
        return loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public Boolean getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(Boolean isNotify) {
        this.isNotify = isNotify;
    }

    public Boolean getIsPush() {
        return isPush;
    }

    public void setIsPush(Boolean isPush) {
        this.isPush = isPush;
    }

    public static final Parcelable.Creator<PublicAccount> CREATOR = new Parcelable.Creator<PublicAccount>() {
        @Override
        public PublicAccount createFromParcel(Parcel source) {
            return new PublicAccount(source);
        }

        @Override
        public PublicAccount[] newArray(int size) {
            return new PublicAccount[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: id, loginId, name, thumbnail, updated,
     * isPush, isNotify; changing the order on one side only scrambles every later value.
     */
    protected PublicAccount(Parcel in) {
        this.id = in.readLong();
        this.loginId = in.readLong();
        this.name = in.readString();
        this.thumbnail = in.readString();
        this.updated = in.readLong();
        // Booleans travel as ints: 1 becomes true and any other value becomes false.
        this.isPush = in.readInt() == 1;
        this.isNotify = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.loginId);
        dest.writeString(this.name);
        dest.writeString(this.thumbnail);
        dest.writeLong(this.updated);
        // isPush and isNotify are unboxed here, so both must be non-null when the object is
        // parcelled; they start as true.
        dest.writeInt(this.isPush ? 1 : 0);
        dest.writeInt(this.isNotify ? 1 : 0);
    }
}
