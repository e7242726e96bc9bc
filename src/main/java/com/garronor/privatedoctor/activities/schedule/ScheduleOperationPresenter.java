/*
 * Loads and edits schedule events for a screen that implements ScheduleOperationViewer, choosing
 * between personal tables and department tables by whether departId is greater than zero. The load
 * methods read the local database on an RxJava io thread and hand the result to the viewer on the
 * Android main thread, only logging any stream error. Add, update and delete send a request
 * through EventService and report the server's answer with toasts and the viewer's success
 * callbacks. Delete also removes the local row once the server reports success. loadRemindDoctor
 * falls back to a WebSocket query when the local contact table has no match.
 */
package com.garronor.privatedoctor.activities.schedule;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.EventService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class ScheduleOperationPresenter extends Presenter<ScheduleOperationViewer> {

    private static final String TAG = "ScheduleOperationPresen";

    public ScheduleOperationPresenter(ScheduleOperationViewer viewer) {
        super(viewer);
    }

    /**
     * 加载日程事件
     * @param eventId
     * @param departId
     */
    public void loadScheduleEvent(int eventId, long departId){
        // A positive departId selects the department schedule table; zero or a negative value uses
        // the personal table, so departId 0 reads through the EVENT DAO.
        if(departId > 0) {
            loadDepartScheduleEvent(eventId);
        }else{
            loadScheduleEvent(eventId);
        }
    }

    /**
     * 加载日程事件
     * @param eventId
     */
    public void loadScheduleEvent(final int eventId){
        // The lookup runs on an io thread and the result is delivered on the main thread, so the
        // viewer callback may touch views.
        Observable.just(eventId)
                .map(new Func1<Integer, ScheduleEvent>() {
                    @Override
                    public ScheduleEvent call(Integer eventId) {
                        try {
                            ScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.EVENT);
                            return scheduleEventDao.queryForId(eventId);
                        } catch (SQLException e) {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ScheduleEvent>() {
                    @Override
                    public void call(ScheduleEvent event) {
                        getViewer().onLoadScheduleEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only logs, so the viewer gets no callback at all when the stream fails.
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * 加载科室工作日程
     * @param eventId
     */
    public void loadDepartScheduleEvent(final int eventId){
        // Same flow as the personal lookup but against the DEPART_SCHEDULE_EVENT table; an
        // SQLException gives the viewer a null event.
        Observable.just(eventId)
                .map(new Func1<Integer, DepartScheduleEvent>() {
                    @Override
                    public DepartScheduleEvent call(Integer eventId) {
                        try {
                            DepartScheduleEventDao scheduleEventDao = DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                            return scheduleEventDao.queryForId(eventId);
                        } catch (SQLException e) {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepartScheduleEvent>() {
                    @Override
                    public void call(DepartScheduleEvent event) {
                        getViewer().onLoadDepartScheduleEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Reads from DEPT_PATIENT when departId is positive and from PATIENT otherwise; the viewer
     * receives the result as a BasePatient, or null after an SQLException.
     */
    public void loadPatient(final Long patientId, final long departId){
        Observable.just(patientId)
                .map(new Func1<Long, BasePatient>() {
                    @Override
                    public BasePatient call(Long aLong) {
                        try {
                            if(departId > 0) {
                                DeptPatientDao dao = (DeptPatientDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                                return dao.queryByPatientId(patientId);
                            }else{
                                PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                                return dao.queryByPatientId(patientId);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BasePatient>() {
                    @Override
                    public void call(BasePatient patient) {
                        getViewer().onLoadPatient(patient);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * 加载日程转发出去的医生
     * @param scheduleId
     * @param loginId
     */
    public void loadRemindDoctor(long scheduleId, final long loginId){
        // The local DOCTOR_CONTACT table is read first on an io thread, then doOnNext and the
        // subscriber below run on the main thread in that order with the same value.
        Observable.just(loginId)
                .map(new Func1<Long, DoctorContact>() {
                    @Override
                    public DoctorContact call(Long aLong) {
                        try {
                            DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                            return doctorContactDao.getDoctorContactById(loginId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<DoctorContact>() {
                    @Override
                    public void call(DoctorContact doctorContact) {
                        // On a local miss the server is asked over WebSocket for this loginId. The
                        // subscriber below still runs with null, so the viewer first gets
                        // onLoadDoctor(null) and later, if the server answers with a non-empty
                        // list, a second call with its first entry.
                        if(doctorContact == null){
                            XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                                    .operation(XRWSRequest.Operation.QUERY)
                                    .putParam("loginIds", Collections.singletonList(loginId))
                                    .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>(){}) {
                                        @Override
                                        public void onResponse(List<DoctorContact> doctorContacts) {
                                            // An empty list produces no second onLoadDoctor call.
                                            if(!ValueUtils.isEmpty(doctorContacts)) {
                                                getViewer().onLoadDoctor(doctorContacts.get(0));
                                            }
                                        }

                                        @Override
                                        public void onError(XRPacket packet) {
                                            // A failed query closes the viewer's loading dialog
                                            // and logs the server message; onLoadDoctor is not
                                            // called again.
                                            getViewer().cancelLoadingDialog();
                                            Logger.w2Sys(TAG, packet.getMessage());
                                        }
                                    });
                        }
                    }
                })
                .subscribe(new Action1<DoctorContact>() {
                    @Override
                    public void call(DoctorContact doctorContact) {
                        getViewer().onLoadDoctor(doctorContact);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * Builds the body shared by add and update. The six core fields are always put, even when
     * their values are null, while notifyId and the two alert dates are added only when positive.
     */
    @NonNull
    private Map<String, Object> prepareRequestParams(BaseScheduleEvent event, long notifyId, long departId) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", event.getPatientId());
        params.put("date", event.getEventDate());
        params.put("title", event.getEventTitle());
        params.put("remarks", event.getRemarks());
        params.put("eventType", event.getEventType());
        params.put("timeType", event.getTimeType());

        // notifyId is sent only for department events with a positive id: departId 3 with notifyId
        // 7 adds it, departId 0 with notifyId 7 does not.
        if(departId > 0 && notifyId > 0){
            params.put("notifyId", notifyId);
        }
        // Zero or negative alert dates are left out of the request instead of being sent as
        // numbers.
        if(event.getAlertDate() > 0) {
            params.put("alertDate", event.getAlertDate());
        }
        if(event.getPatientAlertDate() > 0) {
            params.put("patientAlertDate", event.getPatientAlertDate());
        }
        return params;
    }

    /**
     * 添加日程事件
     * @param event
     * @param notifyId
     * @param departId
     */
    public void addScheduleEvent(final BaseScheduleEvent event, final long notifyId, final long departId) {
        Map<String, Object> requestParams = prepareRequestParams(event, notifyId, departId);

        // departId is passed as null when it is not positive, so personal events carry no
        // department id.
        enqueue(XRWrapper.createService(EventService.class).addEvent(requestParams, departId > 0 ? departId : null), new RequestCallback<ScheduleOperationViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponse(XRResponse xrResponse) {
                // On failure the server's message is shown and addSuccess is not called.
                if(xrResponse.isSuccess()){
                    getViewer().showToastMessage(R.string.patient_add_success);
                    getViewer().addSuccess();
                }else{
                    getViewer().showToastMessage(xrResponse.getMsg());
                }
            }
        });
    }

    /**
     * 更新日程事件
     * @param event
     * @param notifyId
     * @param departId
     */
    public void updateScheduleEvent(final BaseScheduleEvent event, final long notifyId, final long departId) {
        Map<String, Object> requestParams = prepareRequestParams(event, notifyId, departId);

        // Same body as add, plus the event's own id so the server knows which event to replace.
        enqueue(XRWrapper.createService(EventService.class).updateEvent(requestParams, event.getEventId(), departId > 0 ? departId : null), new RequestCallback<ScheduleOperationViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponse(XRResponse xrResponse) {
                // On failure the server's message is shown and updateSuccess is not called.
                if(xrResponse.isSuccess()){
                    getViewer().showToastMessage(R.string.update_success);
                    getViewer().updateSuccess();
                }else{
                    getViewer().showToastMessage(xrResponse.getMsg());
                }
            }
        });
    }

    /**
     * 删除日程事件
     * @param eventId
     * @param departId
     */
    public void deleteScheduleEvent(final int eventId, final long departId) {
        enqueue(XRWrapper.createService(EventService.class)
                .deleteEvent(eventId, departId > 0 ? departId : null), new RequestCallback<ScheduleOperationViewer, XRResponse>(getViewer()) {

            @Override
            public void onResponseBackground(XRResponse xrResponse) {
                super.onResponseBackground(xrResponse);

                // The local row is deleted only when the server confirms, from the same department
                // or personal table the loaders read. An SQLException here is only logged and does
                // not change what onResponse shows.
                if(xrResponse.isSuccess()){
                    try {
                        if(departId > 0) {
                            DepartScheduleEventDao departScheduleEventDao = (DepartScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT);
                            departScheduleEventDao.deleteById(eventId);
                        }else{
                            ScheduleEventDao scheduleEventDao = (ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT);
                            scheduleEventDao.deleteById(eventId);
                        }
                    } catch (SQLException e) {
                        Logger.e(TAG, e);
                    }
                }
            }

            @Override
            public void onResponse(XRResponse xrResponse) {
                // Decided by the server's answer alone, so the success toast appears even if the
                // local delete above failed.
                if(xrResponse.isSuccess()){
                    getViewer().showToastMessage(R.string.delete_success);
                    getViewer().deleteSuccess();
                }else{
                    getViewer().showToastMessage(xrResponse.getMsg());
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }
}
