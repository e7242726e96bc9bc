/*
 * Fetches doctor contact details for one or more login ids, either straight from the server or by
 * looking first in local storage. The batch query sends a single websocket query request and
 * relays the typed reply to the listener. The single-doctor query reads the friend store and then
 * the cached contact table on an io thread, and hands the result to the main thread. When neither
 * local source has the doctor, it falls back to the server query, so the listener can be called
 * more than once for one request.
 */
package com.garronor.privatedoctor.activities.doctorcircle.friend;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendPresenter extends Presenter<Viewer> {

	private static final String TAG = "FriendPresenter";

	public FriendPresenter() {
		super();
	}

	public FriendPresenter(Viewer viewer) {
		super(viewer);
	}

	/**
	 * 根据医生loginId查询医生信息
	 */
	public void queryFriendContact(final RequestListener<List<DoctorContact>> listener, Long... loginIds) {
		// Wraps the varargs ids in a list; calling with no ids sends an empty list.
		queryFriendContact(listener, Arrays.asList(loginIds));
	}

	/**
	 * 根据医生loginId查询医生信息
	 */
	public void queryFriendContact(final RequestListener<List<DoctorContact>> listener, List<Long> loginIds) {
		// Sends the ids as one "loginIds" parameter; a reply is passed on only when a listener is
		// given, and an error is logged and passed on as a null reply.
		XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
				.operation(XRWSRequest.Operation.QUERY)
				.putParam("loginIds", loginIds)
				.send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {}) {
					@Override
					public void onResponse(List<DoctorContact> response) {
						if (listener != null) {
							listener.onResponse(response);
						}
					}

					@Override
					public void onError(XRPacket packet) {
						Logger.w2Sys(TAG, packet.getMessage());
						if (listener != null) {
							listener.onResponse(null);
						}
					}
				});
	}

	/**
	 * 针对医生进行查询，先获取本地的Friend，没有再去服务器查询医生信息
	 */
	public void queryDoctorContact(final RequestListener<List<DoctorContact>> listener, final Long loginId) {
		// The local lookup runs on Schedulers.io() and its result is delivered on the Android main
		// thread, so listener.onResponse is called on the UI thread.
		Observable.create(new XROnSubscriber<Friend>() {

			@Override
			public Friend call() throws Throwable {
				// The friend store is tried first; the contact table is read only when it has no
				// match.
				Friend friend = new DoctorFriendManager().getDoctorFriendById(loginId);

				if (friend == null) {
					try {
						DoctorContact doctorContact = ((DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT)).getDoctorContactById(loginId);
						if (doctorContact != null) {
							friend = new Friend(doctorContact);
							// A Friend built from a cached contact gets status -1, which sets it
							// apart from one read from the friend store.
							friend.setStatus(-1);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (listener != null) {
					// This runs on the io thread before onNext, so the list holds one element even
					// when friend is null.
					listener.onResponseInBackground(Collections.<DoctorContact> singletonList(friend));
				}
				return friend;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<Friend>() {

			// onPreExecute fires on subscription, before the background lookup starts.
			@Override
			public void onStart() {
				if (listener != null) {
					listener.onPreExecute();
				}
			}

			@Override
			public void onNext(Friend item) {
				if (item != null) {
					if (listener != null) {
						listener.onResponse(Arrays.<DoctorContact> asList(item));
					}
				} else {
					// With nothing found locally, the server query calls onResponse again later,
					// with the reply or with null on error.
					queryFriendContact(listener, loginId);
				}
			}
		});
	}
}
