/*
 * Carries chat screen arguments in a Parcelable wrapper around an Android Bundle whose keys are
 * the names of the Extra constants. Values go in through typed put methods, usually through
 * Builder, and come out through the matching typed getters. Parceling writes and reads the whole
 * Bundle as one Parcelable.
 */
package com.garronor.privatedoctor.activities.chats.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ChatBundle implements Parcelable {

    private Bundle bundle;

    public ChatBundle() {
        this.bundle = new Bundle();
    }

    /**
     * Reads the Bundle with Bundle's own class loader and must mirror writeToParcel, which writes
     * it as a single Parcelable.
     */
    public ChatBundle(Parcel in) {
        this.bundle = in.readParcelable(Bundle.class.getClassLoader());
    }

    /**
     * Keys are Extra.name(), so renaming a constant changes the stored key, and values written
     * under the old name are no longer found.
     */
    public void put(Extra key, long value) {
        this.bundle.putLong(key.name(), value);
    }

    public void put(Extra key, int value) { this.bundle.putInt(key.name(), value); }

    public void put(Extra key, String value) {
        this.bundle.putString(key.name(), value);
    }

    public void put(Extra key, boolean value) {
        this.bundle.putBoolean(key.name(), value);
    }

    public void put(Extra key, long[] value) {
        this.bundle.putLongArray(key.name(), value);
    }

    /**
     * Getters without a default return Bundle's defaults for a missing key: 0, false or null. A
     * key stored with another type also yields the default, e.g. getInt(Extra.ID) after
     * Builder.setId returns 0 because ID holds a long.
     */
    public int getInt(Extra key) {
        return this.bundle.getInt(key.name());
    }

    public int getInt(Extra key, int default_) {
        return this.bundle.getInt(key.name(), default_);
    }

    public boolean getBoolean(Extra key) {
        return this.bundle.getBoolean(key.name());
    }

    public boolean getBoolean(Extra key, boolean default_) {
        return this.bundle.getBoolean(key.name(), default_);
    }

    public long getLong(Extra key) {
        return this.bundle.getLong(key.name());
    }

    public String getString(Extra key) {
        return this.bundle.getString(key.name());
    }

    public long getLong(Extra key, long default_) {
        return this.bundle.getLong(key.name(), default_);
    }

    public long[] getLongArray(Extra key) {
        return this.bundle.getLongArray(key.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bundle, flags);
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands the parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ChatBundle> CREATOR = new Parcelable.Creator<ChatBundle>() {

        @Override
        public ChatBundle createFromParcel(Parcel in) {
            return new ChatBundle(in);
        }

        @Override
        public ChatBundle[] newArray(int size) {
            return new ChatBundle[size];
        }
    };

    public enum Extra {

        ID,
        IDS,
        ARG,
        MESSAGE,
        UPDATE,
        ASSIST_ID
    }

    /**
     * Its fluent setters write into one ChatBundle. build() returns that same instance, so setters
     * called after build() still change it.
     */
    public static class Builder {

        private ChatBundle mChatBundle;

        public Builder() {
            mChatBundle = new ChatBundle();
        }

        public Builder setId(long id) {
            mChatBundle.put(Extra.ID, id);
            return this;
        }

        public Builder setArg(int arg) {
            mChatBundle.put(Extra.ARG, arg);
            return this;
        }

        public Builder setUpdate(boolean update) {
            mChatBundle.put(Extra.UPDATE, update);
            return this;
        }

        public Builder setAssistId(long assistId){
            mChatBundle.put(Extra.ASSIST_ID,assistId);
            return this;
        }

        public Builder setMessage(String message) {
            mChatBundle.put(Extra.MESSAGE, message);
            return this;
        }

        public Builder setIds(long[] ids) {
            mChatBundle.put(Extra.IDS, ids);
            return this;
        }

        public ChatBundle build() {
            return mChatBundle;
        }
    }
}
