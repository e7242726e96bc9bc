/*
 * Backs the batch free-follow-up screen with two background jobs whose results go back to the
 * viewer. One reads the first stored department's id from the local database; the other sends one
 * request that applies a trial-service setting to a list of patients. loadDeptId wraps a loading
 * dialog around an RxJava query run on the io scheduler and delivers on the main thread.
 * batchModifyTrialService builds the request body from the setting and, on success, turns that
 * same setting into a readable label for the confirmation message. Each handled outcome ends in
 * onGetDeptId, onSuccess or onFailed.
 */
package com.garronor.privatedoctor.activities.common.batch;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.BatchTrialServiceResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *  批量修改免费咨询年限 presenter
 */

public class BatchTrialServicePresenter extends Presenter<BatchTrialServiceViewer> {

    private final static String TAG = "BatchTrialServicePresenter";

    public BatchTrialServicePresenter(BatchTrialServiceViewer viewer) {
        super(viewer);
    }


    /**
     *
     *  批量修改免费咨询年限
     */
    public void batchModifyTrialService(final TrialService trialService, List<Long> patientIds, long deptId) {


        // Only the three setting fields go into the body map. Patient ids and the department
        // travel as separate arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("trialService", trialService.getTrialService());
        map.put("trialDays", trialService.getTrialDays());
        map.put("trialMessages", trialService.getTrialMessages());


        // A non-positive deptId, such as the activity's -1 default, is sent as null, so the
        // request carries no department.
        enqueue(XRWrapper.createService(ServiceService.class).modifyALlFreeDays(map, patientIds, deptId > 0 ? deptId : null), new RequestCallback<BatchTrialServiceViewer, BatchTrialServiceResponse>(getViewer()) {

            @Override
            public void onResponse(BatchTrialServiceResponse response) {
                if (response.isSuccess()) {
                    // The label describes the setting that was sent, not the response, which is
                    // why trialService is final and read inside the callback.
                    String label = "";

                    switch (trialService.getTrialService()) {
                        // 不提供
                        case 0: {
                            label = "不提供";
                        }
                        break;

                        // 永久免费
                        case 1: {
                            label = "永久免费";
                        }
                        break;

                        // 短期免费
                        default: {

                            int trialMessages = trialService.getTrialMessages();
                            int trialDays = trialService.getTrialDays();

                            // With 2 days and 5 messages this gives "2天内5条" (5 messages within 2
                            // days); 0 days and 5 messages gives "5条". Any case without a positive
                            // message count falls to days only, so 7 days and 0 messages gives
                            // "7天", and 0 of both gives "0天".
                            if (trialMessages > 0 && trialDays > 0) {
                                label = String.format(Locale.CHINA, "%d天内%d条", trialDays, trialMessages);
                            }
                            else if (trialMessages > 0 && trialDays <= 0) {
                                label = String.format(Locale.CHINA, "%d条", trialMessages);
                            }
                            else {
                                label = String.format(Locale.CHINA, "%d天", trialDays);
                            }

                        }
                        break;
                    }

                    // getCount is the number of patients reported as changed. For example, 3 with
                    // the label above gives "3位患者的免费随访期已修改为2天内5条".
                    String msg = String.format(Locale.CHINA, "%d位患者的免费随访期已修改为%s", response.getCount(), label);
                    BatchTrialServicePresenter.this.getViewer().onSuccess(msg);

                }
                else {
                    // On a rejected request the server's message is shown and logged, then
                    // onFailed closes the screen.
                    BatchTrialServicePresenter.this.getViewer().showToastMessage(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());

                    BatchTrialServicePresenter.this.getViewer().onFailed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // After the base callback's own handling, the screen is closed.
                super.onFailure(t);
                BatchTrialServicePresenter.this.getViewer().onFailed();
            }

        });

    }


    /**
     * 加载科室Id
     */
    public void loadDeptId() {
        // The dialog shown here is cancelled in both the success and error handlers below.
        getViewer().showLoadingDialog(R.string.loading);
        subscribe(Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onStart();
                try {
                    // Runs on the io scheduler. Only the first DepartmentInfo row is used; any
                    // other stored departments are ignored.
                    DepartmentInfoDao dao = (DepartmentInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
                    DepartmentInfo info = dao.queryBuilder().queryForFirst();
                    // If the query yields null, getId throws, and that exception is routed to
                    // onError like any other.
                    subscriber.onNext(info.getId());
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Long>() {
                    @Override
                    public void call(Long deptId) {
                        getViewer().cancelLoadingDialog();
                        // Delivered on the main thread, so the viewer can start the patient picker
                        // directly.
                        getViewer().onGetDeptId(deptId);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                        // On error the dialog is dismissed and onGetDeptId is never called,
                        // so the screen is closed through onFailed.
                        getViewer().cancelLoadingDialog();
                        getViewer().onFailed();
                    }
                }
        ));
    }



}
