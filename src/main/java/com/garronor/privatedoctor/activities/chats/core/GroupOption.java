/*
 * A list of ChildOption entries that also carries a group object, an int type and a name. The
 * one-argument constructor leaves the name null, and the group stays null until setGroup is
 * called. Because the class extends ArrayList, the children are added through the ordinary list
 * methods.
 */
package com.garronor.privatedoctor.activities.chats.core;

import java.util.ArrayList;

public class GroupOption extends ArrayList<ChildOption<?>> {

    private Object group;
    private int type;
    private String name;

    public GroupOption(int type) {
        this.type = type;
    }

    public GroupOption(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public Object getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
