/*
 * Loads the patient tab's data on IO threads and hands it to the viewer on the main thread: the
 * banner from its DAO, navigation cells from the stored common config, and every chat session from
 * the session DAO. Session changes (pin, read state, delete, and mark-read on click) all go
 * through one PatientChatSessionManager off the main thread. onSessionOption then reloads the
 * whole session list, while onChatSessionClick only notifies the viewer through onMarkAsRead.
 * checkTopTips keeps an integer bit set in preferences, so each tip type is shown once and then
 * recorded.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.support.annotation.NonNull;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionV2Dao;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.NavigationConfig;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.activities.patient.tab.ItemOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XROnSubscriber2;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TabPatientPresenter extends Presenter<TabPatientViewer> {
    private static final String TAG = "TabPatientPresenter";
    /**
     * The one manager through which every session change here goes, and it is always called on an
     * IO thread.
     */
    private PatientChatSessionManager manager;

    public TabPatientPresenter(TabPatientViewer viewer) {
        super(viewer);
        manager = new PatientChatSessionManager();
    }

    public void loadBanner() {
        Observable.create(new XROnSubscriber<BannerInfo>() {
            @Override
            public BannerInfo call() throws Throwable {
                BannerInfoDao dao = (BannerInfoDao) DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
                return dao.queryPatientBanner();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<BannerInfo>() {
                    @Override
                    public void onNext(BannerInfo banner) {
                        getViewer().onBanner(banner);
                    }
                });
    }

    /**
     * 加载宫格导航栏
     */
    public void loadNavigations() {
        // Callers of loadNavigations get a banner refresh as well.
        loadBanner();
        Observable.create(new XROnSubscriber<List<Navigation>>() {
            @Override
            public List<Navigation> call() throws Throwable {
                // Returns null, not an empty list, when the config, its tab navigations or the
                // patient list is missing or empty.
                AppCommonConfig config = (AppCommonConfig) Preferences.APP_COMMON_CONFIG.getObjectSync();
                if (config != null) {
                    NavigationConfig nc = config.getTabNavigations();
                    if (nc != null) {
                        List<Navigation> navigations = nc.getPatientNavigations();
                        if (!ValueUtils.isEmpty(navigations)) {
                            return navigations;
                        }
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<Navigation>>() {
                    @Override
                    public void onNext(List<Navigation> navigations) {
                        getViewer().onNavigationCells(navigations);
                    }
                });
    }

    /**
     * 载入患者会话
     */
    public void loadChatSessions() {
        Observable.create(new XROnSubscriber<List<PatientChatSession>>() {
            @Override
            public List<PatientChatSession> call() throws Throwable {
                // Reads every stored session and delivers the whole list, which replaces the list
                // in the fragment.
                return ((PatientChatSessionV2Dao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION)).queryAll();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<PatientChatSession>>() {
                    @Override
                    public void onNext(List<PatientChatSession> chatSessions) {
                        getViewer().onChatSessions(chatSessions);
                    }
                });
    }

    /**
     * 对会话执行选中的操作
     *
     * @param session      会话
     * @param sessionOption 操作参数：置顶、取消置顶、标为已读、标为未读或删除
     */
    public void onSessionOption(final PatientChatSession session, final ItemOption sessionOption) {
        Observable.create(new XROnSubscriber2<Boolean, PatientChatSession, ItemOption>(session, sessionOption) {
            @Override
            public Boolean execute(PatientChatSession t1, ItemOption t2) throws Throwable {
                // Every branch, including default, returns true, so a session reload follows each
                // option.
                switch (t2) {
                    case MARK_CANCEL_TOP:
                        manager.clearTop(t1);
                        break;
                    case MARK_AS_TOP:
                        manager.setTop(t1);
                        break;

                    case MARK_AS_READ:
                        manager.markAsRead(t1);
                        break;
                    case MARK_AS_UNREAD:
                        manager.markAsUnread(t1);
                        break;

                    case DELETE:
                        manager.delete(t1);
                        break;
                    default:
                        break;
                }
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean option) {
                        // Reloads the full list so the list shows the new top, read or deleted
                        // state.
                        loadChatSessions();
                    }
                });
    }

    /**
     * 检查各类置顶提示是否已显示过，未显示过则显示并记录
     *
     * @param topType 要检查的置顶提示类型
     */
    public void checkTopTips(final int... topType) {
        // With no types given, the preferences are not read at all.
        if (topType == null || topType.length == 0) {
            return;
        }

        Preferences.Callback<Integer> callback = new Preferences.Callback<Integer>(0) {
            @Override
            public void onValue(@NonNull Integer currentBit) {
                // 如果是新类型，用户还没看过的话，显示置顶的tip
                for (int type : topType) {
                    // Each type is a bit mask checked against the stored bits. Only the first
                    // unseen type shows a tip and is recorded, and the loop then stops. With a
                    // stored value of 1 and types {1, 2}, bit 1 passes, bit 2 shows the tip and 3
                    // is stored. Any further unseen types wait for a later call.
                    if ((currentBit & type) != type) {
                        getViewer().onShowTopTips();
                        // 设置已读
                        Preferences.PATIENT_CHAT_SESSION_TOP.set(currentBit | type);
                        break;
                    }
                }
            }
        };
        Preferences.PATIENT_CHAT_SESSION_TOP.getInteger(callback);
    }

    public void onChatSessionClick(PatientChatSession session) {
        // Switching to IO before map makes markAsRead run off the main thread. The viewer is then
        // called back on the main thread.
        Observable.just(session)
                .observeOn(Schedulers.io())
                .map(new Func1<PatientChatSession, PatientChatSession>() {
                    @Override
                    public PatientChatSession call(PatientChatSession session) {
                        manager.markAsRead(session);
                        return session;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<PatientChatSession>() {
                    @Override
                    public void onNext(PatientChatSession session) {
                        getViewer().onMarkAsRead(session);
                    }
                });
    }
}
