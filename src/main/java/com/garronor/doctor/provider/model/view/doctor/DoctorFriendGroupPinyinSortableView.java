/*
 * Holds the friends that share one index letter in a pinyin-grouped friend list, and uses that
 * letter as the group's sort key. The list starts out empty, but the setter can replace it with
 * any list, including null.
 */
package com.garronor.doctor.provider.model.view.doctor;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.ArrayList;
import java.util.List;

public class DoctorFriendGroupPinyinSortableView implements PinyinKeySortable {

    /** 好友集合 **/
    private List<Friend> friendList = new ArrayList<>();

    /** 字母key **/
    private String keyName;

    /**
     * Returns the live list, not a copy, so changes the caller makes to it show up in this group.
     */
    public List<Friend> getDoctorFriendList() {
        return friendList;
    }

    public void setDoctorFriendList(List<Friend> doctorFriendList) {
        this.friendList = doctorFriendList;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public String getPendKey() {
        return getKeyName();
    }

    @Override
    public String toString() {
        return "DoctorFriendGroupPinyinSortableView{" +
                "doctorFriendList=" + friendList +
                ", keyName='" + keyName + '\'' +
                '}';
    }
}
