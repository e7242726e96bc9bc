/*
 * Loads the data that ViewDoctorInfoActivity shows, through three entry points. queryBySerial
 * reads the local friend table on an IO thread and asks the server by serial when nothing is
 * found. queryDoctorContact uses the inherited contact query, shows the first contact at once,
 * then asks the server by that contact's serial, saves the result and shows it again.
 * getDoctorFriendById looks up a local friend record. Records built from server answers get status
 * -1, so the activity shows them as non-friends.
 */
package com.garronor.privatedoctor.activities.doctor.add.serial;

import com.garronor.doctor.provider.bll.doctor.DoctorContactManager;
import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.response.DoctorSearchResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctorcircle.friend.FriendPresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ViewDoctorInfoPresenter extends FriendPresenter {

	
	/**
	 * This is a typed reference for calling activity methods, while getViewer() from the
	 * superclass gives the generic Viewer.
	 */
	private ViewDoctorInfoActivity viewer;

	public static final String TAG = "ViewDoctorInfoPresenter";

	public ViewDoctorInfoPresenter(ViewDoctorInfoActivity viewer) {
		super(viewer);
		this.viewer = viewer;
	}
	
	public void queryBySerial(final String serial) {
		Observable.create(new XROnSubscriber<Friend>(){

			@Override
			public Friend call() throws Throwable {
				DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
				return doctorFriendDao.queryBySerial(serial);
			}

		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<Friend>() {
			@Override
			public void onStart() {
				// onStart runs when subscribe is called, on the caller's thread and before the IO
				// lookup, so the loading dialog appears first.
				viewer.showLoadingDialog(R.string.common_loading_tips);
			}

			@Override
			public void onNext(Friend doctorFriend) {
				viewer.cancelLoadingDialog();
				// No local record by this serial means a server search. A found record goes to
				// onFriendFind, which acts only on friends.
				if (doctorFriend != null) {
					viewer.onFriendFind(doctorFriend);
				} else {
					searchDoctorBySerial(serial);
				}
			}

			@Override
			public void onError(Throwable e) {
				// The superclass handles the error first, and then the loading dialog is closed.
				super.onError(e);
				viewer.cancelLoadingDialog();
			}
		});
	}
	
	
	private void searchDoctorBySerial(final String hippoId) {
        DoctorFriendService doctorFriendService = XRWrapper.createService(DoctorFriendService.class);
		enqueue(doctorFriendService.searchBySerial(hippoId), new RequestCallback<Viewer,DoctorSearchResponse>(getViewer()) {
			@Override
			public void onResponse(DoctorSearchResponse response) {
				if (response.isSuccess()) {
					Friend friend = new Friend(response.getContact());
					// Status -1 makes the activity's isFriend check fail, so the server result
					// fills the profile.
					friend.setStatus(-1);
					ViewDoctorInfoPresenter.this.viewer.onDoctorInfoRetrieve(friend);
				} else {
					// On failure the server's message is shown, and the profile stays empty.
					ViewDoctorInfoPresenter.this.viewer.showInfoDialog(response.getMsg());
				}
			}
		});
	}
	
	public void queryDoctorContact(Long loginId) {
		queryDoctorContact(new RequestListener<List<DoctorContact>>() {

			@Override
			public void onPreExecute() {
				getViewer().showLoadingDialog(R.string.common_loading_tips);
			}
			@Override
			public void onResponse(List<DoctorContact> contacts) {
				getViewer().cancelLoadingDialog();
				// A null or empty result only closes the loading dialog, and nothing is shown.
				if(contacts!=null&&contacts.size()>0){
					// 再按串号向后台查询最新资料
					Friend doctorContact = new Friend(contacts.get(0));
					// The local contact is shown at once. The server reply below calls
					// onDoctorInfoRetrieve again, and fillData overwrites the views with the newer
					// data.
					viewer.onDoctorInfoRetrieve(doctorContact);
					enqueue(XRWrapper.createService(DoctorFriendService.class).searchBySerial(doctorContact.getSerial()), new RequestCallback<Viewer,DoctorSearchResponse>(getViewer()) {
						
						@Override
						public void onResponseBackground(DoctorSearchResponse searchResponse) {
							super.onResponseBackground(searchResponse);
							//单个医生放置到一个集合中保存：
							DoctorContact contact = searchResponse.getContact();
							ArrayList<DoctorContact> arrayList = new ArrayList<>();
							arrayList.add(contact);
							// The contact is wrapped in a one-item list for createOrUpdate, and it
							// is saved only when the search succeeded.
							if (searchResponse.isSuccess()) {
								DoctorContactManager.createOrUpdate(arrayList);
							}
						}
						
						@Override
						public boolean hasBackground() {
							// Returning true goes with the onResponseBackground override above.
							return true;
						}
						@Override
						public void onResponse(DoctorSearchResponse response) {
							if (response.isSuccess()) {
								DoctorContact contact = response.getContact();
								Friend friend = new Friend(contact);
								friend.setStatus(-1);
								ViewDoctorInfoPresenter.this.viewer.onDoctorInfoRetrieve(friend);
							} else {
								ViewDoctorInfoPresenter.this.viewer.showInfoDialog(response.getMsg());
							}
						
						}
					});
				}
			}
		}, loginId);
	}
	
	public void getDoctorFriendById(final long docId){
		Observable.create(new Observable.OnSubscribe<Friend>() {
			
			@Override
			public void call(Subscriber<? super Friend> t) {
				// The lookup result may be null. The activity treats null as not a friend and
				// fills from the contact it already holds.
				t.onNext(new DoctorFriendManager().getDoctorFriendById(docId));
				t.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Friend>() {
			@Override
			public void call(Friend t) {
				viewer.onGetDoctorFriendById(t);
			}
		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable t) {
				// Errors are only logged, so the screen stays unfilled and no message is shown.
				Logger.e2Sys(TAG, t);
			}
		});
	}

}
