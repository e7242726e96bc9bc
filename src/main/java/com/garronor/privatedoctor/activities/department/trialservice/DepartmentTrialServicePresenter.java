/*
 * Loads and saves one department's charged trial service through the setting presenter it extends.
 * loadTrialService stores the department id both here and in the base class, then starts the base
 * fetch, whose result comes back through onGetTrialService to the view. saveTrialService and
 * modifyAllFreeDays both read the stored departId, so loadTrialService has to run first; until it
 * does, departId is 0 and both requests send null as the department. A successful save is also
 * written to the local trial service table.
 */
package com.garronor.privatedoctor.activities.department.trialservice;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TrialServiceDao;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.TrialServiceResponse;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 科室收费服务主页：加载并保存科室的收费服务
 */
public class DepartmentTrialServicePresenter extends com.garronor.privatedoctor.activities.setting.trialservice.TrialServicePresenter {

    /**
     * Written only by loadTrialService. Any value of 0 or less goes to the server as null.
     */
    private long departId;

    /**
     * Takes a DepartmentTrialServiceView, which is what lets the casts of getViewer() below
     * succeed.
     */
    public DepartmentTrialServicePresenter(DepartmentTrialServiceView viewer) {
        super(viewer);
    }

    /**
     * Must be called before saving or modifying, since those read this field rather than taking
     * the id as an argument.
     */
    public void loadTrialService(long departId) {
        this.departId = departId;
        setDepartId(departId);
        getTrialService();
    }

    /** 把免费随访期改给科室的全部老患者 */
    public void modifyAllFreeDays(TrialService trialService) {
        Map<String, Object> map = new HashMap<>();
        map.put("trialService", trialService.getTrialService());
        map.put("trialDays", trialService.getTrialDays());
        map.put("trialMessages", trialService.getTrialMessages());
        // No callback is passed, so nothing in this class reacts to the reply. Example: departId 7
        // sends 7; departId 0 sends null.
        enqueue(XRWrapper.createService(ServiceService.class).modifyALlFreeDays(map, null, departId > 0 ? departId : null));
    }

    /**
     * The base fetch calls this hook with the loaded service, which is passed straight on to the
     * view.
     */
    @Override
    protected void onGetTrialService(TrialService trialService) {
        ((DepartmentTrialServiceView) getViewer()).onTrialServiceLoaded(trialService);
    }

    /** 保存成功后以科室id作为doctorId写入本地，与加载时的存法一致 */
    public void saveTrialService(final TrialService trialService) {
        enqueue(XRWrapper.createService(ServiceService.class).trialService(trialService, departId > 0 ? departId : null),
                new RequestCallback<Viewer, TrialServiceResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(TrialServiceResponse response) {
                        super.onResponseBackground(response);
                        if (response.isSuccess()) {
                            // This runs only after a successful reply. The SQLException below is
                            // logged and not rethrown, so onResponse still reports success even if
                            // the local write fails.
                            trialService.setDoctorId(departId);
                            try {
                                ((TrialServiceDao) DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE)).createOrUpdate(trialService);
                            } catch (SQLException e) {
                                Logger.w2Sys(TAG, e);
                            }
                        }
                    }

                    @Override
                    public void onResponse(TrialServiceResponse response) {
                        // The view is taken from the outer presenter rather than from the
                        // callback. A failure hands the server's code and message to the view
                        // unchanged.
                        DepartmentTrialServiceView view = (DepartmentTrialServiceView) DepartmentTrialServicePresenter.this.getViewer();
                        if (response.isSuccess()) {
                            view.onSaveSuccess();
                        } else {
                            view.handleMessage(response.getCode(), response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }
}
