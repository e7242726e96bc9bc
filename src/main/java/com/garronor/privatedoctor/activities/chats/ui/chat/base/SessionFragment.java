/*
 * Abstract chat screen that hosts a tabbed ViewPager of sub-page fragments supplied by subclasses,
 * and relays AccessMessages between those pages and the enclosing parent fragment or activity. A
 * PatientChatSessions object arrives as a WHAT_CHAT_SESSION message. It is handed to the presenter
 * and drives the toolbar title, the subtitle, the colours and the selected page. A message that
 * arrives before onActivityCreated is held in a single cache slot and replayed once the fragment
 * is ready. Two full-screen popups, the patient card and the fast follow-up picker, send patient
 * actions to the presenter. The presenter reports results back through the SessionViewer
 * callbacks. A phone consult whose status is between 1 and 30 is treated as in progress.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.FragmentRequestCodes;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.activities.chats.ui.relative.consult.PhoneConsultDialogActivity;
import com.garronor.privatedoctor.activities.chats.ui.widget.PatientCardPopup;
import com.garronor.privatedoctor.activities.patient.groupmanager.PatientGroupManagerActivity;
import com.garronor.privatedoctor.activities.patient.trialservice.util.PatientPayment;
import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;
import com.garronor.privatedoctor.core.support.SupportFragmentPagerAdapter;
import com.garronor.privatedoctor.customview.CustomVerticalDialog;
import com.garronor.privatedoctor.customview.toolbar.ChatToolbar;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.form.TextFormActivity;
import com.garronor.privatedoctor.main.activity.event.normal.FastAddFollowView;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.garronor.privatedoctor.widget.TabLayout;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Fragment for Chatting
 */
public abstract class SessionFragment<P extends SessionPresenter> extends BaseFragment<P> implements ViewPager.OnPageChangeListener, SessionViewer, Accessible, FastAddFollowView.FastAddFollowEventListener {


    private static final String TAG = "SessionFragment";

    /**
     * Accessible
     */
    private List<Accessible> mAccessibles;
    /**
     * Receiver for messages sent upward: the parent fragment if it is Accessible, otherwise the
     * hosting activity if it is Accessible, otherwise null, in which case upward posts return
     * false.
     */
    private Accessible mUpgoingAccessible;

    /**
     * Toolbar
     */
    protected ChatToolbar mToolbar;
    /**
     * TabLayout
     */
    private View mTabLayoutView;
    private TabLayout mTabLayout;

    /**
     * View pager and adapter
     */
    protected ViewPager mViewPager;
    protected FragmentAdapter mAdapter;

    /**
     * Only one message is held: a second message that arrives before the fragment is ready
     * overwrites the first, so only the latest is replayed.
     */
    private AccessMessage mCacheMessage;

    /**
     * True from onActivityCreated until onDestroyView; while it is false, session, schedule and
     * profile messages are cached instead of being applied to views that may not exist.
     */
    private boolean mReady = false;

    /**
     * When this is set, the next onResume clears it and reloads the phone consult once; a fresh
     * session in updateSession also clears it.
     */
    protected boolean mShouldShowDialog = false;

    /**
     * Subpage of this Chat
     */
    private List<SubPage> mSubPages = new ArrayList<>();

