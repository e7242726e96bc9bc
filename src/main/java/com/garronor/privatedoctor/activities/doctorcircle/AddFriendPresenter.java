/*
 * Backs the add-friend screen. It sends the friend request through the doctor friend service, and
 * stores and restores the remark the user typed under a user preference key. Results reach the
 * screen only through the viewer, with server failures shown as an info dialog carrying the
 * server's message.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.pojo.response.DoctorAddFriendResponse;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddFriendPresenter extends Presenter<AddFriendViewer> {

    private static final String TAG = "AddFriendPresenter";

    public AddFriendPresenter(AddFriendViewer viewer) {
        super(viewer);
    }

    public void requestAddFriend(long friendId, String remark) {

        // A response that is not successful leaves the screen open and only shows the server's
        // message.
        enqueue(XRWrapper.createService(DoctorFriendService.class).addFriend(remark, friendId), new RequestCallback<AddFriendViewer, DoctorAddFriendResponse>(getViewer()){
            @Override
            public void onResponse(DoctorAddFriendResponse response) {

                if (response.isSuccess()) {
                    getViewer().onRequestAddFriendCallback();
                } else {
                    getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }

    public void saveRemark(final String remark){
        // Text equal to the default article greeting is not stored, so it cannot overwrite a
        // remark saved earlier.
        if(getViewer().getResString(R.string.xr_add_friend_default).equals(remark)){
            return;
        }
        // The write runs on the IO scheduler, and nothing waits for or reports its result.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                // 36: 添加好友备注的偏好键
                UserPreferenceManager.getInstance().createOrUpdate(36L, remark);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void loadRemark(){
        // Reading runs on the IO scheduler, and the result is delivered on the main thread so
        // onLoadRemark can update the text field.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String value = UserPreferenceManager.getInstance().getValue(36L);
                if(ValueUtils.isEmpty(value)){
                    DoctorViewModel user = ApplicationManager.getLoginUser();
                    // With no saved remark, a greeting is built from the logged-in user; for
                    // example, hospital A, department B and name C give 您好, 我是ABC.
                    value = "您好, 我是" + user.getHospital() + user.getDepartment() + user.getName();
                }
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String remark) {
                getViewer().onLoadRemark(remark);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, so the remark field keeps its current text.
                Logger.e(TAG, throwable);
            }
        });
    }
}
