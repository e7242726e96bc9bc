/*
 * Lists incoming friend requests from the local request table and lets the doctor accept one or
 * view the requester. Each onResume reloads the requests on an IO thread and swaps them into
 * mRequests, the list the adapter shows. Accepting sends the approval to the server. On success
 * the background step saves the returned friend and marks the stored request as added, and the
 * main thread step marks the row in memory and redraws it. A failure shows the server's message in
 * a dialog.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.enums.FriendRequestStatus;
import com.garronor.doctor.provider.dal.pojo.response.DoctorAddFriendResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.detail.DoctorFriendInfoActivity;
import com.garronor.privatedoctor.activities.doctor.fragment.allfriend.adapter.DoctorRequestAdapter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好友请求: the doctors who asked to be friends; a request is accepted here, and a tap shows the
 * doctor.
 */
public class DoctorRequestListActivity extends BaseActivity<Presenter<Viewer>>
        implements DoctorRequestAdapter.OnDoctorRrequestItemClickListener {

    /**
     * Shared with the adapter by reference, so it is refilled in place, never reassigned.
     */
    private final List<Friend> mRequests = new ArrayList<>();
    private DoctorRequestAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_request_list);
        setTitle(R.string.doctor_request_title);
        ListView listView = (ListView) findViewById(R.id.lv_doctor_request);
        mAdapter = new DoctorRequestAdapter(this, listView, mRequests, this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so accepting a request or a sync done elsewhere shows up on
        // return.
        Observable.create(new XROnSubscriber<List<Friend>>() {
            @Override
            public List<Friend> call() throws Throwable {
                // Incoming requests are kept apart from the friends (the sync and the socket store them so).
                return new ArrayList<Friend>(((RequestFriendDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND)).queryRequestFriends());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<Friend>>() {
                    @Override
                    public void onNext(List<Friend> requests) {
                        mRequests.clear();
                        mRequests.addAll(requests);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // The request is passed whole as a Parcelable, so DoctorFriendInfoActivity shows it
        // directly and skips the database lookup by id.
        startActivity(new Intent(this, DoctorFriendInfoActivity.class)
                .putExtra("doctorFriend", (Parcelable) mRequests.get(position)));
    }

    @Override
    public void onItemAcceptClick(int position) {
        // Captured before the request is sent so the callbacks update this same object, even if
        // the list is reloaded in the meantime.
        final Friend request = mRequests.get(position);
        getPresenter().enqueue(XRWrapper.createService(DoctorFriendService.class).approveFriendRequest(request.getLoginId()),
                new RequestCallback<Viewer, DoctorAddFriendResponse>(this) {
                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponseBackground(DoctorAddFriendResponse response) {
                        // The friend the server returns replaces the stored request.
                        if (response.isSuccess() && response.getFriend() != null) {
                            // The returned friend is saved as a list of one through the same
                            // manager call used for friend lists.
                            new DoctorFriendManager().saveFriendList(Collections.singletonList(response.getFriend()));
                            try {
                                ((RequestFriendDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND)).updateStatus(request.getLoginId(), FriendRequestStatus.STATUS_REQUEST_ADDED);
                            } catch (java.sql.SQLException e) {
                                // A failure to update the request's status is only printed; the
                                // friend saved above stays saved.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(DoctorAddFriendResponse response) {
                        if (response.isSuccess()) {
                            // Only the in-memory row is changed here, so the adapter redraws it
                            // without reloading the list.
                            request.setStatus(FriendRequestStatus.STATUS_REQUEST_ADDED);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showInfoDialog(response.getMsg());
                        }
                    }
                });
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // A plain presenter, used here only to queue the approval request.
        return new Presenter<Viewer>(this);
    }
}
