/*
 * Holds a code entry made of an alias, a code and a name, readable by Gson and passable between
 * Android components as a Parcelable. The parcel constructor and writeToParcel handle the three
 * fields in the same order. Equality and hashing both cover all three fields, so instances can
 * serve as value-based keys in sets and maps.
 */
package com.landelin.yifeng.work.provider.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.ValueUtils;

public class YFICD implements Parcelable {
    @Expose
    @SerializedName("alias")
    private String alias;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Reads alias, code and name in exactly the order writeToParcel writes them. Changing one
     * order without the other would swap field values.
     */
    protected YFICD(Parcel in) {
        alias = in.readString();
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static field; Android uses it to rebuild single instances and
     * arrays from a parcel.
     */
    public static final Creator<YFICD> CREATOR = new Creator<YFICD>() {
        @Override
        public YFICD createFromParcel(Parcel in) {
            return new YFICD(in);
        }

        @Override
        public YFICD[] newArray(int size) {
            return new YFICD[size];
        }
    };

    public YFICD() {
    }

    public YFICD(String name) {
        this.name = name;
    }

    /**
     * Copies the three string references, so the copy and the original share the same immutable
     * strings.
     */
    public YFICD(YFICD other) {
        this.alias = other.alias;
        this.code = other.code;
        this.name = other.name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // This is Object's equals, so passing the same instance returns true before any fields are
        // compared.
        if(super.equals(obj)){
            return true;
        }
        else if(obj instanceof YFICD) {
            YFICD icdItem = (YFICD) obj;
            // Equal when name, code and alias all match under ValueUtils.equals. hashCode is built
            // from the same fields.
            return ValueUtils.equals(name, icdItem.name) && ValueUtils.equals(code, icdItem.code) && ValueUtils.equals(alias, icdItem.alias);
        }
        else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name, code, alias});
    }

    @Override
    public String toString() {
        return "YFICD{" +
                "alias='" + alias + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
