/*
 * Feeds the department tab of the patient list. Each load method wraps a database or preference
 * read in the shared load helper, which runs it on the io scheduler and hands the result to a
 * TabDepartmentViewer callback on the main thread. Session actions all go through one
 * PatientChatSessionManager. A long-press option is applied and then the session list is reloaded,
 * while a plain tap only marks the session read and reports it back. Turning department push on or
 * off is the one network call, sent through enqueue.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionV2Dao;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.NavigationConfig;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.department.session.box.DepartmentInfoBox;
import com.garronor.privatedoctor.activities.patient.tab.ItemOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DepartService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the department tab from the database on the io scheduler: the joined department with
 * its patient count, the department navigation cells and the department's chat sessions.
 */
public class TabDepartmentPresenter extends Presenter<TabDepartmentViewer> {

    /**
     * Shared by onChatSessionClick and onSessionOption; its calls run inside the io-scheduled call
     * methods, not on the main thread.
     */
    private PatientChatSessionManager manager;

    public TabDepartmentPresenter(TabDepartmentViewer viewer) {
        super(viewer);
        manager = new PatientChatSessionManager();
    }

    /**
     * Common pipeline: call() runs on the io scheduler, onNext runs on the main thread, and the
     * resulting subscription is passed to the presenter's subscribe method. Errors go to the
     * XRSubscriber, whose onError is not overridden in this file.
     */
    private <T> void load(XROnSubscriber<T> onSubscribe, XRSubscriber<T> subscriber) {
        subscribe(Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public void loadDepartmentInfoBox() {
        load(new XROnSubscriber<DepartmentInfoBox>() {
            @Override
            public DepartmentInfoBox call() throws Throwable {
                DepartmentInfo info = ((DepartmentInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO)).getDepartmentInfo();
                // Not in a department: the viewer receives a null box, which TabDepartmentViewer
                // documents as the signal for that case.
                if (info == null) {
                    return null;
                }
                // The patient count is narrowed from long to int for the box.
                long count = ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).getPatientCount(info.getId());
                return new DepartmentInfoBox(info, (int) count);
            }
        }, new XRSubscriber<DepartmentInfoBox>() {
            @Override
            public void onNext(DepartmentInfoBox box) {
                getViewer().onDepartmentInfoBox(box);
            }
        });
    }

    /** 加载科室宫格导航栏 */
    public void loadNavigationCells() {
        load(new XROnSubscriber<List<Navigation>>() {
            @Override
            public List<Navigation> call() throws Throwable {
                // A synchronous read is fine here because call() already runs off the main thread.
                // A missing config or navigation config yields a null list for the viewer.
                AppCommonConfig config = (AppCommonConfig) Preferences.APP_COMMON_CONFIG.getObjectSync();
                NavigationConfig nc = config != null ? config.getTabNavigations() : null;
                return nc != null ? nc.getDepartNavigations() : null;
            }
        }, new XRSubscriber<List<Navigation>>() {
            @Override
            public void onNext(List<Navigation> cells) {
                getViewer().onNavigationCells(cells);
            }
        });
    }

    /** 载入当前科室的患者会话 */
    public void loadChatSessions() {
        load(new XROnSubscriber<List<PatientChatSession>>() {
            @Override
            public List<PatientChatSession> call() throws Throwable {
                long deptId = ApplicationManager.getUser().getDeptId();
                // No department id (0 or below) gives an empty list rather than null, so
                // onChatSessions still gets a list it can show as empty.
                if (deptId <= 0) {
                    return new ArrayList<>();
                }
                return ((PatientChatSessionV2Dao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION)).queryAll(deptId);
            }
        }, new XRSubscriber<List<PatientChatSession>>() {
            @Override
            public void onNext(List<PatientChatSession> sessions) {
                getViewer().onChatSessions(sessions);
            }
        });
    }

    /** 科室群聊是否有未读消息 */
    public void checkDepartmentGroupMessage(final Long groupChatId) {
        load(new XROnSubscriber<Boolean>() {
            @Override
            public Boolean call() throws Throwable {
                // Any unread count above zero for the given group chat id means true.
                return ((GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE)).countOfUnRead(groupChatId) > 0;
            }
        }, new XRSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean hasMessage) {
                getViewer().onGroupChatMessage(hasMessage);
            }
        });
    }

    public void onChatSessionClick(final PatientChatSession session) {
        load(new XROnSubscriber<PatientChatSession>() {
            @Override
            public PatientChatSession call() throws Throwable {
                // Marks the session read on the io thread and passes the same session object on,
                // without reloading the list as onSessionOption does.
                manager.markAsRead(session);
                return session;
            }
        }, new XRSubscriber<PatientChatSession>() {
            @Override
            public void onNext(PatientChatSession s) {
                getViewer().onMarkAsRead(s);
            }
        });
    }

    /** 置顶、取消置顶、标为已读、标为未读或删除，之后重新载入会话 */
    public void onSessionOption(final PatientChatSession session, final ItemOption option) {
        load(new XROnSubscriber<Boolean>() {
            @Override
            public Boolean call() throws Throwable {
                // Each of the five ItemOption values maps to one manager call; the default branch
                // does nothing.
                switch (option) {
                    case MARK_CANCEL_TOP:
                        manager.clearTop(session);
                        break;
                    case MARK_AS_TOP:
                        manager.setTop(session);
                        break;
                    case MARK_AS_READ:
                        manager.markAsRead(session);
                        break;
                    case MARK_AS_UNREAD:
                        manager.markAsUnread(session);
                        break;
                    case DELETE:
                        manager.delete(session);
                        break;
                    default:
                        break;
                }
                // The result is always true; it only serves to trigger the reload in onNext.
                return true;
            }
        }, new XRSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean done) {
                // Runs on the main thread and starts a fresh io load, so the tab shows the
                // sessions as stored after the change, including the removal after DELETE.
                loadChatSessions();
            }
        });
    }

    /** 开关科室消息推送 */
    public void setPushEnable(final boolean enabled) {
        // Uses the current user's department id. The viewer hears of the new setting only when the
        // server reports success; otherwise the server message is shown as a toast.
        enqueue(XRWrapper.createService(DepartService.class).updateInfo(enabled, ApplicationManager.getUser().getDeptId()),
                new RequestCallback<TabDepartmentViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onPushEnableChanged(enabled);
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
