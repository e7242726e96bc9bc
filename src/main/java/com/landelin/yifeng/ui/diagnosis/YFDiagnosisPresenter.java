/*
 * Backs the diagnosis screen. queryDiagnosis fetches the current patient's diagnosis history from
 * the remote service and passes it to the viewer through the request callback. queryICDs searches
 * the local ICD table for typed text and returns the matches straight to the caller. The DAO and
 * the service are obtained once, when the presenter is constructed.
 */
package com.landelin.yifeng.ui.diagnosis;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFDiagnosisHistory;
import com.landelin.yifeng.work.pojo.YFDiagnosisResponse;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFICDDao;
import com.landelin.yifeng.work.provider.po.YFICD;
import com.landelin.yifeng.work.service.YFDiagnosisService;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class YFDiagnosisPresenter extends Presenter<YFDiagnosisViewer> {

    private static final String TAG = "YFDiagnosisPresenter";

    private YFICDDao mYFICDDao = (YFICDDao) YFDatabaseHelper.get(YFDaoAlias.YFICD);

    private YFDiagnosisService mService = YFPharmacy.createService(YFDiagnosisService.class);

    public YFDiagnosisPresenter(YFDiagnosisViewer viewer) {
        super(viewer);
    }

    /**
     * Shows the loading dialog, then requests the history for YFPharmacy's patient id. The viewer
     * is told only when the response reports success and carries non-null data; a failure is only
     * logged under TAG.
     */
    public void queryDiagnosis() {
        getViewer().showLoadingDialog();
        enqueue(mService.diagnosis(YFPharmacy.getPatientId()), new YFRequestCallback<YFDiagnosisViewer, YFDiagnosisResponse>(getViewer()) {
            @Override
            public void onResponse(YFDiagnosisViewer viewer, YFDiagnosisResponse body) {
                if (body.isSuccess()) {
                    YFDiagnosisHistory yfDiagnosisHistory = body.getData();
                    if (yfDiagnosisHistory != null) {
                        viewer.onDiagnosisHistory(yfDiagnosisHistory);
                    }
                }
            }

            @Override
            public void onFailure(YFDiagnosisViewer viewer, Throwable t) {
                YFPharmacy.logW(TAG, t);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, since no scheduler is applied before
     * blockingFirst. The typed text is always inserted as the first entry: a DAO result of two
     * matches gives the caller three items, and a null DAO result still yields a one-item list. A
     * null text makes Flowable.just throw NullPointerException.
     */
    public List<YFICD> queryICDs(String text) {
        return Flowable.just(text).map(new Function<String, List<YFICD>>() {
            @Override
            public List<YFICD> apply(String s) throws Exception {
                List<YFICD> result = mYFICDDao.query(s);
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(0, new YFICD(s));
                return result;
            }
        }).blockingFirst();
    }

}
