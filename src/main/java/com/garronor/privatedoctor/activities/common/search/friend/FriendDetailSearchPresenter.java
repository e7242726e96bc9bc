/*
 * Looks up friends matching a keyword in the local DOCTOR_FRIEND table and delivers them as search
 * groups. queryFriend runs the lookup on Rx's io scheduler, then observes on the main thread so
 * onQueryRetrieved can update views. The subscription is handed to the presenter's subscribe.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchChildOption;
import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Finds every friend whose name matches a keyword, off the main thread.
 */
public class FriendDetailSearchPresenter extends Presenter<FriendDetailSearchViewer> {

    public FriendDetailSearchPresenter(FriendDetailSearchViewer viewer) {
        super(viewer);
    }

    public void queryFriend(final String keyword) {
        subscribe(Observable.create(new XROnSubscriber<List<FriendSearchGroupOption>>() {
            @Override
            public List<FriendSearchGroupOption> call() throws Throwable {
                List<FriendSearchGroupOption> result = new ArrayList<>();
                // All matches go into one group titled with the doctor string resource. The title
                // is read through the viewer on the io thread.
                FriendSearchGroupOption option = new FriendSearchGroupOption(
                        getViewer().getResString(R.string.doctor), FriendSearchGroupOption.Type.FRIEND);
                DoctorFriendDao doctorDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                // queryByLike receives the keyword as given, and a null result is treated as no
                // matches.
                List<Friend> friends = doctorDao.queryByLike(keyword);
                if (friends != null) {
                    for (Friend friend : friends) {
                        option.addItem(new FriendSearchChildOption<Friend>(friend, FriendSearchChildOption.Type.FRIEND));
                    }
                }
                // The group is added only when it has children, so the list is either empty or
                // holds exactly one group. The viewer can therefore test isEmpty to choose the
                // empty state.
                if (option.getItemCount() > 0) {
                    result.add(option);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<FriendSearchGroupOption>>() {
                    @Override
                    public void onNext(List<FriendSearchGroupOption> options) {
                        getViewer().onQueryRetrieved(options);
                    }
                }));
    }
}
