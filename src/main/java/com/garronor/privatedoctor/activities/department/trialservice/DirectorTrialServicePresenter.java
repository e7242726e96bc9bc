/*
 * Supplies the trial-service settlement screen with data from local storage and the websocket
 * server. loadData first publishes what is stored locally, then sends a settlement query; a
 * successful reply's content is not read, it only triggers another local load. Local loads run
 * their work on an io thread and deliver on the main thread, and invalidateDirector does the same
 * for the director flag taken from the department crew table. The practices field is written in
 * the background and read when the results reach the main thread.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import android.support.annotation.NonNull;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSPacketCallback;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DirectorTrialServicePresenter extends Presenter<DirectorTrialServiceViewer> {

    private static final String TAG = "DirectorTrialServicePresenter";

    public DirectorTrialServicePresenter(DirectorTrialServiceViewer viewer) {
        super(viewer);
    }

    /**
     * Written on the io thread in loadSettlementInfo and read on the main thread by the same
     * chain's subscriber; overlapping loads share it.
     */
    List<Practice> practices ;

    /**
     * 加载试用服务后台信息
     *
     * @param deptId 科室ID
     */
    public void loadData(long deptId) {
        // Publishes local data first, so the screen shows stored values while the network query is
        // still pending.
        loadSettlementInfo();
        querySettlementFromNetwork(deptId);
    }

    private void loadSettlementInfo() {
        // The emitted 0 only starts the chain and is ignored; observeOn(io) moves the map step
        // onto a background thread.
        Observable.just(0).observeOn(Schedulers.io()).map(new Func1<Integer, DepartmentSettlementInfo>() {
            @Override
            public DepartmentSettlementInfo call(Integer integer) {
                // Practices come from preferences; when that yields null or empty, the built-in
                // list of five entries is used.
                practices = (List<Practice>) Preferences.DEPARTMENT_PRACTICES.getObjectSync();
                if (ValueUtils.isEmpty(practices)){
                    practices = getMockPractices();
                }
                try {
                    // A query error is logged and yields null, which the screen shows as the
                    // failure tip.
                    return ((DepartmentSettlementInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_INFO)).querySettlementInfo();
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DepartmentSettlementInfo>() {
            @Override
            public void call(DepartmentSettlementInfo departmentSettlementInfo) {
                getViewer().onQuerySettlementInfo(departmentSettlementInfo);
                getViewer().onGetPractice(practices);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors elsewhere in the chain are only logged; the viewer is not told.
                Logger.w2Sys(TAG, throwable);
            }
        });
    }

    @NonNull
    private List<Practice> getMockPractices() {
        List<Practice> practices = new ArrayList<>();
        int [] title = {R.string.xr_follow_free,R.string.xr_follow_count,R.string.xr_follow_phone,R.string.xr_follow_month,R.string.xr_personal_charge};
        String [] url = {"xr://service.free","xr://service.times","xr://service.phone","xr://service.month","/page/custom/index"};

        for (int i = 0 ; i < title.length ; i++){
            Practice practice = new Practice();
            practice.setTitle(getViewer().getResString(title[i]));
            practice.setUrl(url[i]);
            practices.add(practice);
        }
        return practices;
    }



    private void querySettlementFromNetwork(long deptId) {
        // Queries settlement info for the department with since set to 0.
        XRWSRequest.with(XRStanza.SETTLEMENT_INFO)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("since", 0)
                .putParam("departId", deptId)
                .send(new XRWSPacketCallback() {
                    @Override
                    public void onResponse(XRPacket xrPacket) {
                        loadSettlementInfo();
                    }

                    @Override
                    public void onError(XRPacket xrPacket) {
                        // A failure both reveals the screen's failure tip and shows a generic
                        // failure toast.
                        Logger.w2Sys(TAG, xrPacket.getMessage());
                        getViewer().onQueryFailed();
                        getViewer().showToastMessage(R.string.common_failure_tips);
                    }
                });
    }

    public void invalidateDirector(final long departId) {
        // The emitted 1 only starts the chain; the lookup runs on the io thread and the result
        // arrives on the main thread.
        Observable.just(1).observeOn(Schedulers.io()).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                DeptCrew departmentCrew = null;
                try {
                    departmentCrew = ((DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW)).queryDepartmentCrewById(departId, ApplicationManager.getLoginUser().getLoginId());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // A missing crew row, including one caused by a failed query, counts as not
                // director.
                return departmentCrew== null ? false :departmentCrew.isDirector();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isDirector) {
                getViewer().refreshDirectorContent(isDirector);
            }
        });
    }
}
