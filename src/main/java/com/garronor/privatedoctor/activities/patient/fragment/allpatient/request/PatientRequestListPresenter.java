/*
 * Loads, clears, approves and ignores a doctor's patient requests. A positive department id
 * selects the department request table; any other id selects the personal request table, and each
 * public entry point passes the call to the matching private or department variant. Table reads
 * and clears run as Rx chains on the io scheduler and report to the viewer on the Android main
 * thread. Approve and ignore call PatientService and, on success, write the new status back to the
 * matching table before the viewer gets onDealtPatient. Clearing first sends an ignore for each
 * still-pending request, then empties the whole table.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.request;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.RequestPatientVM;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientRequestListPresenter extends Presenter<PatientRequestListViewer> {

    private static final String TAG = "PatientRequestListPresenter";

    public PatientRequestListPresenter(PatientRequestListViewer viewer) {
        super(viewer);
    }


    /**
     * Reads every row of the personal request table off the main thread and passes them, wrapped
     * as view models, to onGetPatients. The loading dialog is shown when the chain starts and
     * cancelled on completion or error.
     */
    private void getPatients() {
        Observable.OnSubscribe<List<RequestPatientVM>> onSubscribe = new Observable.OnSubscribe<List<RequestPatientVM>>() {

            @Override
            public void call(Subscriber<? super List<RequestPatientVM>> subscriber) {
                subscriber.onStart();

                try {
                    // A failure to get the DAO or to run the query is caught below and reaches
                    // onError, so the viewer gets no list in that case.
                    RequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                    subscriber.onNext(getRequestPatientVMList(requestPatientDao.queryRequestPatientList()));
                } catch (Exception e) {
                    subscriber.onError(e);
                }

                // onCompleted is also called after onError; the Subscriber ignores it once it has
                // seen an error, so on failure onError cancels the loading dialog itself.
                subscriber.onCompleted();
            }
        };

        Observable<List<RequestPatientVM>> publishSubject = Observable.create(onSubscribe);

        Subscriber<List<RequestPatientVM>> subscriber = new Subscriber<List<RequestPatientVM>>() {

            @Override
            public void onStart() {
                getViewer().showLoadingDialog(R.string.loading);
            }

            @Override
            public void onCompleted() {
                getViewer().cancelLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                getViewer().cancelLoadingDialog();
                Logger.e2Sys(TAG, e);
            }

            @Override
            public void onNext(List<RequestPatientVM> patients) {
                getViewer().onGetPatients(patients);
            }
        };

        // The query runs on the io scheduler so the database read stays off the main thread.
        // observeOn moves every viewer callback back to the main thread.
        subscribe(publishSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Wraps each row in a view model, keeping the query's order. For example, three rows give
     * three view models, and an empty query result gives an empty list.
     */
    private List<RequestPatientVM> getRequestPatientVMList(List<RequestPatient> requestPatientList) {
        List<RequestPatientVM> result = new ArrayList<>();
        for(RequestPatient requestPatient : requestPatientList) {
            result.add(new RequestPatientVM(requestPatient));
        }

        return result;
    }


    /**
     * Empties the personal request table, tells the patient chat session manager that the request
     * list changed, and then calls onClearDealtPatientTable. clearPatients calls it once it has
     * gone through its whole list.
     */
    public void clearDealtPatientTable() {
        Observable.OnSubscribe<Object> onSubscribe = new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    RequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                    requestPatientDao.clearAll();
                    // Passes null here, where the department variant passes the doctor's
                    // department id.
                    ChatSessionManagers.getPatientChatSessionManager().onRequestListChanged(null);
                    // The null item is only a signal: onNext ignores its value and just notifies
                    // the viewer.
                    subscriber.onNext(null);
                } catch (Exception e) {
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        };

        Observable<Object> publishSubject = Observable.create(onSubscribe);

        Subscriber<Object> subscriber = new Subscriber<Object>() {

            @Override
            public void onCompleted() {
                getViewer().cancelLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                getViewer().cancelLoadingDialog();
                Logger.e2Sys(TAG, e);
            }

            @Override
            public void onNext(Object object) {
                getViewer().onClearDealtPatientTable();
            }
        };

        subscribe(publishSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Picks the table by sign. getRequest(12) reads the department table filtered by 12, while
     * getRequest(0) or a negative id reads the personal table.
     */
    public void getRequest(long departmentId) {
        if(departmentId > 0) {
            getDeptPatients(departmentId);
        } else {
            getPatients();
        }
    }

    /**
     * Works like getPatients but reads the department request table and passes departmentId to the
     * query. The parameter is final so the anonymous OnSubscribe can capture it.
     */
    private void getDeptPatients(final long departmentId) {
        Observable.OnSubscribe<List<RequestPatientVM>> onSubscribe = new Observable.OnSubscribe<List<RequestPatientVM>>() {
            @Override
            public void call(Subscriber<? super List<RequestPatientVM>> subscriber) {
                subscriber.onStart();

                try {
                    DeptRequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                    subscriber.onNext(getDeptRequestPatientVMList(requestPatientDao.queryRequestPatientList(departmentId)));
                } catch (Exception e) {
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        };

        Observable<List<RequestPatientVM>> publishSubject = Observable.create(onSubscribe);

        Subscriber<List<RequestPatientVM>> subscriber = new Subscriber<List<RequestPatientVM>>() {

            @Override
            public void onCompleted() {
                getViewer().cancelLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                getViewer().cancelLoadingDialog();
                Logger.e2Sys(TAG, e);
            }

            @Override
            public void onNext(List<RequestPatientVM> patients) {
                getViewer().onGetPatients(patients);
            }

            @Override
            public void onStart() {
                getViewer().showLoadingDialog(R.string.loading);
            }
        };

        subscribe(publishSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * Applies the same one-to-one wrapping to department rows, so the viewer gets the same
     * view-model type from either table.
     */
    private List<RequestPatientVM> getDeptRequestPatientVMList(List<DeptRequestPatient> requestPatientList) {
        List<RequestPatientVM> result = new ArrayList<>();
        for(DeptRequestPatient requestPatient : requestPatientList) {
            result.add(new RequestPatientVM(requestPatient));
        }

        return result;
    }


    /**
     * Empties the department request table and then calls onClearDealtPatientTable on the viewer.
     * clearDeptPatients calls it after it has gone through its list.
     */
    private void clearDealtDeptPatientTable() {
        Observable.OnSubscribe<Object> onSubscribe = new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    DeptRequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                    requestPatientDao.clearAll();
                    // A null user throws inside the try and ends in onError. A user without a
                    // department skips the chat notification, but the viewer is still notified.
                    DoctorViewModel doctor = ApplicationManager.getUser();
                    if(null != doctor.getDepartmentId()) {
                        ChatSessionManagers.getPatientChatSessionManager().onRequestListChanged(doctor.getDepartmentId());
                    }
                    subscriber.onNext(null);
                } catch (Exception e) {
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        };

        Observable<Object> publishSubject = Observable.create(onSubscribe);

        Subscriber<Object> subscriber = new Subscriber<Object>() {

            @Override
            public void onCompleted() {
                getViewer().cancelLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                getViewer().cancelLoadingDialog();
                Logger.e2Sys(TAG, e);
            }

            @Override
            public void onNext(Object object) {
                getViewer().onClearDealtPatientTable();
            }
        };

        publishSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uses the same sign rule as getRequest: a positive id clears the department list, any other
     * id clears the personal list.
     */
    public void clearRequest(final List<RequestPatientVM> patientVMList, long departmentId) {
        if(departmentId > 0) {
            clearDeptPatients(patientVMList);
        } else {
            clearPatients(patientVMList);
        }

    }


    /**
     * Goes through a copy of the list. Each pending request (status 0) gets an ignore call, and
     * every other entry is removed from the caller's list. For example, [A(0), B(1), C(2)] sends
     * an ignore for A and leaves the caller's list as [A]. When the stream completes, the table is
     * cleared.
     */
    private void clearPatients(final List<RequestPatientVM> patientVMList) {
        Observable<RequestPatientVM> observable = Observable.from(new ArrayList<>(patientVMList));
        // observeOn makes onNext and onCompleted run on the io scheduler, so the caller's list is
        // changed from an io thread.
        observable.observeOn(Schedulers.io())
                .subscribe(new Subscriber<RequestPatientVM>() {

                    @Override
                    public void onCompleted() {
                        // This runs once every item has been delivered. It does not wait for the
                        // replies to the ignore calls enqueued in onNext.
                        clearDealtPatientTable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e2Sys(TAG, e);
                    }

                    @Override
                    public void onNext(RequestPatientVM requestPatientVM) {
                        // status 0: request not yet dealt with
                        if (requestPatientVM.getRequestStatus() == 0) {
                            ignorePatientRequest(requestPatientVM);
                        } else {
                            // Observable.from iterates a copy, so removing from the caller's
                            // list here does not disturb the iteration.
                            patientVMList.remove(requestPatientVM);
                        }
                    }
                });

    }

    /**
     * Department counterpart of clearPatients: the same copy, filtering and removal, but it sends
     * department ignore calls and then clears the department table.
     */
    private void clearDeptPatients(final List<RequestPatientVM> patientVMList) {
        Observable<RequestPatientVM> observable = Observable.from(new ArrayList<>(patientVMList));
        observable.observeOn(Schedulers.io())
                .subscribe(new Subscriber<RequestPatientVM>() {

                    @Override
                    public void onCompleted() {
                        clearDealtDeptPatientTable();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e2Sys(TAG, e);
                    }

                    @Override
                    public void onNext(RequestPatientVM requestPatientVM) {
                        // status 0: request not yet dealt with
                        if (requestPatientVM.getRequestStatus() == 0) {
                            ignoreDeptPatientRequest(requestPatientVM);
                        } else {
                            // Safe to remove during the pass for the same reason as in
                            // clearPatients: the Observable emits from a copy of the list.
                            patientVMList.remove(requestPatientVM);
                        }
                    }
                });
    }


    /**
     * A positive departmentId sends the ignore as a department request; any other value sends the
     * personal variant.
     */
    public void ignoreRequest(RequestPatientVM patientVM, long departmentId) {
        if(departmentId > 0) {
            ignoreDeptPatientRequest(patientVM);
        } else {
            ignorePatientRequest(patientVM);
        }
    }

    /**
     * A positive departmentId sends the approve as a department request; any other value sends the
     * personal variant.
     */
    public void approveRequest(RequestPatientVM patientVM, long departmentId) {
        if(departmentId > 0) {
            approveDeptPatientRequest(patientVM);
        } else {
            approvePatientRequest(patientVM);
        }
    }

    /**
     * Sends the patient id together with the request's department id. On success,
     * onResponseBackground records the result in the department table.
     */
    public void ignoreDeptPatientRequest(final RequestPatientVM requestPatientVM) {
        enqueue(XRWrapper.createService(PatientService.class).ignorePatient(requestPatientVM.getPatientId(), requestPatientVM.getDepartIdValue()), new RequestCallback<PatientRequestListViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponseBackground(XRResponse response) {
                // The base class's background handling runs first, before this callback changes
                // the view model or the database.
                super.onResponseBackground(response);
                try {
                    if(response.isSuccess()) {
                        // The ignore paths set requestStatus 2 and localStatus 4, and the approve
                        // paths set 1 and 3. The viewer receives the changed view model through
                        // onDealtPatient.
                        requestPatientVM.setRequestStatus(2);
                        DeptRequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                        // Ignore writes with update, while approve uses createOrUpdate.
                        requestPatientDao.update(new DeptRequestPatient(requestPatientVM));
                        requestPatientVM.setLocalStatus(4);
                    } else {
                        // An unsuccessful response only sets localStatus back to 0. The table and
                        // requestStatus stay as they were.
                        requestPatientVM.setLocalStatus(0);
                    }
                } catch (SQLException e) {
                    // A database error is only logged. By then requestStatus has already changed
                    // on the view model, but localStatus keeps its earlier value.
                    Logger.e2Sys(TAG, e);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                getViewer().onDealtPatient(requestPatientVM);
            }

            @Override
            public boolean hasBackground() {
                // Returning true marks that this callback has work in onResponseBackground.
                return true;
            }

            // Overridden with an empty body, so this callback does nothing when the request
            // starts.
            @Override
            public void onStart() {}
        });
    }

    /**
     * Personal variant: identifies the request by the view model's id and sends a null department.
     * It is also used by clearPatients for each pending entry.
     */
    private void ignorePatientRequest(final RequestPatientVM requestPatientVM) {
        enqueue(XRWrapper.createService(PatientService.class).ignorePatient(requestPatientVM.getId(), null), new RequestCallback<PatientRequestListViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                try {
                    if(response.isSuccess()) {
                        requestPatientVM.setRequestStatus(2);
                        RequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                        // Writes the status to the personal table with update, matching the
                        // department ignore path.
                        requestPatientDao.update(new RequestPatient(requestPatientVM));
                        requestPatientVM.setLocalStatus(4);
                    } else {
                        requestPatientVM.setLocalStatus(0);
                    }
                } catch (SQLException e) {
                    Logger.e2Sys(TAG, e);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                getViewer().onDealtPatient(requestPatientVM);
            }

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * Approves a personal request. On success it sets requestStatus 1, writes the row with
     * createOrUpdate and sets localStatus 3. On failure it sets localStatus 0.
     */
    private void approvePatientRequest(final RequestPatientVM requestPatientVM) {
        enqueue(XRWrapper.createService(PatientService.class).approvePatient(requestPatientVM.getId(), null), new RequestCallback<PatientRequestListViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                try {
                    if(response.isSuccess()) {
                        requestPatientVM.setRequestStatus(1);
                        RequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                        requestPatientDao.createOrUpdate(new RequestPatient(requestPatientVM));
                        requestPatientVM.setLocalStatus(3);
                    } else {
                        requestPatientVM.setLocalStatus(0);
                    }
                } catch (SQLException e) {
                    Logger.e2Sys(TAG, e);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                getViewer().onDealtPatient(requestPatientVM);
            }

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onStart() {}
        });
    }


    /**
     * Department approve: sends the patient id and the department id. On success it writes to the
     * department table with createOrUpdate and sets the statuses to 1 and 3. On failure it sets
     * localStatus 0.
     */
    public void approveDeptPatientRequest(final RequestPatientVM patientVM) {
        enqueue(XRWrapper.createService(PatientService.class).approvePatient(patientVM.getPatientId(), patientVM.getDepartIdValue()), new RequestCallback<PatientRequestListViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                try {
                    if(response.isSuccess()) {
                        // The DAO is fetched here before requestStatus is set, unlike in the other
                        // three callbacks, where the status is set first.
                        DeptRequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                        patientVM.setRequestStatus(1);
                        requestPatientDao.createOrUpdate(new DeptRequestPatient(patientVM));
                        patientVM.setLocalStatus(3);
                    } else {
                        patientVM.setLocalStatus(0);
                    }
                } catch (SQLException e) {
                    Logger.e2Sys(TAG, e);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                getViewer().onDealtPatient(patientVM);
            }

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onStart() {}
        });
    }
}