    protected PatientChatSessions mChatSessions;
    /**
     * Set when the fragment is hidden or receives WHAT_CHAT_ON_EXIT, and cleared when a session
     * message is applied; isBackground exposes it.
     */
    private boolean mInBack = false;
    /**
     * Animated toolbar icon for the call menu item; it runs while a phone consult is in progress
     * and is stopped otherwise.
     */
    private AnimationDrawable mPhoneDrawable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes priority, so a nested chat reports to its container rather than
        // straight to the activity.
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof Accessible) {
            mUpgoingAccessible = (Accessible) parent;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof Accessible) {
                mUpgoingAccessible = (Accessible) activity;
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before any view exists, and reads mSubPages on each call,
        // so it sees the pages that initViews fills in later.
        mAdapter = new FragmentAdapter(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mShouldShowDialog) {
            // Clearing the flag first makes the reload happen once per request rather than on
            // every resume.
            mShouldShowDialog = false;
            getPresenter().loadPhoneConsult();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_patient, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any cached message is replayed only after this point, because handling it touches the
        // toolbar, pager and popups built in onViewCreated.
        mReady = true;
        if (mCacheMessage != null) {
            onCacheMessage(mCacheMessage);
            mCacheMessage = null;
        }
        Logger.d(TAG, "onActivityCreated:" + SystemClock.uptimeMillis());
    }

    public boolean isReady() {
        return mReady;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views go away, so messages arriving between view destruction and
        // recreation are cached rather than applied.
        mReady = false;
        super.onDestroyView();
    }

    /**
     * Initialize the views
     *
     * @param view the root view of this fragment
     */
    protected void initViews(View view) {
        mToolbar = (ChatToolbar) view.findViewById(R.id.chat_toolbar);
        mTabLayoutView = view.findViewById(R.id.tabs_layout);
        mTabLayout = (TabLayout) view.findViewById(R.id.tb_header);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_container);
        // The fragment listens to its own pager so that page scrolling can hide the keyboard.
        mViewPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side of the current one alive, so with three pages none is
        // destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        List<SubPage> pages = getSubFragments();
        // With no pages, mAccessibles is left as it was (null on first creation), and
        // postAccessMessage then returns false for every message.
        if (!ValueUtils.isEmpty(pages)) {
            mAccessibles = new ArrayList<>();
            mSubPages.clear();
            mSubPages.addAll(pages);
            for (SubPage page : pages) {
                // A page whose fragment is not Accessible is still shown in the pager but gets no
                // messages; the cast failure is only logged.
                try {
                    mAccessibles.add((Accessible) page.fragment);
                } catch (ClassCastException e) {
                    Logger.w2Sys(TAG, e);
                }
            }
        }
        // The adapter is attached after mSubPages is filled, so the tab layout built from it sees
        // the final page list.
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // The toolbar menu and both popups must exist before a cached message is replayed, because
        // profile and schedule messages show those popups.
        initOptionMenu();
        initPatientCardPopup();
        initFastAddFollowPopup();
    }

    /**
     * Distribute a message, also one that was cached before the view was ready
     *
     * @param msg message in the cache
     */
    public void onCacheMessage(AccessMessage msg) {
        switch (msg.what) {
            case AccessMessageWhats.WHAT_CHAT_SESSION:
                // A session message with a null payload still clears the background flag and is
                // still forwarded to the sub pages.
                if (msg.obj != null) {
                    mChatSessions = (PatientChatSessions) msg.obj;
                    getPresenter().setChatSessions(mChatSessions);
                    // isUpdate distinguishes a refresh of the current session from a newly opened
                    // one; see updateSession.
                    updateSession(mChatSessions.isUpdate());
                }
                mInBack = false;
                // The sub pages receive the session message only after this fragment has stored
                // the session and updated its own views.
                postAccessMessage(msg);
                break;
            case AccessMessageWhats.WHAT_CHAT_SHOW_PROFILE:
                onPatientCardClicked();
                break;
            case AccessMessageWhats.WHAT_CHAT_SHOW_SCHEDULE:
                showFastAddFollowWindow();
                break;
            // Other message types are passed straight down to the sub pages.
            default:
                postAccessMessage(msg);
                break;
        }
    }


    /**
     * Initialize the menu options in the toolbar
     */
    private void initOptionMenu() {
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_patient_chat);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation back does not pop anything here; it asks the upward receiver to
                    // exit the chat.
                    onBack();
                }
            });
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_free_call:
                            onPhoneCallClicked();
                            return true;
                        case R.id.menu_patient_edit:
                            onPatientCardClicked();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            // Assumes the menu icon for the call item is an AnimationDrawable; it is cast once so
            // onPhoneConsult can start and stop it.
            mPhoneDrawable = (AnimationDrawable) mToolbar.getMenu().findItem(R.id.menu_free_call).getIcon();
        }
    }

    /**
     * 快速添加随访
     */
    private FastAddFollowView mFastAddFollowView;
    private PopupWindow mFastAddFollowWindow;

    private void initFastAddFollowPopup() {
        mFastAddFollowView = new FastAddFollowView(getContext(), this);
        // The fourth argument makes the window focusable; it covers the whole screen and a
        // translucent black background dims the chat behind it.
        mFastAddFollowWindow = new PopupWindow(mFastAddFollowView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        mFastAddFollowWindow.setAnimationStyle(R.style.AnimationFade);
        mFastAddFollowWindow.setOutsideTouchable(true);
        mFastAddFollowWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onDateSelect(long timeStamp) {
        // The picker is closed before the schedule request, so the window is gone whatever the
        // presenter does next.
        dismissFastFollowWindow();
        getPresenter().fastAddSchedule(timeStamp);
    }

    @Override
    public void dismissFastPopup() {
        dismissFastFollowWindow();
    }

    private void dismissFastFollowWindow() {
        if (mFastAddFollowWindow != null && mFastAddFollowWindow.isShowing()) {
            mFastAddFollowWindow.dismiss();
        }
    }

    protected void onBack() {
        // An exit request always travels upward; the sub pages are not told.
        postUpgoingAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_EXIT).setUpgoing(true));
    }

    @Override
    public boolean onBackPressed() {
        if (isAttached()) {
            // Child pages get the first chance at the back key, and the first one that consumes it
            // stops the loop; only if none does is the base behaviour used.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof BaseFragment) {
                        if (((BaseFragment) fragment).onBackPressed()) {
                            return true;
                        }
                    }
                }

            }
        }
        return super.onBackPressed();
    }

    /**
     * 点击电话图标 : 拨打电话发起电话函诊
     */
    protected void onPhoneCallClicked() {
        final PhoneConsult consult = getPresenter().getPhoneConsult();

        //电话函诊进行中
        if(consult != null && consult.getStatus() > 0 && consult.getStatus() <= 30){
            onPhoneConsult(consult);
        } else if (mChatSessions != null){
            startActivity(PhoneCallActivity.newIntent(getContext(),
                mChatSessions.getPatientId(), mChatSessions.getDeptId()));
        }
    }

    protected void onPatientCardClicked() {
        if (mChatSessions != null) {
            // The card is filled from the session plus the presenter's cached group name and
            // schedule list each time it opens, so it shows current data.
            mPatientCardPopup.loadData(mChatSessions, getPresenter().getGroupName(),
                    getPresenter().getScheduleEventList());
            // The keyboard is hidden before the full-screen card is shown over the activity's
            // decor view.
            switchKeyboard(null, false);
            mPatientCardWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Flush + apply the chat session
     */
    public void updateSession(boolean isUpdate) {
        // Called on every session message but ignored until the views exist; the session itself is
        // already stored by the caller.
        if (!isReady()) {
            return;
        }
        updatePatientDesc();
        // A new session, as opposed to an update of the same one, resets speaker mode, jumps to
        // the default page without animation and reloads the phone consult.
        if (!isUpdate) {
            mShouldShowDialog = false;
            updateSpeakerMode();
            mViewPager.setCurrentItem(getDefaultPage(), false);
            getPresenter().loadPhoneConsult();
        }
        PatientChatSessions chat = getChatSession();
        if (chat != null) {

            if (mToolbar != null) {
                mToolbar.setTitle(chat.getDisplayName());
            }

            // Department chats and personal chats differ only in colour resources: toolbar, tab
            // strip, tab text and indicator all switch together.
            if (chat.isDept()) {
                mToolbar.setBackgroundResource(R.color.dept_title_color);
                mTabLayoutView.setBackgroundResource(R.color.dept_title_color);
                mTabLayout.setTabTextColors(getColor(R.color.dept_title_color), Color.WHITE);
                mTabLayout.setTabIndicatorResource(R.drawable.bg_chat_tab_dept);
                mTabLayout.setBackgroundResource(R.drawable.bg_chat_tabs_dept);
            } else {
                mToolbar.setBackgroundResource(R.color.title_color);
                mTabLayoutView.setBackgroundResource(R.color.title_color);
                mTabLayout.setTabTextColors(getColor(R.color.title_color), Color.WHITE);
                mTabLayout.setTabIndicatorResource(R.drawable.bg_chat_tab);
                mTabLayout.setBackgroundResource(R.drawable.bg_chat_tabs);
            }
        }
    }

    public void switchKeyboard(@Nullable View view, boolean show) {
        // The show flag travels as 1 or 0 in the message argument together with the optional view;
        // sub pages decide how to act on it.
        postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_KEYBOARD, show ? 1 : 0, view));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any change of scroll state, including the start of a swipe, hides the keyboard.
        switchKeyboard(null, false);

    }

    private int getColor(@ColorRes int resId) {
        return getResources().getColor(resId);
    }


    /**
     * Show patient speaker mode
     */
    private void updateSpeakerMode() {
        if (mToolbar == null) {
            return;
        }
        // The preference is delivered through a callback, so the toolbar is checked again inside
        // it in case the view was destroyed in the meantime.
        Preferences.SPEAKER_MODE.getBoolean(new Action1<Boolean>() {
            @Override
            public void call(Boolean mode) {
                if (mToolbar != null && mode != null) {
                    mToolbar.setSpeakerMode(mode);
                }
            }
        });
    }

    public PatientChatSessions getChatSession() {
        return mChatSessions;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public boolean onAccessMessage(AccessMessage msg) {
        switch (msg.what) {
            // A speaker-mode change is handled here and not forwarded.
            case AccessMessageWhats.WHAT_SPEAKER_MODE_CHANGE:
                updateSpeakerMode();
                return true;
            case AccessMessageWhats.WHAT_CHAT_SESSION:
                // Session and schedule messages are applied now if the views are ready, and
                // otherwise kept in the single cache slot for onActivityCreated.
                if(isReady()) {
                    onCacheMessage(msg);
                } else {
                    mCacheMessage = msg;
                }
                return true;
            case AccessMessageWhats.WHAT_CHAT_SHOW_SCHEDULE:
                if(isReady()) {
                    onCacheMessage(msg);
                } else {
                    mCacheMessage = msg;
                }
                return true;
            case AccessMessageWhats.WHAT_CHAT_SHOW_PROFILE:
                // A profile request that comes before the fragment is ready is cached and later
                // replayed through onCacheMessage, which opens the same card.
                if(isReady()) {
                    onPatientCardClicked();
                } else {
                    mCacheMessage = msg;
                }
                return true;
            case AccessMessageWhats.WHAT_CHAT_ON_EXIT:
                mInBack = true;
                //no break here: the message is still passed on below
            default:
                // Every other message keeps its direction: upward ones go to the parent receiver,
                // the rest go to the sub pages.
                if (msg.upgoing) {
                    return postUpgoingAccessMessage(msg);
                } else
                    return postAccessMessage(msg);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding marks the chat as in the background; showing it again does not clear the flag,
        // which only a session message does.
        if (hidden) {
            mInBack = true;
        }
    }

    public boolean isBackground() {
        return mInBack;
    }

    public boolean postUpgoingAccessMessage(AccessMessage msg) {
        // Returns false when there is no upward receiver instead of failing.
        return mUpgoingAccessible != null && mUpgoingAccessible.onAccessMessage(msg);
    }

    public boolean postAccessMessage(AccessMessage msg) {
        boolean ret = false;
        if (!ValueUtils.isEmpty(mAccessibles)) {
            for (Accessible subAccessible : mAccessibles) {
                // The OR is applied after the call, so every sub page receives the message even
                // after one has handled it; the result is true if any of them returned true.
                ret |= subAccessible.onAccessMessage(msg);
            }
        }
        return ret;
    }

    /**
     * 更新顶部状态
     */
    @Override
    public void updatePatientDesc() {
        if (mChatSessions != null && mToolbar != null) {
            // The subtitle text comes from PatientPayment; it is shown only for a WeChat patient
            // with a non-empty description, and hidden otherwise.
            PatientPayment payment = new PatientPayment(mChatSessions);
            String desc = payment.getPaymentDesc();
            if(!TextUtils.isEmpty(desc) && mChatSessions.isWeixin()){

                // The colour is reset to white first so that a highlight from a previous session
                // does not remain.
                mToolbar.setSubtitleTextColor(Color.WHITE); //默认字体颜色为白色
                //#FFBF4C59 特定订阅/付费状态
                if(mChatSessions.getSubscribeStatus() == 6L
                        || mChatSessions.getPayment() == 9){
                    mToolbar.setSubtitleTextColor(0xFFBF4C59);
                }
                mToolbar.setSubtitle(desc);
                mToolbar.setSubtitleVisible(true);
            } else {
                mToolbar.setSubtitleVisible(false);
            }




        }
    }


    //删除患者成功
    @Override
    public void onDeletePatientSuccess() {
        // After a successful delete the chat is closed through the same upward exit path as the
        // navigation button.
        onBack();
    }

    //修改 favorite
    @Override
    public void onFavorOptSuccess(boolean isFavor) {
        if (mPatientCardPopup != null) {
            mPatientCardPopup.updateFavorite(isFavor);
        }

    }

    private PatientCardPopup mPatientCardPopup;        //PatientCard
    private PopupWindow mPatientCardWindow;              //PatientPopupWindow

    private void initPatientCardPopup() {
        // The card popup is built once per view; its callbacks read mChatSessions when they run,
        // so they always act on the current session.
        mPatientCardPopup = new PatientCardPopup<>(getContext());
        mPatientCardPopup.setCallback(new PatientCardPopup.PatientCardCallback() {
            @Override
            public void dismissPopupWindow() {
                if (mPatientCardWindow != null && mPatientCardWindow.isShowing()) {
                    mPatientCardWindow.dismiss();
                }
            }

            @Override
            public void jumpToPrimaryFilePage() {
                switchKeyboard(null, false);
                // Switches to the first page with a smooth scroll after hiding the keyboard.
                mViewPager.setCurrentItem(0, true);
            }

            /**
             * Jump to the group edit page
             */
            @Override
            public void jumpToGroupEditPage() {
                if (mChatSessions != null) {
                    Intent intent = PatientGroupManagerActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDeptId());
                    startActivity(intent);
                    mPatientCardWindow.dismiss();
                }
            }

            /**
             * Jump to the remark edit page
             */
            @Override
            public void jumpToRemarkEditPage() {
                // The card is dismissed before the remark editor opens; the result comes back in
                // onActivityResult under the subclass's alias request code.
                mPatientCardWindow.dismiss();
                if (mChatSessions != null) {
                    startActivityForResult(TextFormActivity.newIntent(getContext(),
                            getString(R.string.text_remark),
                            mChatSessions.getAlias(),
                            getString(R.string.input_remark_msg),
                            TextFormActivity.Mode.TEXT), getAliasRequestCode());
                }
            }

            @Override
            public void updateFavoriteState(boolean isFavorite) {
                getPresenter().favor(isFavorite);
            }

            @Override
            public void onPatientOperationClick() {
                EventLogUtil.getInstance().activityEventLog("MoreSetting");

                if (mChatSessions != null) {

                    CustomVerticalDialog dialog;
                    if (mChatSessions.isDept()) {
                        // For department chats the dialog has an add-to-my-patients entry in
                        // addition to delete.
                        final CustomVerticalDialog.ExtraItem extraItemA = new CustomVerticalDialog.ExtraItem(Color.RED, getString(R.string.text_delete_patient), false);
                        final CustomVerticalDialog.ExtraItem extraItemB = new CustomVerticalDialog.ExtraItem(getResources().getColor(R.color.green2), getString(R.string.add_as_my_patient), true);
                        dialog = new CustomVerticalDialog(getActivity(), getPatientOperationMethodItemList(), extraItemB, extraItemA);
                        final CustomVerticalDialog dialogRef = dialog;
                        dialog.setOnItemClickListener(new CustomVerticalDialog.VerticalDialogItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                final BasePatient patient = mChatSessions.getPatient();
                                // Positions in this dialog: 0 adds the patient, 1 toggles blocking
                                // for a WeChat patient or deletes any other patient, 2 deletes.
                                switch (position) {
                                    case 0://添加到我的患者
                                        getPresenter().addPatient();
                                        break;
                                    case 1:
                                        if (patient.isWeixin()) {
                                            managePatientBlockState(patient);
                                        } else {
                                            deleteCurrentPatient();
                                        }
                                        break;
                                    case 2:
                                        deleteCurrentPatient();
                                    default:
                                        break;
                                }
                                // The dialog is dismissed after any position, including unhandled
                                // ones; a confirm dialog shown by the chosen action is separate.
                                dialogRef.dismiss();
                            }
                        });
                    } else {
                        final CustomVerticalDialog.ExtraItem extraItem = new CustomVerticalDialog.ExtraItem(Color.RED, getString(R.string.text_delete_patient), false);
                        dialog = new CustomVerticalDialog(getActivity(), getPatientOperationMethodItemList(), extraItem);
                        final CustomVerticalDialog dialogRef = dialog;
                        dialog.setOnItemClickListener(new CustomVerticalDialog.VerticalDialogItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                final BasePatient patient = mChatSessions.getPatient();
                                // Positions in this dialog: 0 toggles blocking for a WeChat
                                // patient or deletes any other patient, 1 clears all messages
                                // after confirmation, 2 deletes.
                                switch (position) {
                                    case 0:
                                        if (patient.isWeixin()) {
                                            managePatientBlockState(patient);
                                        } else {
                                            deleteCurrentPatient();
                                        }
                                        break;
                                    case 1:
                                        clearAllMessages();
                                        break;
                                    case 2:
                                        deleteCurrentPatient();
                                    default:
                                        break;
                                }
                                dialogRef.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            }

            @Override
            public void jumpToScheduleAddPage(BasePatient patient) {
                // The card closes and the follow-up picker opens in its place.
                mPatientCardWindow.dismiss();
                showFastAddFollowWindow();
            }

            @Override
            public void jumpToScheduleDetailPage(BasePatient patient, BaseScheduleEvent scheduleEvent) {
                mPatientCardWindow.dismiss();
                if (mChatSessions != null) {
                    // Returning from the detail page refreshes the schedule list through
                    // onActivityResult.
                    startActivityForResult(ScheduleDetailActivity.newIntent(getContext(), scheduleEvent.getEventId(), mChatSessions.getDeptId()), FragmentRequestCodes.REQ_CHAT_SCHEDULE_EVENT);
                }
            }

            @Override
            public void jumpToPriceSetting() {
                toJumpToPriceSetting();
            }

        });
        mPatientCardWindow = new PopupWindow(mPatientCardPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPatientCardWindow.setAnimationStyle(R.style.AnimationFade);
        // Focusable, so the card takes key input while it is shown.
        mPatientCardWindow.setFocusable(true);
        mPatientCardWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

        // Price display is set only when a session is already held at this point, for example when
        // the view is rebuilt after an earlier session was applied.
        if (mChatSessions != null) {
            mPatientCardPopup.setPriceDisplay(mChatSessions.isWeixin());
        }
    }


    /**
     * 显示/添加随访
     */
    public void showFastAddFollowWindow() {
        // Expects a session to have been applied, because its department id is passed to the
        // picker before the window is shown.
        switchKeyboard(null, false);
        mFastAddFollowView.setDepartId(mChatSessions.getDeptId());
        mFastAddFollowWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void addScheduleSuccess() {
        showToastMessage("添加成功！");
        // The schedule list is reloaded so that the card shows the new follow-up.
        getPresenter().refreshScheduleEvent();
    }

    /**
     * Clear the message after success
     */
    @Override
    public void onClearMessageSuccess() {
        onBack();
        // After clearing, the chat exits and an EVENT_PATIENT_CHAT_SESSION event is posted through
        // XREventBufferHandler.
        XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
    }

    @Override
    public void onPatientBlocked() {
        onBack();
    }

    @Override
    public void onScheduleRefreshed(String department, List<? extends BaseScheduleEvent> scheduleEventList) {
        // The card is refilled with the refreshed schedule list only when a session exists.
        if (mChatSessions != null) {
            mPatientCardPopup.loadData(mChatSessions, department, scheduleEventList);
        }
    }

    //获取dialog要显示的item
    protected List<String> getPatientOperationMethodItemList() {
        // Returns an empty list by default; subclasses supply the dialog entries that the position
        // switches above depend on.
        return new ArrayList<>();
    }

    protected void deleteCurrentPatient() {
        showConfirmDialog(null, getString(R.string.remove_patient),
                getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter is called only on confirmation; it reports back through
                        // onDeletePatientSuccess.
                        getPresenter().deletePatient();
                    }
                });
    }

    private void clearAllMessages() {
        showConfirmDialog(null, getString(R.string.remove_all_messages),
                getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().clearMessages();
                    }
                });
    }

    /**
     * 屏蔽/解屏蔽用户
     */
    private void managePatientBlockState(BasePatient patient) {
        // The current block state picks which confirmation is shown, so a single menu entry both
        // blocks and unblocks.
        if (patient.isBlock()) {
            showConfirmDialog(null, getString(R.string.unblock_patient_tip),
                    getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().unblockPatient();
                        }
                    });
        } else {
            showConfirmDialog(null, getString(R.string.block_patient_tip),
                    getString(R.string.sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().blockPatient();
                        }
                    });
        }
    }


    /**
     * One pager tab: its title, its tab icon and the fragment shown under it; the fragment also
     * receives messages if it is Accessible.
     */
    public static class SubPage {

        String title;
        @DrawableRes
        int iconRes;
        BaseFragment fragment;

        public SubPage(String title, int iconRes, BaseFragment fragment) {
            this.title = title;
            this.iconRes = iconRes;
            this.fragment = fragment;
        }
    }

    /**
     * Serves pages from mSubPages, so its count and content follow whatever initViews last loaded.
     */
    private class FragmentAdapter extends SupportFragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getPage(position).fragment;
        }

        @Override
        public int getCount() {
            return mSubPages.size();
        }

        public SubPage getPage(int position) {
            return mSubPages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPage(position).title;
        }

        @Override
        public int getPageIcon(int position) {
            return getPage(position).iconRes;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so a data-set change makes the pager
            // rebuild its pages instead of keeping the old fragments.
            return POSITION_NONE;
        }

        @Override
        public int getPageTabViewLayout(int position) {
            return R.layout.layout_tab;
        }

    }

    @Override
    public void onPhoneConsult(PhoneConsult phoneConsult) {
        // With no session or no consult there is nothing to show, so the call icon animation is
        // stopped.
        if(mChatSessions == null || phoneConsult == null) {
            if(mPhoneDrawable != null) mPhoneDrawable.stop();
            return;
        }
        // A status from 1 to 30 opens the consult dialog and animates the call icon; any other
        // value stops the animation.
        if(phoneConsult.getStatus() > 0 && phoneConsult.getStatus() <= 30) {
            startActivityForResult(PhoneConsultDialogActivity.newIntent(getContext(), mChatSessions.getPatientId(), mChatSessions.getDeptId(), phoneConsult), FragmentRequestCodes.REQ_CHAT_PHONE_DIALOG);

            if(mPhoneDrawable != null) mPhoneDrawable.start();
        } else {
            if(mPhoneDrawable != null) mPhoneDrawable.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case FragmentRequestCodes.REQ_CHAT_SCHEDULE_EVENT:
                getPresenter().refreshScheduleEvent();
                return;
            // The consult dialog result needs no handling, and returning here keeps it from
            // reaching the base class.
            case FragmentRequestCodes.REQ_CHAT_PHONE_DIALOG:
                return;
            case FragmentRequestCodes.REQ_CHAT_MODIFY_ALIAS_WEIXIN:
            case FragmentRequestCodes.REQ_CHAT_MODIFY_ALIAS_PHONE:
                // Both alias codes share this branch, but only the one this subclass uses is
                // accepted: if getAliasRequestCode returns the WeChat code, a result under the
                // phone code is dropped without changing the alias.
                if (requestCode == getAliasRequestCode() && resultCode == Activity.RESULT_OK && data != null) {
                    String alias = TextFormActivity.getResult(data);
                    getPresenter().modifyPatientAlias(alias);
                }
                return;
            default:
                break;
        }
        // Only request codes not handled above are passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract int getAliasRequestCode();

    /**
     * Does nothing by default; the card's price-setting callback reaches subclasses through this
     * method.
     */
    public void toJumpToPriceSetting(){
    }

    /**
     * @return Default position
     */
    public int getDefaultPage() {
        // Index 1, the second tab, is selected when a new session is applied; subclasses with
        // fewer pages or a different layout override this.
        return 1;
    }

    /**
     * @return The sub pages of this chat
     */
    public abstract List<SubPage> getSubFragments();
}
