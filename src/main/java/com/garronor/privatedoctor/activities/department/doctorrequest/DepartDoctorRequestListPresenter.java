/*
 * Loads pending department crew requests from the local tables off the main thread and hands them
 * to the viewer as DepartDoctorViewModel lists. getRequestDepartDoctors pairs each request with
 * its local doctor contact; if any contact is missing it collects those crew ids, asks for them
 * over the socket in queryDoctors, and on reply onDoctorContacts rebuilds the list from the local
 * tables. clearDepartDoctorDealedTable empties the dealed-crew table and then notifies the viewer.
 * Database work runs on Schedulers.io and the viewer is called from the Android main thread.
 */
package com.garronor.privatedoctor.activities.department.doctorrequest;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.doctorrequest.request.DepartDoctorRequestPresenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * approveRequest, ignoreRequest and deleteIgonreDepartCrew, which the list activity calls on this
 * presenter, come from the superclass.
 */
public class DepartDoctorRequestListPresenter extends DepartDoctorRequestPresenter {

	private final static String TAG = "DepartDoctorRequestListPresenter";

	private DepartDoctorRequestListViewer viewer;

	DepartDoctorRequestListPresenter(DepartDoctorRequestListViewer viewer) {
		super(viewer);
		this.viewer = viewer;
	}

	public void getRequestDepartDoctors() {
		// Filled on the io thread inside call() and read on the main thread in onNext after the
		// query has finished; a non-empty list switches the result to the socket path.
		final List<Object> missingCrewIds = new ArrayList<Object>();
		Observable.create(new XROnSubscriber<List<DepartDoctorViewModel>>() {
			@Override
			public List<DepartDoctorViewModel> call() throws Throwable {
				List<DepartDoctorViewModel> departDoctorViewModels = new ArrayList<DepartDoctorViewModel>();
				DepartmentCrewDao deptCrewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
				DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);

				List<DeptCrew> deptCrews = deptCrewDao.queryAllRequestDepartCrews();
				DoctorContact doctorContact;
				if (!ValueUtils.isEmpty(deptCrews)) {
					for (DeptCrew deptCrew : deptCrews) {
						doctorContact = doctorContactDao.getDoctorContactById(deptCrew.getCrewId());
						// A crew without a local contact is left out and its id recorded, so this
						// first pass can return a partial list.
						if (doctorContact == null) {
							missingCrewIds.add(deptCrew.getCrewId());
						} else {
							departDoctorViewModels.add(new DepartDoctorViewModel(deptCrew, doctorContact));
						}

					}
				}
				return departDoctorViewModels;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new XRSubscriber<List<DepartDoctorViewModel>>() {
			@Override
			public void onStart() {
				viewer.showLoadingDialog();
			}

			@Override
			public void onNext(List<DepartDoctorViewModel> departDoctorViewModels) {
				viewer.cancelLoadingDialog();
				// When ids are missing the partial list is not shown; the viewer only gets a list
				// after the missing contacts have been fetched.
				if (ValueUtils.isEmpty(missingCrewIds)) {
					viewer.cancelLoadingDialog();
					viewer.onGetRequestDepartDoctors(departDoctorViewModels);
				} else {
					queryDoctors(missingCrewIds);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				viewer.cancelLoadingDialog();
			}
		});
	}

	/**
	 * Sends one DOCTOR_CONTACT QUERY with all missing ids under loginIds; the reply is parsed as a
	 * DoctorContact list and passed on, while an error only closes the dialog and is logged.
	 */
	private void queryDoctors(List<Object> missingCrewIds){
		XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
		.operation(XRWSRequest.Operation.QUERY)
		.putParam("loginIds", missingCrewIds)
		.send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>(){}){
			@Override
			public void onResponse(List<DoctorContact> doctorContacts) {
				onDoctorContacts(doctorContacts);
			}

			@Override
			public void onError(XRPacket error) {
				viewer.cancelLoadingDialog();
				Logger.w2Sys(TAG, error.getMessage());
				return;
			}
		});
	}

	/**
	 * Rebuilds the view models from the local crew and contact tables on the io thread, skipping
	 * crews that still have no contact; the map step does not read the received list itself.
	 */
	private void onDoctorContacts(List<DoctorContact> doctorContacts) {
		Observable.just(doctorContacts)
			.observeOn(Schedulers.io())
			.map(new Func1<List<DoctorContact>, List<DepartDoctorViewModel>>() {
				 @Override
				 public List<DepartDoctorViewModel> call(List<DoctorContact> doctorContacts) {
					 try {
						 DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
						 DepartmentCrewDao deptCrewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
						 List<DeptCrew> deptCrews = deptCrewDao.queryAllRequestDepartCrews();
						 DoctorContact doctorContact;
						 List<DepartDoctorViewModel> departDoctorViewModels = new ArrayList<DepartDoctorViewModel>();
						 for (DeptCrew deptCrew : deptCrews) {
							 doctorContact = doctorContactDao.getDoctorContactById(deptCrew.getCrewId());
							 if (doctorContact != null) {
								 departDoctorViewModels.add(new DepartDoctorViewModel(deptCrew, doctorContact));
							 }
						 }
						 return departDoctorViewModels;
					 } catch (SQLException e) {
						 Logger.w2Sys(TAG, e);
					 }
					 // An SQLException is logged and the step returns null in place of a list.
					 return null;
				 }
			 })
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<List<DepartDoctorViewModel>>() {
				@Override
				public void call(List<DepartDoctorViewModel> departDoctorViewModels) {
					viewer.cancelLoadingDialog();
					// An empty rebuild shows the common failure toast instead of calling
					// onGetRequestDepartDoctors, so the activity does not finish on this path.
					if (!(ValueUtils.isEmpty(departDoctorViewModels))){
						viewer.onGetRequestDepartDoctors(departDoctorViewModels);
					} else {
						viewer.showToastMessage(R.string.common_failure_tips);
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Logger.w2Sys(TAG, throwable);
					viewer.cancelLoadingDialog();
					return;
				}
			});

	}

	/**
	 * Clears the whole dealed table in one call; the viewer callback runs on the main thread only
	 * if clearTable returns without throwing.
	 */
	public void clearDepartDoctorDealedTable(){
		Observable.create(new XROnSubscriber<Object>() {
			@Override
			public Object call() throws Throwable {
				DepartmentCrewDealedDao departmentCrewDealedDao = (DepartmentCrewDealedDao)
						DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED);
				departmentCrewDealedDao.clearTable();
				return null;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new XRSubscriber<Object>() {
			@Override
			public void onNext(Object o) {
				viewer.onClearDepartCrewDealedTable();
			}
		});
	}
}
