/*
 * A titled section of search results holding FriendSearchChildOption rows, tagged with a section
 * Type. It starts with an empty list that callers fill through addItem.
 */
package com.garronor.privatedoctor.activities.common.search.friend.model;

import com.landelin.hippo.ui.controls.select.BaseGroupOptionImpl;

import java.util.ArrayList;

public class FriendSearchGroupOption extends BaseGroupOptionImpl<FriendSearchChildOption<?>> {

    public enum Type {
        FRIEND,
        GROUP,
        MESSAGE
    }

    private String name;
    private Type type;

    public FriendSearchGroupOption(String typeString, Type type) {
        super(new ArrayList<FriendSearchChildOption<?>>());
        name = typeString;
        this.type = type;
    }

    @Override
    public int getType() {
        // Returns the ordinal, so the order of the Type constants is part of the value callers
        // receive.
        return type.ordinal();
    }

    @Override
    public String getName() {
        return name;
    }

    public Type getFriendSearchGroupOptionType() {
        return type;
    }
}
