/*
 * Presenter for the home tab: it reads banners, navigation entries, patient and friend counts, the
 * default do-not-disturb reply and timeline cards from the local database, and pushes each result
 * to the TabHomeViewer. Most reads use RxJava, with the database work on the io scheduler and
 * viewer calls on the Android main thread. Do-not-disturb changes go through an HTTP service call,
 * and timeline cards come from a websocket query. The timeline methods share three fields:
 * isRefreshing lets only one load run at a time, mTimelineUpdated is the "since" cursor for
 * refreshes, and mTimelineScore is the "maxScore" cursor for paging. Because of this, loading more
 * falls back to a full refresh until the first refresh has recorded an update time. The home
 * notification banner shows one item, picked in a fixed order: a paid phone consult first, then an
 * unread support message, then locally cached case records, then the latest content notification.
 */
package com.garronor.privatedoctor.activities.home;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.dao.DoNotDisturbReplyDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.NavigationDao;
import com.garronor.doctor.provider.dal.dao.NotificationDao;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.dao.TimelineDao;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.doctor.provider.util.StartUtil;
import com.garronor.doctor.provider.ws.field.XRTimelineField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.util.ChatSessionUtils;
import com.garronor.privatedoctor.activities.home.controls.HomeNotificationHeadView.NotificationModel;
import com.garronor.privatedoctor.activities.home.modle.HomePageChildItem;
import com.garronor.privatedoctor.activities.home.modle.MessageNotifyViewModel;
import com.garronor.privatedoctor.activities.home.view.HomeNotificationView;
import com.garronor.privatedoctor.activities.home.view.HomeNotificationView.HomeNotification;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.util.NavigationUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 新版首页Presenter
 */
public class TabHomePresenter extends Presenter<TabHomeViewer> {

    // config
    private static final String TAG = "TabHomePresenter";

    private static String DRAWABLE_CONTENT = "android.resource://com.garronor.privatedoctor/";

    private static final int MAX_COUNT = 3;


    public TabHomePresenter(TabHomeViewer viewer) {
        super(viewer);
    }

