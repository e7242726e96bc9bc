/*
 * Loads the doctor's friend list off the main thread and groups it by first character for an
 * indexed list. getAllFriend reads the friends from DoctorFriendManager on an io scheduler. It
 * passes the result to the viewer's onGetDoctorFriends on the Android main thread.
 * isFriendsLoading drops repeat calls while a load is in flight. sort is a separate step: the
 * caller passes the loaded list, which is sorted in place with the Chinese-language comparator and
 * split into one group view per distinct first-character key.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend;

import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.DoctorFriendGroupPinyinSortableView;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabDoctorFragmentAllFriendPresenter extends Presenter<TabDoctorFragmentAllFriendViewer> {

    /**
     * Stops getAllFriend from starting overlapping loads. It is set before subscribing and cleared
     * in onNext or onError.
     */
    private boolean isFriendsLoading = false;
    /**
     * Created once in the constructor and shared by every load; only getDoctorFriendNoRequestList
     * is called on it.
     */
    private DoctorFriendManager interactor;

    public TabDoctorFragmentAllFriendPresenter(TabDoctorFragmentAllFriendViewer viewer) {
        super(viewer);
        interactor = new DoctorFriendManager();
    }

    public void getAllFriend(){
        // A call made during a load returns without any callback, so the viewer only hears from
        // the load already running.
        if (isFriendsLoading){
            return;
        }

        isFriendsLoading = true;

        Observable.create(new XROnSubscriber<List<Friend>>() {
            @Override
            public List<Friend> call() throws Throwable {
                // The manager's result is copied into a new list, so the viewer and sort work on a
                // list this presenter owns.
                List<Friend> allFriendList = new ArrayList<Friend>();

                List<Friend> friendList = interactor.getDoctorFriendNoRequestList();
                allFriendList.addAll(friendList);

                return allFriendList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<Friend>>() {
                    @Override
                    public void onNext(List<Friend> friendGroup) {
                        getViewer().onGetDoctorFriends(friendGroup);
                        // The flag is cleared only after the viewer has received the list, so a
                        // reload requested from inside onGetDoctorFriends is dropped.
                        isFriendsLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before delegating to the base handler, so a failed load does not
                        // block later calls.
                        isFriendsLoading = false;
                        super.onError(e);
                    }
                });
    }

    /**
     * 排序
     */
    public List<DoctorFriendGroupPinyinSortableView> sort(List<Friend> list) {
        List<DoctorFriendGroupPinyinSortableView> doctorFriendGroupPinyinSortableViews = new ArrayList<DoctorFriendGroupPinyinSortableView>();
        // Sorts the caller's list itself, so the argument is left reordered after the call.
        Collections.sort(list, new LanguageComparator_CN_Object());
        // Keys already turned into groups; a key found again later in the list is skipped by the
        // contains check.
        List<String> exchange = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String firstChar = StringUtils.getFirstChar(list.get(i).getName());
            if (!exchange.contains(firstChar)) {
                List<Friend> doctorFriends = new ArrayList<Friend>();
                exchange.add(firstChar);
                doctorFriends.clear();
                // Scans from i to the end and gathers every friend with the same key, even
                // non-adjacent ones. Example: if getFirstChar yields A, B, B for three sorted
                // friends, the result is two groups, A with one friend and B with two.
                for (int j = i; j < list.size(); j++) {
                    if (firstChar.equals(StringUtils.getFirstChar(list.get(j).getName()))) {
                        doctorFriends.add(list.get(j));
                    }
                }
                DoctorFriendGroupPinyinSortableView sortableView = new DoctorFriendGroupPinyinSortableView();
                sortableView.setKeyName(firstChar);
                sortableView.setDoctorFriendList(doctorFriends);
                doctorFriendGroupPinyinSortableViews.add(sortableView);
            }
        }
        return doctorFriendGroupPinyinSortableViews;
    }
}
