/*
 * Named group of DoctorContact entries that sorts by its name through PinyinKeySortable and offers
 * null-tolerant child access by count and index.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DoctorDeptFriends implements PinyinKeySortable {

    private String name;
    private List<DoctorContact> friends;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NotNull
    public List<DoctorContact> getFriends() {
        // Returns a fresh empty list when friends is null, so additions to that list are not kept.
        return friends != null ? friends : new ArrayList<DoctorContact>();
    }

    public int getChildCount() {
        if (null != friends) {
            return friends.size();
        } else {
            return 0;
        }
    }

    public DoctorContact getChild(int index) {
        if (null != friends) {
            // Index is not checked: out-of-range indexes throw from List.get when friends is set.
            return friends.get(index);
        } else {
            return null;
        }
    }

    public void setFriends(List<DoctorContact> friends) {
        this.friends = friends;
    }

    @Override
    public String getPendKey() {
        return name;
    }

}
