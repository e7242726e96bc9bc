/*
 * Sets the common contract for friend list rows. It is Parcelable so rows can pass between Android
 * components, and getSeq gives the ordering key.
 */
package com.garronor.doctor.provider.model.view.doctor;

import android.os.Parcelable;

public interface FriendViewModel extends Parcelable {
    String getName();
    long getSeq();
    String getHint();
    long getFriendViewId();
    long getUpdate();

    int getType();
    String getThumbnail();
    int getStatus();
}
