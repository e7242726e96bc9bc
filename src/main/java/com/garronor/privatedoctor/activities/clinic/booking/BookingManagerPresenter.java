/*
 * Loads a clinic's booking data for a BookingManagerViewer in two steps. First it reads any cached
 * copy from preferences; then it sends a network request, and a successful result is tagged with
 * the clinic id, cached and shown. The viewer may therefore receive onQuerySchedule twice for one
 * query. It also reads a clinic and its plan type from the local database: the clinic lookup runs
 * on an io thread and returns on the main thread, while the plan type query runs on the caller's
 * thread.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicDao;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

import java.sql.SQLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BookingManagerPresenter extends Presenter<BookingManagerViewer> {

    public static final String TAG = "BookingManagerPresenter";

    /**
     * Created once per presenter through XRWrapper and used by requestBookingManager to fetch
     * bookings.
     */
    private ClinicService mClinicService = XRWrapper.createService(ClinicService.class);

    public BookingManagerPresenter(BookingManagerViewer viewer) {
        super(viewer);
    }

    /**
     * Reads the cache before enqueuing the request, and both paths may call onQuerySchedule, so
     * the viewer must accept being updated more than once for one clinic.
     */
    public void queryBookingManager(long clinicId){
        
        loadBookingManger(clinicId);
        requestBookingManager(clinicId);
    }
    
    /**
     * A null cache, or one of another clinic, is skipped, so a first run shows nothing until the
     * request answers.
     */
    private void loadBookingManger(final long clinicId){
        Preferences.APPOINT_MANAGER.get(new Action1<BookingManagerData>() {
            @Override
            public void call(BookingManagerData bookingManagerData) {
                if (bookingManagerData != null && bookingManagerData.getClinicId() == clinicId) {
                    getViewer().onQuerySchedule(bookingManagerData);
                }
            }
        });
    }
    
    /**
     * Runs the query synchronously on the calling thread. When it throws SQLException, the error
     * is logged and 0 is returned instead of a plan type.
     */
    public int getClinicPlanType(long id){
        try {
            ClinicPlanDao clinicPlanDao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
            return clinicPlanDao.queryPlanType(id);
        } catch (SQLException e) {
            Logger.e2Sys(TAG, e);
        }
        
        return 0;
    }
    
    /**
     * Failed responses and null data are dropped without telling the viewer, so the screen keeps
     * whatever the cache showed.
     */
    private void requestBookingManager(final long clinicId){
        enqueue(mClinicService.queryBookings(clinicId), new RequestCallback<BookingManagerViewer, XRCommonResponse<BookingManagerData>>(getViewer()) {

            @Override
            public void onResponse(XRCommonResponse<BookingManagerData> response) {
                if (response.isSuccess() != true) {
                    return;
                }

                BookingManagerData data = response.getData();
                if(data!=null){
                    // The clinic id is written into the data before caching; this lets
                    // loadBookingManger later reject a cache that belongs to another clinic.
                    data.setClinicId(clinicId);
                    Preferences.APPOINT_MANAGER.set(data);
                    getViewer().onQuerySchedule(data);
                }
            }
        });
    }
    
    /**
     * Runs the lookup on an io thread and delivers the result on the main thread. A SQLException
     * is printed and becomes a null clinic, which RxJava 1 still passes to onQueryClinic; any
     * other error goes to the error action and is only logged.
     */
    public void queryClinicById(final long clinicId){
        Observable.just(clinicId).map(new Func1<Long, Clinic>() {
            @Override
            public Clinic call(Long aLong) {
                Clinic result = null;
                try {
                    ClinicDao clinicDao = (ClinicDao) DatabaseHelper.getXDao(DaoAlias.CLINIC);
                    result = clinicDao.queryById(clinicId);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Clinic>() {
                            @Override
                            public void call(Clinic clinic) {
                                getViewer().onQueryClinic(clinic);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e2Sys(TAG, throwable);
                            }
                        }
                );
    }
}
