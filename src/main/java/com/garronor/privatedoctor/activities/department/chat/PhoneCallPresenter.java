/*
 * Presenter for a phone-call screen. It loads a free-phone ad banner, the patient being called and
 * a doctor friend from local DAOs on the io scheduler, and it places calls through PhoneService.
 * dialPhone first reads the doctor's own number, then posts it with the callee's number and login
 * id to the base URL plus the given path. It can save a call record, then hands the returned phone
 * and call id to the viewer. Each chain is passed to the Presenter base class's subscribe or
 * enqueue, and results go back through PhoneCallViewer.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.doctor.DoctorPhoneManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.PatientPhoneDao;
import com.garronor.doctor.provider.dal.dao.PhoneCallRecordDao;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientPhone;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.doctor.provider.dal.pojo.response.PhoneCallResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PhoneService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhoneCallPresenter extends Presenter<PhoneCallViewer> {

	private static final String TAG = PhoneCallPresenter.class.getSimpleName();
	/**
	 * Holds the viewer passed to the constructor, which is also given to super; the callbacks
	 * below use either this field or getViewer().
	 */
	private PhoneCallViewer viewer;

	public PhoneCallPresenter(PhoneCallViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	/**
	 * 加载广告图
	 */
	public void loadAdBanner() {
		// Observable.just(0) only starts the chain and its value is ignored. Everything after
		// observeOn(Schedulers.io()) runs on an io thread, including the final call to
		// queryAdBanner, because no later observeOn switches threads. On SQLException the map
		// yields an empty list, which the filter drops, so the viewer gets no call.
		subscribe(Observable.just(0)
				.observeOn(Schedulers.io())
				.map(new Func1<Integer, List<BannerInfo>>() {
					@Override
					public List<BannerInfo> call(Integer integer) {
						try {
							return ((BannerInfoDao) DatabaseHelper.getXDao(DaoAlias.BANNER_INFO)).queryFreePhoneAdBanners();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						return new ArrayList<BannerInfo>();
					}
				})
				.filter(new Func1<List<BannerInfo>, Boolean>() {
					@Override
					public Boolean call(List<BannerInfo> bannerInfos) {
						// 只有存在位置为5的广告图时才继续
						for (BannerInfo info : bannerInfos) {
							// The filter only checks that some banner has position 5. The
							// subscriber then shows that banner.
							if (info.getPosition() == 5) { return true; }
						}
						return false;
					}
				}).subscribe(new Action1<List<BannerInfo>>() {
					@Override
					public void call(List<BannerInfo> bannerInfos) {
						// Shows the first banner at position 5: for positions [3, 5, 5] the first
						// 5 is passed on and the loop returns.
						for (BannerInfo info : bannerInfos) {
							if (info.getPosition() == 5) {
								getViewer().queryAdBanner(info);
								return;
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.e2Sys(TAG, throwable);
					}
				}));
	}


	/**
	 * Both branches end in viewer.queryPatientByDepartIdAndPatientId, which takes a BasePatient,
	 * so the screen handles a DeptPatient or a Patient through one method. An error in either
	 * lookup is only logged, and the viewer is left unchanged.
	 */
	public void queryPatientByDepartIdAndPatientId(final long departId, final long patientId) {
		// Both branches defer the manager query until subscription, so subscribeOn(io) runs
		// it off the calling thread and its errors reach the error handler.
		// A departId of 0 or less falls back to the plain patient lookup.
		subscribe(departId > 0
				? Observable.defer(new Func0<Observable<DeptPatient>>() {
					@Override
					public Observable<DeptPatient> call() {
						return Observable.just(ManagerFactory.getManager(DepartmentPatientManager.class)
								.queryPatientByDepartIdAndPatientId(departId, patientId));
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DeptPatient>() {
					@Override
					public void call(DeptPatient deptPatient) {
						viewer.queryPatientByDepartIdAndPatientId(deptPatient);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.e2Sys(TAG, throwable);
					}
				}) : Observable
				.defer(new Func0<Observable<Patient>>() {
					@Override
					public Observable<Patient> call() {
						return Observable.just(ManagerFactory.getManager(PatientManager.class)
								.queryByPatientId(patientId));
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Patient>() {
					@Override
					public void call(Patient patient) {
						viewer.queryPatientByDepartIdAndPatientId(patient);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.e2Sys(TAG, throwable);
					}
				}));
	}

	/**
	 * 打电话
	 *
	 * @param toPhone
	 * @param toLoginId
	 * @param url
	 */
	public void dialPhone(final String toPhone, final long toLoginId, final String url, final String toName, final String toHeadImage, final long patientId, final boolean needRecord) {

		// The dialog is shown before the lookup. The lookup is deferred to the io thread; an error
		// in it closes the dialog, otherwise the response callbacks do.
		viewer.showLoadingDialog(R.string.text_doctor_phone_requesting);

		// 查询主叫号码
		subscribe(Observable.defer(new Func0<Observable<String>>() {
					@Override
					public Observable<String> call() {
						// The doctor's own number found here becomes fromPhone in the request
						// below.
						return Observable.just(new DoctorPhoneManager().getDoctorPhone());
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String kcfPhone) {

						// Request parameters: fromPhone is the doctor's number and toPhone is the
						// callee's. toLoginId is sent as a string, so 42L goes out as "42".
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("fromPhone", kcfPhone);
						params.put("toPhone", toPhone);
						params.put("toLoginId", String.valueOf(toLoginId));

						// url is appended to the configured base URL as is, with no separator
						// added. patientId is sent only when it is positive; 0 or a negative id is
						// passed as null.
						enqueue(XRWrapper.createService(PhoneService.class).phoneCall(XRWrapper.getNetConfig().getBaseUrl() + url, params, patientId > 0 ? Long.valueOf(patientId) : null),
								new RequestCallback<PhoneCallViewer, PhoneCallResponse>(getViewer()) {

									@Override
									public void onResponseBackground(PhoneCallResponse phoneCallResponse) {
										super.onResponseBackground(phoneCallResponse);
										// 保存呼叫记录
										try {
											// The record is written on the background thread for
											// every response, successful or not, once needRecord
											// is set. A SQLException here is logged.
											if (needRecord) {
												((PhoneCallRecordDao) DatabaseHelper.getXDao(DaoAlias.PHONE_CALL_RECORD)).createOrUpdate(
														new PhoneCallRecord(toLoginId, toName, toHeadImage, toPhone,
																patientId, System.currentTimeMillis()));
											}
										} catch (SQLException e) {
											Logger.e(TAG, e);
										}
									}

									@Override
									public void onResponse(PhoneCallResponse phoneCallReponse) {
										// On success the toast comes first, then the viewer gets
										// the phone number and call id to dial. On failure the
										// server message is shown in an info dialog instead.
										if (phoneCallReponse.isSuccess()) {
											viewer.showToastMessage("呼叫成功!");

											viewer.dialPhone(phoneCallReponse.getPhone(), phoneCallReponse.getCallId());
										} else {
											viewer.showInfoDialog(phoneCallReponse.getMsg());
										}

									}

									@Override
									public boolean hasBackground() {
										return true;
									}
								});

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.e2Sys(TAG, throwable);
						viewer.cancelLoadingDialog();
					}
				}));
	}

	/**
	 * Returns the stored selected phone for this patient and department when one exists. Otherwise
	 * it builds a selected PatientPhone from userPhone and the current time but does not save it.
	 * On SQLException it returns a bare new PatientPhone().
	 */
	public PatientPhone getSelected(Long patientId, long departId, String userPhone) {
		try {
			PatientPhone pp =  ((PatientPhoneDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_PHONE)).getSelected(patientId, departId);
			if (pp == null) {
				pp = new PatientPhone();
				pp.setPhone(userPhone);
				pp.setPatientId(patientId);
				pp.setSelected(true);
				pp.setCreated(System.currentTimeMillis());
			}
			return pp;
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return new PatientPhone();
	}

	public void queryDoctorFriend(long loginId) {
		// loginId is looked up as a friend id in the doctor-friend table on an io thread. The
		// result, which is null when the query throws SQLException, is delivered to
		// onFriendInfoLoad on the main thread.
		subscribe(Observable.just(loginId).observeOn(Schedulers.io())
				.map(new Func1<Long, Friend>() {
					@Override
					public Friend call(Long loginId) {
						try {
							return ((DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND)).queryByFriendId(loginId);
						} catch (SQLException e) {
							e.printStackTrace();
							return null;
						}
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Friend>() {
					@Override
					public void call(Friend friend) {
						getViewer().onFriendInfoLoad(friend);
					}
				}));
	}

}
