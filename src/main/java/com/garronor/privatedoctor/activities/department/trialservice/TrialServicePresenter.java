/*
 * Backs the department settings screen for the charged service and its settlement information.
 * loadTrialService hands the department id to the base presenter, whose fetch returns through
 * onGetTrialService to showTrialService. loadSettlementInfo sends a websocket query, and when a
 * reply is dispatched it reads the settlement record from the local database on an IO thread and
 * shows it on the main thread. modifyAllFreeDays posts the free-days fields for a department and
 * shows a toast with the outcome. This class keeps no department id of its own, so each caller
 * passes it in.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.BatchTrialServiceResponse;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSRequestCallback;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 科室收费服务设置：科室的收费服务与结算信息，以及把免费随访期同步给老患者
 */
public class TrialServicePresenter extends com.garronor.privatedoctor.activities.setting.trialservice.TrialServicePresenter {

    /**
     * Takes a TrialServiceView, which is what lets the casts in onGetTrialService and in the
     * settlement onNext succeed.
     */
    public TrialServicePresenter(TrialServiceView viewer) {
        super(viewer);
    }

    /**
     * The id goes only to the base class through setDepartId, and getTrialService then fetches
     * using it.
     */
    public void loadTrialService(long departId) {
        setDepartId(departId);
        getTrialService();
    }

    @Override
    protected void onGetTrialService(TrialService trialService) {
        ((TrialServiceView) getViewer()).showTrialService(trialService);
    }

    /** 先向服务器同步结算信息，无论成败都显示本地库中的记录 */
    public void loadSettlementInfo(long departId) {
        XRWSRequest.with(XRStanza.SETTLEMENT_INFO)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("since", 0)
                .putParam("departId", departId)
                .send(new XRWSRequestCallback() {
                    @Override
                    public void dispatch(XRPacket packet) {
                        // The packet is not inspected, so the database read runs after every
                        // dispatched reply.
                        querySettlementInfoFromDB();
                    }
                });
    }

    private void querySettlementInfoFromDB() {
        Observable.create(new XROnSubscriber<SettlementInfo>() {
            @Override
            public SettlementInfo call() throws Throwable {
                // Runs on an IO thread because of subscribeOn below, which keeps the database read
                // off the main thread. observeOn then delivers the record to onNext on the main
                // thread.
                return ((DepartmentSettlementInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_INFO)).querySettlementInfo();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<SettlementInfo>() {
            @Override
            public void onNext(SettlementInfo settlementInfo) {
                ((TrialServiceView) getViewer()).showSettlementInfo(settlementInfo);
            }
        });
    }

    /** 把免费随访期改给科室的全部老患者（不带患者id即全部） */
    public void modifyAllFreeDays(TrialService trialService, long departId) {
        Map<String, Object> map = new HashMap<>();
        map.put("trialService", trialService.getTrialService());
        map.put("trialDays", trialService.getTrialDays());
        map.put("trialMessages", trialService.getTrialMessages());
        // A department id of 0 or less is sent as null. Example: 12 sends 12; 0 sends null.
        enqueue(XRWrapper.createService(ServiceService.class).modifyALlFreeDays(map, null, departId > 0 ? departId : null),
                new RequestCallback<Viewer, BatchTrialServiceResponse>(getViewer()) {
                    @Override
                    public void onResponse(BatchTrialServiceResponse response) {
                        // On success the toast shows the fixed text 修改成功; otherwise it shows the
                        // server's message.
                        TrialServicePresenter.this.getViewer().showToastMessage(response.isSuccess() ? "修改成功" : response.getMsg());
                    }
                });
    }
}
