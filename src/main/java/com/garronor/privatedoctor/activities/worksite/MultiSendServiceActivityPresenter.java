/*
 * Holds the department id for the send-service screen and runs its three operations: resolving
 * that id from the local database, loading the service list, and sending one service to several
 * patients. departId starts at -1 and is set either by cacheParams or by a successful getDeptId.
 * Both network calls send it only when it is positive, and send null otherwise. Results go back to
 * the viewer on success; on failure, an info dialog shows the response message.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.response.RecommendServicesResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MultiSendServiceActivityPresenter extends Presenter<MultiSendServiceActivityViewer> {
    private static final String TAG = "MultiSendServiceActivityPresenter";
    /**
     * The same object handed to the superclass, kept here for direct calls.
     */
    private MultiSendServiceActivityViewer viewer;

    private long departId=-1;

    public MultiSendServiceActivityPresenter(MultiSendServiceActivityViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    /**
     * Reads the first DepartmentInfo row on an io thread and delivers its id on the main thread,
     * where it is cached and handed to onGetDepartId.
     */
    public void getDeptId(){
        viewer.showLoadingDialog(R.string.loading);
        subscribe(Observable.create(new Observable.OnSubscribe<Long>() {
                      @Override
                      public void call(Subscriber<? super Long> subscriber) {
                          subscriber.onStart();
                          try {
                              DepartmentInfoDao departmentInfoDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
                              DepartmentInfo departmentInfo = departmentInfoDao.queryBuilder().queryForFirst();
                              // When there is no row, getId on null throws and the error path
                              // runs.
                              subscriber.onNext(departmentInfo.getId());
                          } catch (Exception e) {
                              subscriber.onError(e);
                          }
                          subscriber.onCompleted();
                      }
                  }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long deptId) {
                                   viewer.cancelLoadingDialog();
                                   departId = deptId;
                                   viewer.onGetDepartId(deptId);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e2Sys(TAG, throwable);
                                viewer.cancelLoadingDialog();
                            }
                        }));
    }
    /**
     * Used when the id arrived in the intent; getDeptId writes the same field.
     */
    public void cacheParams(long departId){
        this.departId=departId;
    }

    public long getDepartId(){
        return departId;
    }

    public void requestServiceData(){
        enqueue(XRWrapper.createService(ServiceService.class)
                .doctorServices(departId>0 ? departId : null), new RequestCallback<MultiSendServiceActivityViewer, RecommendServicesResponse>(getViewer()) {
            @Override
            public void onResponse(RecommendServicesResponse recommendServicesResponse) {
                if(recommendServicesResponse.isSuccess()){
                    viewer.onGetPatientServices(recommendServicesResponse.getPatientServices());
                }else {
                    viewer.showInfoDialog(recommendServicesResponse.getMsg());
                }
            }
        });
    }

    public void batchNotifyPatients(long serviceId, List<Long> patientIds){
        enqueue(XRWrapper.createService(ServiceService.class)
                .batchNoticyService(serviceId,patientIds,departId>0?departId:null), new RequestCallback<MultiSendServiceActivityViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse xrResponse) {
                if(xrResponse.isSuccess()){
                    // Success only shows a confirmation toast; no state changes here.
                    viewer.showToastMessage("已推荐");
                }else {
                    viewer.showInfoDialog(xrResponse.getMsg());
                }
            }
        });
    }
}
