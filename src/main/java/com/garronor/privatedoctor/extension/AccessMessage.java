/*
 * Holds a parcelable message with an int code, an int argument and an optional object, built
 * through the constructors or the create factories. The parcel layout is what, arg, a 0/1 presence
 * flag, then the object only when the flag is 1. readFromParcel reads back in that same order. The
 * upgoing flag lives only in memory and is set through the chainable setUpgoing.
 */
package com.garronor.privatedoctor.extension;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message
 */
public class AccessMessage implements Parcelable {

    public AccessMessage(int what, int arg, Object obj) {
        this.what = what;
        this.arg = arg;
        this.obj = obj;
    }

    public AccessMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    public AccessMessage(int what) {
        this(what, 0, null);
    }

    public AccessMessage(int what, int arg) {
        this(what, arg, null);
    }

    public AccessMessage(int what, Object obj) {
        this(what, 0, obj);
    }


    public static AccessMessage create(int what) {
        return new AccessMessage(what);
    }

    public static AccessMessage create(int what, int extra) {
        return new AccessMessage(what, extra);
    }

    public static AccessMessage create(int what, Object obj) {
        return new AccessMessage(what, obj);
    }

    public static AccessMessage create(int what, int extra, Object obj) {
        return new AccessMessage(what, extra, obj);
    }



    /**
     * Not written to the parcel, so a copy rebuilt from a parcel keeps false.
     */
    public boolean upgoing = false;
    public int     what;
    public int     arg;
    public Object  obj;



    /**
     * Returns this, so it can be chained after create, e.g. create(what).setUpgoing(true).
     */
    public AccessMessage setUpgoing(boolean upgoing) {
        this.upgoing = upgoing;
        return this;
    }












    public static final Creator<AccessMessage> CREATOR = new Creator<AccessMessage>() {
        @Override
        public AccessMessage createFromParcel(Parcel source) {
            return new AccessMessage(source);
        }

        @Override
        public AccessMessage[] newArray(int size) {
            return new AccessMessage[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match readFromParcel exactly, or every value after the first
     * mismatch is read wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(what);
        dest.writeInt(arg);
        if (obj != null) {
            try {
                // A non-null obj must be Parcelable; any other type ends in a RuntimeException
                // instead of a partial write.
                Parcelable parcelable = (Parcelable)obj;
                dest.writeInt(1);
                dest.writeParcelable(parcelable, flags);
            }
            catch (ClassCastException e) {
                throw new RuntimeException("Can't marshal non-Parcelable objects across processes.");
            }
        }
        else {
            dest.writeInt(0);
        }
    }

    public void readFromParcel(Parcel parcel) {
        what = parcel.readInt();
        arg = parcel.readInt();
        // A flag of 0 leaves obj unset, so it stays null for a freshly built message.
        if (parcel.readInt() != 0) {
            obj = parcel.readParcelable(this.getClass().getClassLoader());
        }
    }
}
