package com.garronor.privatedoctor.activities.doctor.fragment;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.BannerInfoDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.NavigationConfig;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.privatedoctor.activities.chats.core.util.ChatSessionUtils;
import com.garronor.privatedoctor.activities.doctor.fragment.comparator.DoctorChatSessionComparator;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TabDoctorFragmentPresenter extends Presenter<TabFriendViewer> {

    private static final String TAG = "TabDoctorFragmentPresenter";
    /** prevents loading the friends more than once at a time */
    private boolean isFriendsLoading = false;

    public TabDoctorFragmentPresenter(TabFriendViewer viewer) {
        super(viewer);
    }

    /**
     * get friends
     */
    public void getMessageFriends() {
        //防止多次加载
        if ( !isFriendsLoading ){
            isFriendsLoading = true;
        } else {
            return;
        }

        Observable.create(new XROnSubscriber<Bundle>() {
            @Override
            public Bundle call() throws Throwable {
                // The capacity of 3 matches the three keys this bundle can carry: friend_count,
                // friend_chat_sessions and friend_group_count.
                Bundle bundle = new Bundle(3);
                DoctorChatSessionComparator comparator = new DoctorChatSessionComparator();
                List<FriendChatSession> sessions = new ArrayList<>();
                //连接消息数据库
                FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                DoctorFriendDao friendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                RequestFriendDao requestFriendDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
                //置顶联系人
                List<FriendChatSession> topSession = friendChatSessionDao.queryTopChatSession();
                // Pinned sessions are sorted in top mode and added first, so they always stay
                // ahead of every normal session in the final list.
                if (!ValueUtils.isEmpty(topSession) ) {
                    comparator.setTopComparator(true);
                    Collections.sort(topSession, comparator);
                    sessions.addAll(topSession);
                }
                //非置顶联系人
                List<FriendChatSession> messageSession = friendChatSessionDao.queryNormalDoctorChatSession();
                FriendChatSession requestFriendSession = friendChatSessionDao.queryFriendRequest();
                //显示请求好友
                if (requestFriendSession != null && requestFriendDao.queryRequestFriendCount() > 0) {
                    messageSession.add(requestFriendSession);
                }

                if ( !ValueUtils.isEmpty(messageSession) ) {
                    comparator.setTopComparator(false);
                    Collections.sort(messageSession,comparator);
                    sessions.addAll(messageSession);
                }
                //塞数据到bundle
                bundle.putLong("friend_count", friendDao.countOfFriend());
                // The cast assumes the ArrayList built above. onNext reads the value back as an
                // ArrayList, so sessions must stay an ArrayList.
                bundle.putSerializable("friend_chat_sessions", (Serializable) sessions);
                // The combined friend and group count is computed only when there is nothing to
                // list. onNext uses it to tell "has contacts but no sessions" apart from "no
                // contacts at all". When the key is absent the default of 0 is used.
                if (ValueUtils.isEmpty(sessions)) {
                    GroupChatDao dao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                    long totalPeople = friendDao.countOf()+dao.countOf();
                    bundle.putLong("friend_group_count", totalPeople);
                }
                //把消息体转成实际展示的字符串
                renderMessageContent(sessions);
                return bundle;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<Bundle>() {

            @Override
            public void onNext(Bundle bundle) {
                ArrayList<FriendChatSession> chatSessionList = (ArrayList<FriendChatSession>) bundle.getSerializable("friend_chat_sessions");
                // Three outcomes: a non-empty list is shown; an empty list with people or groups
                // gives the "nothing to show" state; an empty list with nobody gives the no-friend
                // state. The friend count is always reported afterwards.
                if ( ValueUtils.isEmpty(chatSessionList) ) {
                    if (bundle.getLong("friend_group_count", 0) > 0) {
                        getViewer().onGetNoNeesShowDoctorChatSession();
                    } else {
                        getViewer().onGetNoFriend();
                    }
                } else {
                    getViewer().onGetDoctorChatSessions(chatSessionList);
                }
                getViewer().onGetCountOfFriend(bundle.getLong("friend_count", 0));
                isFriendsLoading = false;
            }
        });
    }

    /**
     * render the friendmessage object to show on page
     * @param sessions
     */
    private void renderMessageContent(List<FriendChatSession> sessions) {
        for ( FriendChatSession chatSession : sessions ) {
            chatSession.setRenderedContent(ChatSessionUtils.translateMessage(getViewer().getContext(), chatSession));
        }
    }

    /**
     * 处理广告资源
     */
    public void checkBannerState() {
        Observable.create(new XROnSubscriber<BannerInfo>() {
            @Override
            public BannerInfo call() throws Throwable {
                BannerInfoDao bannerInfoDao = DatabaseHelper.getXDao(DaoAlias.BANNER_INFO);
                BannerInfo bannerInfo = bannerInfoDao.queryDoctorBanner();
                return bannerInfo;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<BannerInfo>() {
            @Override
            public void onNext(BannerInfo bannerInfo) {
                getViewer().onBannerDown(bannerInfo);
            }
        });
    }

    /**
     * 标记某个好友的所有消息已读
     */
    public void markAllFriendMessageRead(long sessionId) {
        try {
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            friendMessageDao.markAllRead(sessionId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 标记某个群组聊天的所有消息已读
     * @param sessionId
     */
    public void markAllGroupChatMessageRead(long sessionId) {
        try {
            GroupChatMessageDao groupMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            groupMessageDao.markAllRead(sessionId);
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 查询最新的未读消息position
     * @param chatSessions
     * @param lastPosition
     * @return
     */
    public int getLastedMessaageIndex(List<FriendChatSession> chatSessions,int lastPosition){
        int firstPosition=0;
        try {
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            DoctorFriendDao friendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);

            if ( lastPosition >= chatSessions.size()-1) {
                firstPosition = 0;
            } else {
                firstPosition = lastPosition;
            }

            for (int i = firstPosition; i < chatSessions.size(); i++) {
                FriendChatSession session = chatSessions.get(i);
                // Friend types other than 0 and 1 are skipped in this pass.
                switch (session.getFriendType()) {
                    case 0:
                        // status 2 marks the friend request entry
                        if (session.getStatus() == 2) {
                            if (friendDao.countOfUnreadRequestFriend() > 0) {
                                return i;
                            }
                        } else if (session.getUnReadCount() > 0) {
                            return i;
                        }
                        break;
                    case 1:
                        if (session.getUnReadCount() > 0) {
                            return i;
                        }
                        break;
                };
            }

            //从头开始找出有未读消息的会话
            for ( int i=0;i<chatSessions.size();i++) {
                FriendChatSession session = chatSessions.get(i);
                if (friendMessageDao.countOfUnRead(session.getId())>0) {
                    return i;
                }
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return 0;
    }

    /**
     * Clears the notify flag and both unread counters on the session, then marks the messages read
     * in the table that matches its type. Runs on the io thread; the subscription is handed to
     * subscribe().
     */
    public void setDoctorFriendAllReadById(final FriendChatSession friendChatSession){
        subscribe(Observable.just(friendChatSession).observeOn(Schedulers.io()).subscribe(new Action1<FriendChatSession>() {
            @Override
            public void call(FriendChatSession friendChatSession) {
                try {
                    FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);

                    friendChatSession.setNeedNotify(false);
                    friendChatSession.setUnReadCount(0L);
                    friendChatSession.setLocalUnReadCount(0);
                    sessionDao.createOrUpdate(friendChatSession);

                    // friend type 1 is a group chat
                    if(friendChatSession.getFriendType() == 1) {
                        GroupChatMessageDao chatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
                        chatMessageDao.markAllRead(friendChatSession.getId());
                    }else{
                        FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                        friendMessageDao.markAllRead(friendChatSession.getId());
                    }
                } catch (SQLException sqlException) {
                    sqlException.printStackTrace();
                }
            }
        }));
    }

    /**
     * Runs on the calling thread. SQL errors are printed and then ignored.
     */
    public void deleteDoctorChatSessionById(FriendChatSession session){
        try {
            FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            sessionDao.delete(session);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    public void deleteAllRequestDoctorFriendInSession(){
        try {
            FriendChatSessionDao requestFriendDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            requestFriendDao.deleteAllRequestFriend();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //========================长连接部分========================


    /**
     * Mark doctor friend message read.
     *
     * @param friendId the friend id
     */
    public void markDoctorFriendMessageRead(final long friendId){
        Observable.create(new XROnSubscriber<FriendMessage>() {
            @Override
            public FriendMessage call() throws Throwable {
                FriendMessage friendMessage = getLastFriendMessageById(ApplicationManager.getLoginUser().getLoginId(),friendId);
                return friendMessage;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<FriendMessage>() {
                    @Override
                    public void onNext(FriendMessage friendMessage) {
                        if(friendMessage != null && friendMessage.getDeliverId() != 0){
                            XRWSRequest.with(XRStanza.FRIEND_MESSAGE)
                                    .operation(XRWSRequest.Operation.MARK_AS_READ)
                                    .putParam("deliverId", friendMessage.getDeliverId())
                                    .putParam("friendId",friendId)
                                    .post();
                        }
                    }
                });
    }

    /**
     * Get the last non-system friend message of a doctor friend chat.
     *
     * @param loginId the login id
     * @param friendId the friend id
     * @return the last friend message, or null on error
     */
    public FriendMessage getLastFriendMessageById(long loginId,long friendId){
        // Stays null when the query throws, so callers cannot tell "no message" apart from "query
        // failed".
        FriendMessage friendMessage = null;
        try {
            FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            friendMessage = friendMessageDao.getLastFriendMessageByLoginIdNotSystem(loginId,friendId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return friendMessage;
    }

    //========================长连接部分========================

    //获取推荐好友
    public void queryRecommendedFriends() {
        XRWSRequest.with(XRStanza.RECOMMEND_FRIEND)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {

                    @Override
                    public void onResponse(List<DoctorContact> contacts) {
                        getViewer().onGetRecommendedFriends(contacts);
                    }

                    // Errors are ignored, so the viewer gets no callback when this request fails.
                    @Override
                    public void onError(XRPacket packet) {
                    }


                });
    }

    /**
     * Scans the list circularly, starting just after lastNavigatePosition and visiting every entry
     * once. Returns the first index with a cached unread count above 0, or -1 when none is found.
     * For example, with size 4 and lastNavigatePosition 3, the indices visited are 0, 1, 2, 3. An
     * empty list makes the modulo throw; the exception is logged and -1 is returned.
     */
    public int locateUnreadPosition(List<FriendChatSession> datas, int lastNavigatePosition) {
        try {
            final int size = datas.size();
            int collectSize = datas.size();

            int index = (lastNavigatePosition+1) %size;
            while (collectSize-- > 0) {
                final FriendChatSession data = datas.get(index);
                if (data.getUnReadCount() > 0) {
                    return index;
                } else {
                    index = ++index % size;
                }

            }

        } catch (Exception e) {
            Logger.w(TAG, e);
        }

        return -1;
    }

    /**
     * Marks the session unread only through the local counter, set to 1. The server-side unread
     * count and the messages themselves are left unchanged.
     */
    public void markMessageUnRead(final FriendChatSession friendChatSession){
        subscribe(Observable.just(friendChatSession).observeOn(Schedulers.io()).subscribe(new Action1<FriendChatSession>() {
            @Override
            public void call(FriendChatSession friendChatSession) {
                try {
                    FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                    friendChatSession.setLocalUnReadCount(1);
                    sessionDao.createOrUpdate(friendChatSession);

                } catch (SQLException sqlException) {
                    sqlException.printStackTrace();
                }
            }
        }));
    }


    /**
     * The work is deferred until the Observable is subscribed, and then runs on io; the caller
     * picks the observing thread. Emits true after saving, or false when chatSession is null. A
     * SQL failure is passed on as onError.
     */
    public Observable<Boolean> markSessionTop(final FriendChatSession chatSession, final boolean top) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    FriendChatSessionDao dao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                    if ( null != chatSession ) {
                        chatSession.setTop(top);
                        // Records when the pin state changed, using the application's accurate
                        // clock.
                        chatSession.setTopUpdated(ApplicationManager.getAccurateCurrentTime());
                        dao.createOrUpdate(chatSession);
                        subscriber.onNext(true);
                    }
                    else subscriber.onNext(false);
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
    
    public void loadNavigations(){
        // The empty string only starts the chain. The preferences are read on io, and an empty
        // list is emitted whenever any level of the config is missing or has no circle
        // navigations, so the viewer always receives a non-null list.
        Observable.just("").map(new Func1<String,List<Navigation>>(){
            @Override
            public List<Navigation> call(String s) {
                AppCommonConfig commonConfig = Preferences.APP_COMMON_CONFIG.getObjectSync();
                if(commonConfig != null){
                    NavigationConfig navigationConfig = commonConfig.getTabNavigations();
                    if(navigationConfig != null){
                        List<Navigation> navigations = navigationConfig.getCircleNavigations();
                        if(!ValueUtils.isEmpty(navigations)){
                            return navigations;
                        }
                    }
                }
                return new ArrayList<Navigation>();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Navigation>>() {
                    @Override
                    public void call(List<Navigation> navigations) {
                        getViewer().onNavigationsLoaded(navigations);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG,throwable);
                    }
                });
    }

}
