/*
 * Wraps one search-result row of any data type together with a Type tag, which the select control
 * reads as an int.
 */
package com.garronor.privatedoctor.activities.common.search.friend.model;

import com.landelin.hippo.ui.controls.select.ChildOption;

public class FriendSearchChildOption<T> implements ChildOption {

    public enum Type {
        FRIEND,
        FRIEND_MESSAGE,
        GROUP,
        GROUP_MESSAGE,
        MORE,
        SERIAL
    }

    private T data;
    private Type mType;

    public FriendSearchChildOption(T data, Type type) {
        this.data = data;
        mType = type;
    }

    @Override
    public int getType() {
        // Returns the ordinal, so reordering or inserting Type constants changes the ints callers
        // receive.
        return mType.ordinal();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Type getFriendSearchChildType() {
        return mType;
    }
}
