/*
 * Loads a trial-service record by first asking the server for it and then reading the local
 * database for what the view receives. getTrialService picks the department path when departId is
 * positive and the doctor path otherwise. Each path sends a QUERY on the SERVICE stanza with since
 * set to 0, stores a modified result through the TRIAL_SERVICE dao, and then calls
 * queryTrialServiceFromDB. That read runs on an io thread and hands the record to the subclass's
 * onGetTrialService on the main thread. departId is the only state these steps share, so
 * setDepartId must come before getTrialService for a department lookup.
 */
package com.garronor.privatedoctor.activities.setting.trialservice;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.trialservice.TrialServiceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TrialServiceDao;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSRequestCallback;
import com.landelin.wrapper.ws.packet.DepartmentTrialServicePacket;
import com.landelin.wrapper.ws.packet.TrialServicePacket;

import java.sql.SQLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class TrialServicePresenter extends Presenter<Viewer> {
    public static final String TAG = "TrialServicePresenter";
    /**
     * Zero until setDepartId is called. Any value above 0 selects the department branch for both
     * the server request and the database read, so 0 and -1 both mean the doctor's own service.
     */
    private long departId;

    public TrialServicePresenter(Viewer viewer) {
        super(viewer);
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public void getTrialService() {
        if (departId > 0) {
            queryDepartTrialService();
        } else {
            queryDoctorTrialService();
        }
    }

    private void queryDepartTrialService() {
        getViewer().showLoadingDialog(R.string.common_loading_tips);
        // The department request differs from the doctor one only in the departId parameter and in
        // the packet class used to parse the reply.
        XRWSRequest.with(XRStanza.SERVICE)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("since", 0)
                .putParam("departId", departId)
                .send(new XRWSRequestCallback() {
                    @Override
                    public void dispatch(XRPacket packet) {
                        if (packet.isSuccess()) {
                            DepartmentTrialServicePacket departPacket =
                                    GsonHelper.getGsonInstance().fromJson(
                                            packet.getSource(), DepartmentTrialServicePacket.class);
                            // Only a reply flagged as modified is written. An unmodified or failed
                            // reply leaves the stored row as it was, and the view still gets the
                            // stored one below.
                            if (departPacket != null && departPacket.getDepartService().isModified()) {
                                // The department id is copied into the result's doctor id before
                                // saving, so the row written for a department carries departId in
                                // that field.
                                departPacket.getDepartService().getResult().setDoctorId(
                                        departPacket.getDepartService().getDepartId());
                                try {
                                    ((TrialServiceDao)DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE)).createOrUpdate(
                                            departPacket.getDepartService().getResult());
                                } catch (SQLException e) {
                                    // A failed write is only logged, and the flow still goes on to
                                    // the database read.
                                    Logger.w2Sys(TAG, e);
                                }
                            }
                        }
                        // Runs whether or not the request succeeded, so every reply closes the
                        // loading dialog and refreshes the view from the database.
                        getViewer().cancelLoadingDialog();
                        queryTrialServiceFromDB();
                    }
                });
    }

    private void queryDoctorTrialService() {
        getViewer().showLoadingDialog(R.string.common_loading_tips);
        XRWSRequest.with(XRStanza.SERVICE)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("since", 0)
                .send(new XRWSRequestCallback() {
                    @Override
                    public void dispatch(XRPacket packet) {
                        if (packet.isSuccess()) {
                            Logger.d(TAG, "packet : " + packet);

                            TrialServicePacket servicePacket = GsonHelper.getGsonInstance().fromJson(packet.getSource(),
                                    TrialServicePacket.class);
                            if (servicePacket != null && servicePacket.getService().isModified()) {
                                try {
                                    ((TrialServiceDao)DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE)).createOrUpdate(
                                            servicePacket.getService().getResult());
                                } catch (SQLException e) {
                                    Logger.e2Sys(TAG, e);
                                }
                            }
                        }

                        // Here the database read starts before the dialog closes. The read is
                        // asynchronous, so the view update still arrives after this callback ends.
                        queryTrialServiceFromDB();
                        getViewer().cancelLoadingDialog();
                    }
                });
    }

    public void queryTrialServiceFromDB() {
        // The lookup runs on the io scheduler and the result is delivered on the Android main
        // thread, so onGetTrialService may touch views.
        Observable.create(new XROnSubscriber<TrialService>() {
            @Override
            public TrialService call() throws Throwable {
                // Reads departId at run time, so it matches the branch getTrialService chose
                // unless departId changes in between.
                if (departId > 0) {
                    return ManagerFactory.getManager(TrialServiceManager.class).getTrialService(departId);
                } else {
                    return ManagerFactory.getManager(TrialServiceManager.class).getTrialService();
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new XRSubscriber<TrialService>() {
            @Override
            public void onNext(TrialService service) {
                onGetTrialService(service);
            }
        });
    }

    /**
     * Subclasses receive the stored record here, on the main thread, after each query.
     */
    protected abstract void onGetTrialService(TrialService trialService);
}
