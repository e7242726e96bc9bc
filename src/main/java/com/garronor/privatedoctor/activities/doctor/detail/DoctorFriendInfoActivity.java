/*
 * Shows one doctor friend: the head image, name, title, hospital and department line, and serial.
 * The friend comes either as a Parcelable extra or, when that extra is absent, by id from a
 * database lookup on an IO thread. show fills the views and stores the friend in mFriend, which
 * the click handler and the delete request both read. Deleting first asks for confirmation, then
 * calls the server. After a successful reply it removes the friend locally in the background and
 * closes the screen; a failure shows the server's message in a dialog.
 */
package com.garronor.privatedoctor.activities.doctor.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好友资料: a doctor friend given whole ("doctorFriend") or by id ("doctorFriendId"); messages can
 * be sent to a friend, and a friend deleted.
 */
public class DoctorFriendInfoActivity extends BaseActivity<Presenter<Viewer>> {

    /**
     * Stays null until show runs, and while it is null every click on this screen is ignored.
     */
    private Friend mFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_friend_info);
        setTitle(R.string.doctor_friend_info_title);
        addOnClickListener(R.id.btn_doctor_friend_chat, R.id.btn_doctor_friend_delete);
        // A whole Friend in the intent wins; the id extra is read only when doctorFriend is
        // missing.
        Friend friend = getIntent().getParcelableExtra("doctorFriend");
        if (friend != null) {
            show(friend);
        } else {
            // If neither extra is present, the lookup runs with -1. Whatever the manager returns
            // is then shown only if it is non-null.
            final long friendId = getIntent().getLongExtra("doctorFriendId", -1L);
            Observable.create(new XROnSubscriber<Friend>() {
                @Override
                public Friend call() throws Throwable {
                    return new DoctorFriendManager().getDoctorFriendById(friendId);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XRSubscriber<Friend>() {
                        @Override
                        public void onNext(Friend friend) {
                            // If no friend is found, the screen stays unfilled and mFriend stays
                            // null.
                            if (friend != null) {
                                show(friend);
                            }
                        }
                    });
        }
    }

    private void show(Friend friend) {
        // Stored first, so the chat and delete buttons act on this friend.
        mFriend = friend;
        ((SimpleDraweeView) findViewById(R.id.sdv_doctor_friend_head)).setImageURI(friend.getThumbnail());
        ((TextView) findViewById(R.id.tv_doctor_friend_name)).setText(friend.getName());
        ((TextView) findViewById(R.id.tv_doctor_friend_title)).setText(friend.getTitle());
        // A doctor who hasn't completed his profile has neither: the line stays empty.
        String hospital = friend.getHospital() == null ? "" : friend.getHospital();
        // Joining with a space and then trimming drops the separator when one side is missing.
        // Example: null hospital with department "Cardiology" gives " Cardiology", which trims to
        // "Cardiology".
        String department = friend.getDepartment() == null ? "" : friend.getDepartment();
        ((TextView) findViewById(R.id.tv_doctor_friend_hospital)).setText((hospital + " " + department).trim());
        ((TextView) findViewById(R.id.tv_doctor_friend_serial)).setText(getString(R.string.doctor_friend_serial, friend.getSerial()));
        // Only a friend (status 0) can be messaged or deleted.
        int actions = friend.getStatus() == 0 ? View.VISIBLE : View.GONE;
        findViewById(R.id.btn_doctor_friend_chat).setVisibility(actions);
        findViewById(R.id.btn_doctor_friend_delete).setVisibility(actions);
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks that arrive before the friend has loaded.
        if (mFriend == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_doctor_friend_chat:
                ChatRoute.toFriendChat(this, mFriend.getLoginId());
                break;
            case R.id.btn_doctor_friend_delete:
                // deleteFriend runs only from the listener handed to showConfirmDialog, next to
                // the delete and cancel labels.
                showConfirmDialog(null, getString(R.string.doctor_friend_delete_confirm), getString(R.string.doctor_friend_delete),
                        getString(R.string.doctor_friend_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFriend();
                            }
                        });
                break;
            default:
                // Any other id goes to the base activity's click handling.
                super.onClick(v);
                break;
        }
    }

    private void deleteFriend() {
        getPresenter().enqueue(XRWrapper.createService(DoctorFriendService.class).deleteFriend(mFriend.getLoginId()),
                new RequestCallback<Viewer, XRResponse>(this) {
                    @Override
                    public boolean hasBackground() {
                        return true;
                    }

                    @Override
                    public void onResponseBackground(XRResponse response) {
                        // The local copy is removed only after the server confirms, and this
                        // happens on the background step that hasBackground enables.
                        if (response.isSuccess()) {
                            new DoctorFriendManager().deleteDoctorFriend(mFriend.getLoginId());
                        }
                    }

                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // Success closes the screen. On failure the screen stays open and the
                            // server's message is shown.
                            finish();
                        } else {
                            showInfoDialog(response.getMsg());
                        }
                    }
                });
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // A plain presenter, used here only to queue the delete request.
        return new Presenter<Viewer>(this);
    }
}
