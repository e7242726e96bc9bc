/*
 * Backs the add-patient screen by fetching a QR code URL and a supply list from DoctorService,
 * reading department info and pending request or existing patient records from local DAOs, and
 * sending approve and add requests through PatientService. Network calls go through enqueue with a
 * RequestCallback whose onResponse passes the result, or the server message, to the
 * AddPatientViewer. The callbacks that override hasBackground to return true also override
 * onResponseBackground to write a successful result into the local database. Local lookups are
 * RxJava chains that run the DAO query on Schedulers.io, deliver the result on the Android main
 * thread, and are handed to subscribe().
 */
package com.garronor.privatedoctor.activities.patient;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.Supply;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.common.QRCodeResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.DeptPatientResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.DoctorService;
import com.landelin.wrapper.http.work.service.PatientService;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class AddPatientPresenter extends Presenter<AddPatientViewer> {

	private static final String TAG = "AddPatientPresenter";

	public AddPatientPresenter(AddPatientViewer viewer) {
		super(viewer);
	}

	/**
	 * Requests the coupon QR code for the given scene id. On success the URL goes to
	 * onQRCodeUrlLoaded; otherwise the server message is shown in an info dialog.
	 */
	public void loadQrCodeUrl(Long secretSceneId) {
		enqueue(XRWrapper.createService(DoctorService.class).coupon(secretSceneId), new RequestCallback<AddPatientViewer, QRCodeResponse>(this.getViewer()) {
			@Override
			public void onResponse(QRCodeResponse response) {
				if (response.isSuccess()) {
					AddPatientPresenter.this.getViewer().onQRCodeUrlLoaded(response.getUrl());
				} else {
					AddPatientPresenter.this.getViewer().showInfoDialog(response.getMsg());
				}
			}

			// Lets the base callback handle the failure first, then logs the throwable under TAG.
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				Logger.w2Sys(TAG, t);
			}
		});
	}

    /**
     * Unlike the other requests, a server-side failure here is shown as a toast rather than a
     * dialog, and transport failures are left to the default RequestCallback handling.
     */
    public void getSupplies(Long secretSceneId) {
        enqueue(XRWrapper.createService(DoctorService.class).getSupplies(secretSceneId), new RequestCallback<AddPatientViewer, XRCommonResponse<List<Supply>>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<List<Supply>> response) {
                if (response.isSuccess()) {
                    AddPatientPresenter.this.getViewer().onSuppliesLoaded(response.getData());
                } else {
                    AddPatientPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

	/**
	 * Observable.just("") only starts the chain, and the string is never read. If the query throws
	 * SQLException, map returns null, and RxJava 1 still delivers that null to onDepartInfoLoaded,
	 * so the viewer must accept a null DepartmentInfo.
	 */
	public void queryDepartInfo() {
		// subscribeOn(Schedulers.io()) moves the map, and with it the database read, off the main
		// thread; observeOn then brings the result back for the UI callback.
		subscribe(Observable.just("").map(new Func1<String, DepartmentInfo>() {
			@Override
			public DepartmentInfo call(String s) {
				try {
					DepartmentInfoDao infoDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
					return infoDao.getDepartmentInfo();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return null;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DepartmentInfo>() {
			@Override
			public void call(DepartmentInfo departmentInfo) {
				getViewer().onDepartInfoLoaded(departmentInfo);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.e(TAG, throwable);
			}
		}));
	}

	/**
	 * Looks up a pending personal request by phone number. The observeOn(Schedulers.io()) placed
	 * before map is what puts the DAO query on a background thread. A SQLException is logged and
	 * becomes a null passed to onCheckedPatientNumber.
	 */
	public void checkRequestPatient(String phoneNumber) {
		subscribe(Observable.just(phoneNumber).observeOn(Schedulers.io()).map(new Func1<String, RequestPatient>() {
			@Override
			public RequestPatient call(String phoneNumber) {
				try {
					RequestPatientDao xDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
					return xDao.queryRequestPatientByPhoneNumber(phoneNumber);
				} catch (SQLException e) {
					Logger.e(TAG, e);
				}
				return null;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RequestPatient>() {
			@Override
			public void call(RequestPatient requestPatient) {
				getViewer().onCheckedPatientNumber(requestPatient);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.e(TAG, throwable);
			}
		}));
	}

	/**
	 * Same flow as checkRequestPatient, but against the department request table through
	 * queryRequestPatientByNumber. The lambda parameter named phoneNumber is simply the number
	 * argument.
	 */
	public void checkDeptRequestPatient(String number) {
		subscribe(Observable.just(number).observeOn(Schedulers.io()).map(new Func1<String, DeptRequestPatient>() {
			@Override
			public DeptRequestPatient call(String phoneNumber) {
				try {
					DeptRequestPatientDao xDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
					return xDao.queryRequestPatientByNumber(phoneNumber);
				} catch (SQLException e) {
					Logger.e(TAG, e);
				}
				return null;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeptRequestPatient>() {
			@Override
			public void call(DeptRequestPatient requestPatient) {
				getViewer().onCheckedDeptPatientNumber(requestPatient);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.e(TAG, throwable);
			}
		}));
	}

	/**
	 * The deptId argument chooses which local table is updated after a successful approval. A
	 * non-null deptId casts basePatient to DeptRequestPatient, and a null deptId casts it to
	 * RequestPatient, so callers must pass the subtype that matches. Either way the record's
	 * request status is set to 1 and saved with createOrUpdate, and onApprovePatientRequest then
	 * receives that same object.
	 */
	public void approvePatientRequest(final BasePatient basePatient, final Long deptId) {
		enqueue(XRWrapper.createService(PatientService.class).approvePatient(basePatient.getId(), deptId), new RequestCallback<AddPatientViewer, XRResponse>(this.getViewer()) {
			@Override
			public void onResponseBackground(XRResponse response) {
				super.onResponseBackground(response);
				if (response.isSuccess()) {
					try {
						// Only nullness is tested here, so a deptId of 0 still takes the
						// department branch and the DeptRequestPatient cast.
						if (deptId != null) {
							DeptRequestPatient deptRequestPatient = (DeptRequestPatient) basePatient;
							DeptRequestPatientDao deptRequestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
							deptRequestPatient.setRequestStatus(1);
							deptRequestPatientDao.createOrUpdate(deptRequestPatient);
						} else {
							RequestPatient requestPatient = (RequestPatient) basePatient;
							RequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
							requestPatient.setRequestStatus(1);
							requestPatientDao.createOrUpdate(requestPatient);
						}
					} catch (SQLException e) {
						Logger.e(TAG, e);
					}
				}
			}

			@Override
			public void onResponse(XRResponse response) {
				if (response.isSuccess()) {
					AddPatientPresenter.this.getViewer().onApprovePatientRequest(basePatient);
				} else {
					AddPatientPresenter.this.getViewer().showInfoDialog(response.getMsg());
				}
			}

			@Override
			public boolean hasBackground() {
				return true;
			}
		});
	}

	/**
	 * Finds an already-added patient by phone number. A deptId above zero queries the department
	 * patient table. Zero or a negative value falls back to PatientManager.getPatientByPhone; for
	 * example, deptId 0 takes the PatientManager path. A SQLException yields null for
	 * onCheckedWXPatient.
	 */
	public void checkWXPatient(String phoneNumber, final long deptId) {
		// This subscription is passed to subscribe(), like the other queries.
		subscribe(Observable.just(phoneNumber).observeOn(Schedulers.io()).map(new Func1<String, BasePatient>() {
			@Override
			public BasePatient call(String s) {
				try {
					if (deptId > 0) {
						DeptPatientDao wxPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
						return wxPatientDao.queryByPhoneNumber(s);
					} else {
						PatientManager patientManager = ManagerFactory.getManager(PatientManager.class);
						return patientManager.getPatientByPhone(s);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return null;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BasePatient>() {
			@Override
			public void call(BasePatient patient) {
				getViewer().onCheckedWXPatient(patient);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Logger.e(TAG, throwable);
			}
		}));

	}

	/**
	 * Adds a patient by number. On success the returned patient is saved to PatientDao, and its id
	 * is unboxed into the long passed to onAddPatientSuccess.
	 */
	public void addByNumber(String homeNumber) {
		enqueue(XRWrapper.createService(PatientService.class).addPatient(homeNumber), new RequestCallback<AddPatientViewer, PatientResponse>(this.getViewer()) {
			@Override
			public void onResponseBackground(PatientResponse response) {
				super.onResponseBackground(response);
				if (response.isSuccess()) {
					try {
						PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
						patientDao.createOrUpdate(response.getPatient());
					} catch (SQLException e) {
						Logger.e(TAG, e);
					}
				}
			}

			@Override
			public void onResponse(PatientResponse response) {
				if (response.isSuccess()) {
					AddPatientPresenter.this.getViewer().onAddPatientSuccess(response.getPatient().getId());
				} else {
					AddPatientPresenter.this.getViewer().showInfoDialog(response.getMsg());
				}
			}

			@Override
			public boolean hasBackground() {
				return true;
			}
		});
	}

	/**
	 * Department variant of addByNumber. It stores the returned patient in the department patient
	 * table and also records the patient's session against deptId.
	 */
	public void deptAddByNumber(String homeNumber, final Long deptId) {
		enqueue(XRWrapper.createService(PatientService.class).addDeptPatient(homeNumber, deptId), new RequestCallback<AddPatientViewer, DeptPatientResponse>(this.getViewer()) {
			@Override
			public void onResponseBackground(DeptPatientResponse response) {
				super.onResponseBackground(response);
				if (response.isSuccess()) {
					try {
						DeptPatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
						// createOrUpdate, so an existing row with the same id is refreshed.
						patientDao.createOrUpdate(response.getPatient());
						// Shares the try block with createOrUpdate, so if that save throws, the
						// session update is skipped and the error is only logged.
						patientDao.updatePatientSession(deptId, response.getPatient().getId());
					} catch (SQLException e) {
						Logger.e(TAG, e);
					}
				}
			}

			@Override
			public void onResponse(DeptPatientResponse response) {
				if (response.isSuccess()) {
					AddPatientPresenter.this.getViewer().onAddPatientSuccess(response.getPatient().getId());
				} else {
					AddPatientPresenter.this.getViewer().showInfoDialog(response.getMsg());
				}
			}

			@Override
			public boolean hasBackground() {
				return true;
			}
		});
	}

}
