/*
 * Builds the chat-session model for a patient screen off the main thread and hands it to
 * PatientInteractViewer, and sends patient queries to the server over the XRWSRequest channel.
 * loadPatient reads ids and options from a ChatBundle, creates a PatientChatSessions through
 * PatientInteractModelHelper on the io scheduler, stores any draft message through the presenter's
 * PatientChatSessionManager, then delivers the result on the Android main thread. The two private
 * save methods follow the same io-then-main pattern: they write a record through its DAO and
 * report it to the viewer. Every Rx subscription made here is passed to the base Presenter's
 * subscribe.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.PatientInteractModelHelper;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;

import java.sql.SQLException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatientInteractPresenter extends Presenter<PatientInteractViewer> {

    private static final String TAG = "PatientInteractPresenter";
    /**
     * One manager per presenter; in this class it is used only to record a draft message while
     * loading sessions.
     */
    private PatientChatSessionManager manager = new PatientChatSessionManager();

    public PatientInteractPresenter(PatientInteractViewer viewer) {
        super(viewer);
    }

    /**
     * Runs in order: the session object is created and configured on the io thread, then the
     * viewer is called on the main thread. When the helper returns null or a SQLException is
     * caught, null is emitted, so onPatientChatSessions receives null. Any other error reaches the
     * second action and is only logged, and the viewer is not called.
     */
    public void loadPatient(ChatBundle bundle) {
        Subscription subscription = Observable.just(bundle)
            .observeOn(Schedulers.io())
            .map(new Func1<ChatBundle, PatientChatSessions>() {
                @Override
                public PatientChatSessions call(ChatBundle bundle) {
                    try {
                        // The two ids from the bundle select the session; the configuration below
                        // runs only when the helper returns one.
                        PatientChatSessions sessions = PatientInteractModelHelper.create(bundle.getLong(ChatBundle.Extra.ID), bundle.getLong(ChatBundle.Extra.ASSIST_ID));
                        if (sessions != null) {
                            // Page 1 is passed as the default for a missing ARG, and the update
                            // flag is copied as it is.
                            sessions.setDefaultPage(bundle.getInt(ChatBundle.Extra.ARG, 1));
                            sessions.setUpdate(bundle.getBoolean(ChatBundle.Extra.UPDATE));
                            String message = bundle.getString(ChatBundle.Extra.MESSAGE);
                            // A message carried in the bundle is saved as a draft for this patient
                            // and department; with an empty or missing message onDraft is not
                            // called at all.
                            if (!ValueUtils.isEmpty(message)) {
                                manager.onDraft(message, sessions.getPatientId(), sessions.getDepartmentId());
                            }
                        }
                        return sessions;
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                    return null;
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<PatientChatSessions>() {
                @Override
                public void call(PatientChatSessions sessions) {
                    getViewer().onPatientChatSessions(sessions);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.w2Sys(TAG, throwable);
                }
            });
        // Handed to the base Presenter, as every subscription in this class is.
        subscribe(subscription);
    }

    /**
     * 向服务端查询患者信息，有科室id时按科室查询
     */
    public void queryPatient(ChatBundle bundle) {
        long pid = bundle.getLong(ChatBundle.Extra.ID);
        long aid = bundle.getLong(ChatBundle.Extra.ASSIST_ID);
        // Example: aid 12 and pid 34 post a PATIENTS query with departId 12 and patientIds 34. aid
        // 0 and pid 34 post only patientIds 34. Any pid of 0 or less sends nothing, whatever aid
        // is.
        if (aid > 0) {
            if (pid > 0) {
                XRWSRequest.with(XRStanza.PATIENTS)
                    .putParam("departId", aid)
                    .addParam("patientIds", pid)
                    .operation(XRWSRequest.Operation.QUERY)
                    .post();
            }
        } else {
            if (pid > 0) {
                XRWSRequest.with(XRStanza.PATIENTS)
                    .addParam("patientIds", pid)
                    .operation(XRWSRequest.Operation.QUERY)
                    .post();
            }
        }
    }

    /**
     * Persists the patient with createOrUpdate on the io thread, then calls onUpdatePatient on the
     * main thread. A SQLException is logged and the same patient is still passed on, so the viewer
     * is called whether or not the write succeeded.
     */
    private void savePatient(final Patient patient) {
        subscribe(Observable.just(patient)
            .observeOn(Schedulers.io())
            .map(new Func1<Patient, Patient>() {
                @Override
                public Patient call(Patient patient) {
                    try {
                        ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).createOrUpdate(patient);
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                    return patient;
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Patient>() {
                @Override
                public void call(Patient patient) {
                    getViewer().onUpdatePatient(patient);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.w2Sys(TAG, throwable);
                }
            }));
    }

    /**
     * Same flow as savePatient, but for a department-level record through the DEPT_PATIENT DAO,
     * ending in onUpdateDeptPatient.
     */
    private void saveDeptPatient(final DeptPatient deptPatient) {
        subscribe(Observable.just(deptPatient)
            .observeOn(Schedulers.io())
            .map(new Func1<DeptPatient, DeptPatient>() {
                @Override
                public DeptPatient call(DeptPatient deptPatient) {
                    try {
                        ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).createOrUpdate(deptPatient);
                    } catch (SQLException e) {
                        Logger.w2Sys(TAG, e);
                    }
                    return deptPatient;
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<DeptPatient>() {
                @Override
                public void call(DeptPatient deptPatient) {
                    getViewer().onUpdateDeptPatient(deptPatient);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.w2Sys(TAG, throwable);
                }
            }));
    }
}
