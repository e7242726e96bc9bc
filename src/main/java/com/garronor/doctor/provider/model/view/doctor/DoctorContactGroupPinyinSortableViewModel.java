/*
 * Wraps one friend group from the department friends response as a sortable list header. The
 * constructor copies the group name and wraps each contact in its own sortable model. The group
 * name is the sort key, and the remove and lookup helpers work on the wrapped list.
 */
package com.garronor.doctor.provider.model.view.doctor;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoctorContactGroupPinyinSortableViewModel implements  PinyinKeySortable{
    public static final String TAG = DoctorContactGroupPinyinSortableViewModel.class.getSimpleName();
    private String name;
    private List<DoctorContactPinyinSortableViewModel> friends;


    /**
     * The argument's getFriends() is iterated directly, so it must not be null; the new list keeps
     * the source order.
     */
    public DoctorContactGroupPinyinSortableViewModel(DoctorDeptFriends friends) {
        this.name = friends.getName();
        this.friends = new ArrayList<>();
        for(DoctorContact contact : friends.getFriends()){
            DoctorContactPinyinSortableViewModel model = new DoctorContactPinyinSortableViewModel(contact);
            this.friends.add(model);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPendKey() {
        return name;
    }

    public List<DoctorContactPinyinSortableViewModel> getFriends() {
        return friends;
    }

    public void setFriends(List<DoctorContactPinyinSortableViewModel> friends) {
        this.friends = friends;
    }

    /**
     * Returns -1 rather than 0 when the list was set to null, so callers can tell "no list" from
     * "empty list".
     */
    public long getFriendsCount(){
        if(friends != null){
            return friends.size();
        }
        return  -1;
    }

    /**
     * Uses the iterator's remove so deleting during the walk does not throw
     * ConcurrentModificationException; every entry with a matching login id is removed, not just
     * the first.
     */
    public void removeChild(long loginId){
        try {
            if(friends != null){
                for(Iterator<DoctorContactPinyinSortableViewModel> it = friends.iterator(); it.hasNext();){
                    if(it.next().getLoginId() == loginId){
                        it.remove();
                    }
                }
            }
        }catch (Exception e){
            Logger.e(TAG,"Oops! It is impossible to print this log",e);
        }
    }


    /**
     * An index out of range, or a null list, falls through to the fallback below instead of
     * throwing. For example, position 5 in a three-item list is logged and yields a model built
     * from a blank contact.
     */
    public DoctorContactPinyinSortableViewModel getChild(int position){
        try {
            if(friends != null){
                return friends.get(position);
            }
        }catch (Exception e){
            Logger.e(TAG,"Oops! It is impossible to print this log",e);
        }
        return new DoctorContactPinyinSortableViewModel(new DoctorContactPinyinSortableViewModel(new DoctorContact()));
    }


}