    /**
     * 加载轮播图
     */
    public void loadBanners() {
        // The emitted value is only a trigger. observeOn(io) moves the map step onto the io
        // scheduler, so the database read never runs on the calling thread.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call(Integer integer) {
                        try {
                            // On SQLException the method logs and returns null. The subscriber
                            // below turns that null into an empty list, so updateBanners always
                            // gets a non-null list.
                            return DatabaseHelper.<BannerInfoDao>getXDao(DaoAlias.BANNER_INFO).queryHomeBanners();
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BannerInfo>>() {
                    @Override
                    public void call(List<BannerInfo> bannerInfos) {
                        getViewer().updateBanners(bannerInfos == null ? new ArrayList<BannerInfo>() : bannerInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * 查询开屏广告
     */
    public void loadSplashBanner() {
        // empty() emits no items and only completes. After observeOn(io), the work placed in
        // onCompleted runs on an io thread, and the onNext and onError handlers have nothing to
        // do.
        Observable.empty()
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        try {
                            BannerInfoDao bannerInfoDao = DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
                            BannerInfo bannerInfo = bannerInfoDao.querySplashBanner();
                            List<BannerInfo> bannerInfos = bannerInfoDao.queryAdvertisingBanners();
                            // The splash URL is only written when a splash banner exists, so an
                            // earlier value stays when the query finds none.
                            if (bannerInfo != null) {
                                StartUtil.setSplashUrl(bannerInfo.getPic());
                            }
                            // The advertising flag is set on every successful run, to true only
                            // when at least one advertising banner is stored. It is not changed
                            // when the query throws.
                            StartUtil.setHasAD(bannerInfos != null && bannerInfos.size() > 0);
                        } catch (SQLException e) {
                            Logger.d(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    public void loadNavigation() {

        // Emits one navigation list, built on the io thread by subscribeOn. That list is the
        // hard-coded JSON below when the debug preference is true, otherwise the stored navigation
        // rows, and otherwise the built-in defaults from NavigationUtils.
        Observable.create(new Observable.OnSubscribe<List<Navigation>>() {
            @Override
            public void call(Subscriber<? super List<Navigation>> subscriber) {
                // for debug.
                Boolean debugProtected = Preferences.DEBUG_PROTECTED.getBooleanSync();
                // getBooleanSync returns a Boolean that may be null. The null check keeps an unset
                // preference from throwing on unboxing and sends it to the normal database branch.
                if (debugProtected != null && debugProtected) {
                    String navigationString = "[{\"name\":\"我的主页\",\"logo\":\"http://img.example/cc12df70-1aba-488f-809a-f70364894851\",\"url\":\"xr://home.page\",\"priority\":80},{\"name\":\"医学中心\",\"logo\":\"http://img.example/c2adcca8-ae5f-4179-af46-e2cabb55450a\",\"url\":\"xr://medical/center\",\"priority\":60},{\"name\":\"医学日报\",\"logo\":\"http://img.example/14c0e35e-f427-4c1e-b75e-2b87844640ba\",\"url\":\"/page/daily\",\"priority\":50},{\"name\":\"隐私电话\",\"logo\":\"http://img.example/2bb5ff20-02d0-4e4c-8d78-9dcff796bbc9\",\"url\":\"xr://phone\",\"priority\":40}]";
                    // Gson needs the TypeToken subclass to keep the generic List<Navigation> type
                    // at runtime. A plain List.class would give untyped maps instead of Navigation
                    // objects.
                    List<Navigation> navigations = GsonHelper.getGsonInstance().fromJson(navigationString,
                            new TypeToken<List<Navigation>>() {
                            }.getType());
                    subscriber.onNext(navigations);
                } else {
                    try {
                        List<Navigation> navigationList = DatabaseHelper.<NavigationDao>getXDao(DaoAlias.NAVIGATION)
                                .queryNavigationsByType(0, 8);
                        // An empty or null result from the database falls back to
                        // NavigationUtils.navigations(), so the viewer is not handed an empty
                        // navigation bar just because the table has no rows.
                        if (!ValueUtils.isEmpty(navigationList)) {
                            subscriber.onNext(navigationList);
                        } else {
                            subscriber.onNext(NavigationUtils.navigations());
                        }

                    } catch (SQLException e) {
                        Logger.d(TAG, e.getMessage());
                        subscriber.onError(e);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Navigation>>() {
                    @Override
                    public void call(List<Navigation> navigationList) {
                        // A null list is skipped. Only the onNext calls above feed this
                        // subscriber.
                        if (navigationList != null) {
                            getViewer().updateNavigation(navigationList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * 激活免打扰回复信息
     *
     * @param noDisturbMsg 免打扰时的回复内容
     */
    public void activeDoNotDisturb(String noDisturbMsg) {
        // The server call receives both the reply text and the flag set to true, so turning the
        // mode on also stores the message shown to patients.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("noDisturbMsg", noDisturbMsg);
        params.put("noDisturb", true);
        noDisturb(params);
    }

    /**
     * 取消免打扰
     */
    public void inactiveDoNotDisturb() {
        // Only the flag is sent. The reply text is not part of this request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("noDisturb", false);
        noDisturb(params);
    }

    /**
     * 免打扰入口
     */
    private void noDisturb(Map<String, Object> params) {
        // The request is handed to the Presenter's enqueue together with a RequestCallback bound
        // to the viewer. A successful response produces no viewer call, and only a response whose
        // isSuccess() is false reports the shared failure string.
        enqueue(XRWrapper.createService(DoctorService.class).setPreference(params, null),
                new RequestCallback<TabHomeViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (!response.isSuccess()) {
                    getViewer().onSetNoDisturbFailed(getViewer().getResString(R.string.common_failure_tips));
                }
            }
        });
    }

    /**
     * 加载默认的免打扰内容
     *
     * @return a string, the default do not disturb message's content
     */
    public String getDefaultDoNotDisturbMessage() {
        // Runs synchronously on the caller's thread. Both a missing default row and a SQLException
        // fall back to a no-argument view model, so some display content is always returned.
        DoNotDisturbReplyViewModel reply;
        try {
            DoNotDisturbReply obj = DatabaseHelper.<DoNotDisturbReplyDao>getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)
                    .queryDefaultReply();
            reply = (obj != null) ? new DoNotDisturbReplyViewModel(obj) : new DoNotDisturbReplyViewModel();
        } catch (SQLException e) {
            Logger.e(TAG, e);
            reply = new DoNotDisturbReplyViewModel();
        }
        return reply.getDisplayContent();
    }

    public void loadDoctorInfo() {
        // Both counts are read in one io-thread callable and wrapped in a Pair: first is the
        // patient count and second is the doctor-friend count. updateHeader receives them in that
        // order.
        Observable.create(new XROnSubscriber<Pair<Long, Long>>() {
            @Override
            public Pair<Long, Long> call() throws Throwable {
                PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                return Pair.create(patientDao.countOfPatient(), doctorFriendDao.countOfFriend());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Pair<Long, Long>>() {
                    @Override
                    public void onNext(Pair<Long, Long> patientAndFriendCountPair) {
                        getViewer().updateHeader(patientAndFriendCountPair.first, patientAndFriendCountPair.second);
                    }
                });

    }

    /**
     * mark a notification as read.
     *
     * @param notificationId the primary key of notification which needed to be marked as read.
     */
    public void markNotificationRead(long notificationId) {
        // Fire-and-forget: the map step does the update on an io thread, and subscribe() is called
        // with no callbacks, so nothing reports back to the viewer.
        Observable.just(notificationId)
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long notificationId) {
                        if (notificationId != null) {
                            try {
                                NotificationDao notificationDao = DatabaseHelper.getXDao(DaoAlias.NOTIFICATION);
                                // A notification id with no stored row is ignored. An existing row
                                // is marked read and written back with createOrUpdate, which
                                // leaves any other fields as loaded.
                                Notification notification = notificationDao.queryForId(notificationId);
                                if (notification != null) {
                                    notification.setIsRead(true);
                                    notificationDao.createOrUpdate(notification);
                                }
                            } catch (SQLException e) {
                                Logger.w2Sys(TAG, e);
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void ckNotification() {
        // Builds the single home notification on an io thread through getTopNotification and
        // delivers it to the viewer on the main thread.
        Observable.create(new XROnSubscriber<HomeNotification>() {
            @Override
            public HomeNotification call() throws Throwable {
                return getTopNotification();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<HomeNotification>() {
                    @Override
                    public void onNext(HomeNotification homeNotification) {
                        getViewer().onNotification(homeNotification);
                    }
                });
    }

    @WorkerThread
    @Nullable
    private HomeNotification getTopNotification() {
        // One builder, starting as TYPE_NONE, is shared by all the steps below. Each step that
        // matches sets its type and returns build(). Fields set by an earlier step stay on the
        // builder unless a later step overwrites them.
        HomeNotification.Builder builder = new HomeNotification.Builder(HomeNotificationView.TYPE_NONE);
        // Holds the paid time of the personal consult that was picked. It starts at -1, so any
        // department consult with a paid time above -1 can win when there is no personal consult.
        long datetime = -1;

        // 付费通话
        try {
            PhoneConsult phoneConsult = DatabaseHelper.<PhoneConsultDao>getXDao(DaoAlias.PHONE_CONSULT).queryLatest();
            if (phoneConsult != null) {
                Patient patient = DatabaseHelper.<PatientDao>getXDao(DaoAlias.PATIENT)
                        .queryByPatientId(phoneConsult.getPatientId());
                // A consult whose patient is missing locally is dropped. datetime then stays -1
                // and the department consult is judged alone.
                if (patient != null) {
                    datetime = phoneConsult.getPaidTime();
                    builder.setPatientId(patient.getId());
                    builder.setType(HomeNotificationView.TYPE_PHONE);
                    onPhoneConsult(builder, phoneConsult, patient.getDisplayName());
                }
            }

            DeptPhoneConsult deptPhoneConsult = DatabaseHelper.<DeptPhoneConsultDao>getXDao(DaoAlias.DEPT_PHONE_CONSULT)
                    .queryLatest();
            if (deptPhoneConsult != null) {
                DeptPatient deptPatient = DatabaseHelper.<DeptPatientDao>getXDao(DaoAlias.DEPT_PATIENT)
                        .queryByPatientId(deptPhoneConsult.getDepartId(), deptPhoneConsult.getPatientId());
                // The department consult replaces the personal one only when it was paid strictly
                // later. For example, personal paid at 1000 and department paid at 2000 picks the
                // department one. With equal times the personal consult is kept. The extra
                // department id lets the viewer tell the two apart.
                if (datetime < deptPhoneConsult.getPaidTime() && deptPatient != null) {
                    builder.setPatientId(deptPatient.getId());
                    builder.setDepartmentId(deptPatient.getDepartId());
                    builder.setType(HomeNotificationView.TYPE_PHONE);
                    // A DeptPhoneConsult can be passed here because onPhoneConsult takes a
                    // PhoneConsult, so the same status-to-text mapping serves both kinds.
                    onPhoneConsult(builder, deptPhoneConsult, deptPatient.getDisplayName());
                }
            }
            // The builder's type is used as the "found" marker. If neither consult matched, the
            // type is still TYPE_NONE and the search goes on to support messages.
            if (builder.isType(HomeNotificationView.TYPE_PHONE)) {
                return builder.build();
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }

        // 客服消息
        try {
            SupportMessage supportMsg = DatabaseHelper.<SupportMessageDao>getXDao(DaoAlias.SUPPORT_MESSAGE)
                    .queryLatestUnreadMsg();
            if (supportMsg != null) {
                // The logo of the navigation entry for this protocol becomes the thumbnail.
                // Without that entry the notification is still built, just with no thumbnail.
                Navigation nav = DatabaseHelper.<NavigationDao>getXDao(DaoAlias.NAVIGATION).queryNavigationByProtocol("xr://xiaoxing");
                builder.setType(HomeNotificationView.TYPE_SUPPORT);
                // The support message is turned into display text by ChatSessionUtils before it is
                // stored as text on the builder.
                builder.setSupportMessage(ChatSessionUtils.translateSupportMessage(supportMsg).toString());
                if (nav != null) {
                    builder.setThumbnail(nav.getLogo());
                }
                return builder.build();
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }

        // 待传 个人
        try {
            PatientCaseBookDao patientCaseBookDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CASE_BOOK);
            // getCountOf(null) counts the personal cached case records, and getCountOf(departId)
            // below counts one department's records. Personal records come first, so for example 3
            // personal and 5 department records show only the personal count of 3.
            long tobeUploadedPersonalTreatCount = patientCaseBookDao.getCountOf(null);
            if (tobeUploadedPersonalTreatCount > 0) {
                builder.setType(HomeNotificationView.TYPE_TREAT_CACHE);
                // Locale.CHINA pins the number format of %d, so the count shows as plain digits
                // whatever the device locale is.
                builder.setNotification(String.format(Locale.CHINA, "%d条诊疗记录已暂存，将自动上传云端", tobeUploadedPersonalTreatCount));
                builder.setUrl("xr://treat.local");
                return builder.build();
            }

            // 待传 科室
            Long departId = ApplicationManager.getUser().getDepartmentId();
            // The department check is skipped when the current user has no department id.
            if (departId != null) {
                long tobeUploadedDepartmentTreatCount = patientCaseBookDao.getCountOf(departId);
                if (tobeUploadedDepartmentTreatCount > 0) {
                    builder.setType(HomeNotificationView.TYPE_TREAT_CACHE);
                    builder.setNotification(String.format(Locale.CHINA, "%d条诊疗记录已暂存，将自动上传云端", tobeUploadedDepartmentTreatCount));
                    // The department id is added as a query parameter, so the cached-records
                    // screen opens filtered to that department.
                    builder.setUrl("xr://treat.local?departId=" + departId);
                    return builder.build();
                }
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }

        // 新内容提醒
        try {
            Notification notification = DatabaseHelper.<NotificationDao>getXDao(DaoAlias.NOTIFICATION).queryLatestNotification();
            if (notification != null) {
                // The notification's primary key is kept on the builder, so the viewer can later
                // pass it to markNotificationRead.
                builder.setId(notification.getId());
                builder.setType(HomeNotificationView.TYPE_NOTIFY);
                builder.setNotification(notification.getContent());
                builder.setUrl(notification.getUrl());
                return builder.build();
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        // Reached only when no category matched or every matching query threw, so callers must
        // handle a null result.
        return null;
    }

    private void onPhoneConsult(HomeNotification.Builder builder, PhoneConsult consult, String name) {
        // Only PAID, CALLED and EXPIRED statuses set a message. For any other status the
        // notification text is not set here.
        if (consult.getStatus() == PhoneConsultConstants.Status.PAID.code) {
            builder.setNotification("付费通话 | " + name + "： 立即回拨");
        } else if (consult.getStatus() == PhoneConsultConstants.Status.CALLED.code) {
            builder.setNotification("付费通话 | " + name + "： 已通话, 请确认");
        } else if (consult.getStatus() == PhoneConsultConstants.Status.EXPIRED.code) {
            builder.setNotification("付费通话 | " + name + "： 已过期, 请确认");
        }
        // The extra marker is set when the status code is above CREATED and at most EXPIRED. This
        // comparison relies on the numeric order of the status codes, not on the three cases
        // listed above.
        if (consult.getStatus() > PhoneConsultConstants.Status.CREATED.code
                && consult.getStatus() <= PhoneConsultConstants.Status.EXPIRED.code) {
            builder.setExtra("PhoneConsultValid");
        }
        // The id is the consult's own id, so the notification points at the consult that was
        // picked, personal or department.
        builder.setId(consult.getId());
    }

    private NotificationModel<PhoneConsult> checkPhoneConsult() {
        try {
            long unCkPcMinMs = 0;
            NotificationModel<PhoneConsult> notificationModel = null;
            PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            PhoneConsult phoneConsult = DatabaseHelper.<PhoneConsultDao>getXDao(DaoAlias.PHONE_CONSULT)
                    .queryLatest();
            if (phoneConsult != null) {
                unCkPcMinMs = phoneConsult.getPaidTime();
                notificationModel = new NotificationModel<>();
                Patient patient = patientDao.queryByPatientId(phoneConsult.getPatientId());
                if (patient == null) {
                    return null;
                }
                notificationModel.setExtra(patient.getDisplayName());
                notificationModel.setData(phoneConsult);
            }

            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            DeptPhoneConsult deptPhoneConsult = DatabaseHelper.<DeptPhoneConsultDao>getXDao(DaoAlias.DEPT_PHONE_CONSULT).queryLatest();
            if (deptPhoneConsult != null && unCkPcMinMs < deptPhoneConsult.getPaidTime()) {
                notificationModel = new NotificationModel<>();
                notificationModel.setData(deptPhoneConsult);
                notificationModel.setDepartId(deptPhoneConsult.getDepartId());
                DeptPatient deptPatient = deptPatientDao.queryByPatientId(deptPhoneConsult.getDepartId(),
                        deptPhoneConsult.getPatientId());
                notificationModel.setExtra(deptPatient.getDisplayName());
            }
            return notificationModel;
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }

        return null;
    }



    private HomePageChildItem checkPatientMsg() {
        PatientChatSessionManager patientChatSessionManager = ChatSessionManagers.getPatientChatSessionManager();
        List<PatientChatSession> unreadSessions = patientChatSessionManager.loadUnreadChatSessions(3);
        String displayContent = getViewer().getResString(R.string.tab_home_elv_item_message_notify_patient_hint);
        List<String> thumbails = new ArrayList<String>();
        if (!ValueUtils.isEmpty(unreadSessions)) {
            for (PatientChatSession session : unreadSessions) {
                if (session.getType() == 1 && session.getId() == 1) {
                    thumbails.add(DRAWABLE_CONTENT + R.drawable.img_def_head);
                } else {
                    thumbails.add(session.getThumbnail());
                }
            }
        }
        long allUnReadCount = patientChatSessionManager.getAllUnreadCount();
        if (allUnReadCount > 0) {
            HomePageChildItem item = new HomePageChildItem(new MessageNotifyViewModel(allUnReadCount, displayContent
                    , thumbails, 0), 3);
            return item;
        }

        return null;

    }


    /**
     * 查询卡片信息
     */
    public void loadTimeliness() {
        // Guard shared with the other timeline loaders. The flag is cleared only in onTimeliness
        // or onAppendTimeliness, so every path through a load must reach one of them, or later
        // loads stay blocked.
        if (isRefreshing) return;
        isRefreshing = true;
        subscribe(Observable.create(new Observable.OnSubscribe<List<Timeline>>() {
            @Override
            public void call(Subscriber<? super List<Timeline>> subscriber) {
                subscriber.onStart();
                try {
                    // The bounds Long.MIN_VALUE and Integer.MAX_VALUE ask the local timeline table
                    // for its whole range in one query, with no paging.
                    List<Timeline> objs = DatabaseHelper.<TimelineDao>getXDao(DaoAlias.TIMELINE).query(Long.MIN_VALUE, Integer.MAX_VALUE);
                    subscriber.onNext(objs);
                } catch (Exception e) {
                    // Errors are passed to onError. Any failure then reaches the error action
                    // below, which still calls onTimeliness, so isRefreshing is reset.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Timeline>>() {
                               @Override
                               public void call(List<Timeline> objs) {
                                   // Local results are always passed as non-incremental, so the
                                   // viewer replaces its list instead of merging.
                                   onTimeliness(objs, false);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   onTimeliness(null, false);
                                   Logger.w2Sys(TAG, throwable);
                               }
                           }

                ));
    }

    /**
     * 重置并刷新卡片
     */
    public void queryTimeliness() {
        // Unlike loadTimeliness, this starts the refresh indicator in the viewer first.
        // onTimeliness stops it on both success and error.
        if (isRefreshing) return;

        isRefreshing = true;
        getViewer().startTimelineUpdateUI();
        // The first refresh sends since=0 because mTimelineUpdated starts at 0. Later refreshes
        // send the last update time the server returned.
        XRWSRequest.with(XRStanza.TIMELINE)
                .putParam("since", mTimelineUpdated)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<XRTimelineField>(TypeToken.get(XRTimelineField.class)) {

                    @Override
                    public void onResponse(XRTimelineField xrField) {
                        if (xrField.getLastUpdate() != null) {
                            // The "since" cursor only moves forward when the server sends a
                            // lastUpdate. A null keeps the previous value.
                            mTimelineUpdated = xrField.getLastUpdate();
                        }
                        // The paging cursor is reset only by a full (non-incremental) result. An
                        // incremental refresh leaves mTimelineScore where paging had reached.
                        if (xrField.getLastScore() != null && !xrField.getIncrement()) {
                            mTimelineScore = xrField.getLastScore();
                        }
                        onTimeliness(xrField.getResults(), xrField.getIncrement());
                    }

                    @Override
                    public void onError(XRPacket packet) {
                        // The packet's data is cast to Throwable for logging. onTimeliness(null,
                        // false) then clears the guard and stops the refresh indicator without
                        // touching the viewer's list.
                        Logger.w2Sys(TAG, packet.getMessage(), (Throwable) packet.getData());
                        onTimeliness(null, false);
                    }
                });
    }

    /**
     * Zero means no refresh has recorded an update time yet. queryMoreTimeliness checks for this
     * and does a full refresh instead of paging.
     */
    private long mTimelineUpdated = 0;
    /**
     * Starts at Long.MAX_VALUE, so the first page request with maxScore has no upper limit on
     * score.
     */
    private long mTimelineScore = Long.MAX_VALUE;

    /**
     * 加载更多卡片
     */
    public void queryMoreTimeliness() {
        if (isRefreshing) return;
        // Paging needs a score cursor from a full refresh, so before the first successful refresh
        // (mTimelineUpdated still at or below 0) this hands off to queryTimeliness and returns.
        // The guard has not been set yet at that point, so queryTimeliness can still run.
        if (mTimelineUpdated <= 0) {
            queryTimeliness();
            return;
        }
        isRefreshing = true;
        XRWSRequest.with(XRStanza.TIMELINE)
                .putParam("maxScore", mTimelineScore)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<XRTimelineField>(TypeToken.get(XRTimelineField.class)) {

                    @Override
                    public void onResponse(XRTimelineField xrField) {
                        // Each page response moves the cursor to its lastScore, so the next call
                        // asks only for cards below that score. A null lastScore leaves the cursor
                        // unchanged.
                        if (xrField.getLastScore() != null) {
                            mTimelineScore = xrField.getLastScore();
                        }
                        onAppendTimeliness(xrField.getResults());
                    }

                    @Override
                    public void onError(XRPacket packet) {
                        Logger.w2Sys(TAG, packet.getMessage(), (Throwable) packet.getData());
                        // The failure path still calls onAppendTimeliness, so the guard is cleared
                        // and the load-more indicator stops.
                        onAppendTimeliness(null);
                    }
                });
    }

    /**
     * volatile because the flag is set when a load starts and cleared in the completion callbacks,
     * which may run on a different thread. It makes the change visible to the next caller.
     */
    private volatile boolean isRefreshing = false;

    /**
     * 加载时间轴卡片完成
     */
    private void onTimeliness(List<Timeline> objs, boolean isIncrement) {
        // The flag is cleared before the viewer is called, so a viewer that starts another load
        // from its callback is not blocked.
        isRefreshing = false;
        // Empty or null results leave the viewer's current cards as they are. Only the indicator
        // is stopped.
        if (!ValueUtils.isEmpty(objs)) {
            getViewer().onTimeliness(objs, isIncrement);
        }
        getViewer().stopTimelineUpdateUI();
    }

    /**
     * 加载更多卡片完成
     */
    private void onAppendTimeliness(List<Timeline> objs) {
        // Same order as onTimeliness: clear the guard, pass on only non-empty pages, then always
        // stop the load-more indicator.
        isRefreshing = false;
        if (!ValueUtils.isEmpty(objs)) {
            getViewer().onAppendTimeliness(objs);
        }
        getViewer().stopLoadMoreTimeliness();
    }

    public void updateTimeliness(List<Timeline> items, final long topicId, final int subscribeFlag) {
        // Changes the given Timeline objects in place on an io thread, setting isSubscribe on
        // every card with the matching topic id. The viewer is then told only to refresh, because
        // its own list holds these same objects.
        subscribe(Observable.just(items)
                .map(new Func1<List<Timeline>, List<Timeline>>() {
                    @Override
                    public List<Timeline> call(List<Timeline> objs) {
                        for (Timeline obj : objs) {
                            if (obj.getTopicId() == topicId) {
                                // A subscribeFlag of 0 means unsubscribed, and any other value,
                                // for example 1 or -1, means subscribed.
                                obj.setIsSubscribe(subscribeFlag == 0 ? false : true);
                            }
                        }
                        return objs;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Timeline>>() {
                               @Override
                               public void call(List<Timeline> objs) {
                                   getViewer().onUpdateTimeliness();
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   Logger.w2Sys(TAG, throwable);
                               }
                           }

                ));
    }

    private class SortableImage {
        private String url;
        private long created;

        public SortableImage(String url, long created) {
            this.url = url;
            this.created = created;
        }
    }

}
