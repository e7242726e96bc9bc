/*
 * Hosts one of two child pages for the selected patient: the tabbed chat page for WeChat patients
 * or the phone page for everyone else. Only one page is shown at a time. Chat-parameter events
 * (type 14) are the single entry point that loads data through the presenter. If they arrive
 * before onActivityCreated, they are held in pendingEvent and replayed there. Every other event
 * travels up to the parent listener or down to both child pages, depending on its upward flag.
 * PATIENT and DEPT_PATIENT socket packets that match the current patient trigger a reload.
 */
package com.garronor.privatedoctor.activities.chats;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatParams;
import com.garronor.privatedoctor.activities.chats.ui.chat.model.ChatPatientInfo;
import com.garronor.privatedoctor.event.BusEvent;
import com.garronor.privatedoctor.event.ChatEventListener;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：患者交互(打电话与微信打电话tab)，按患者类型在两个页面之间切换
 */
public class PatientInteractFragment extends BaseFragment
        implements PatientSelectionListener, ChatEventListener {

    /* 当前选择的患者 */
    private ChatPatientInfo currentPatient;

    /* 被委托的Fragment */
    private BaseFragment activeFragment;

    /* 子Fragments监听器 */
    private List<ChatEventListener> childListeners;
    /* 父Fragment监听器 */
    private ChatEventListener parentCallback;

    /* 微信打电话的ChatPage */
    private PatientChatsFragment chatsFragment;
    /* 手机打电话的ChatPage */
    private PatientPhoneFragment phoneFragment;
    /* 用户挂起的聊天参数 */
    private BusEvent pendingEvent;
    /* 标识Activity是否已经创建*/
    private boolean activityCreated = false;


    @Override
    protected AbstractPresenter createPresenter(){
        return createInteractPresenter();
    }


    /**
     * 从父Fragment或Activity中查找ChatEventListener，作为“父”监听器
     */
    @Override
    public void onAttach(Context context) {
        // A listener on the parent fragment wins over one on the activity. If neither implements
        // ChatEventListener, parentCallback stays null and upward events report not consumed.
        super.onAttach(context);

        //找到“父”的ChatEventListener
        Fragment fragment = getParentFragment();
        if(fragment != null && fragment instanceof ChatEventListener){
            parentCallback = (ChatEventListener) fragment;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof ChatEventListener) {
                parentCallback = (ChatEventListener) activity;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        childListeners = new ArrayList<>();
        //生成所有的Fragment
        phoneFragment = (PatientPhoneFragment) getChildFragmentManager()
                .findFragmentByTag(PatientPhoneFragment.class.getName());
        if (phoneFragment == null) {
            phoneFragment = new PatientPhoneFragment();
        }
        // Both pages are created up front, or reused when restored, and only added to the
        // container the first time they are shown.
        chatsFragment = (PatientChatsFragment) getChildFragmentManager()
                .findFragmentByTag(PatientChatsFragment.class.getName());
        if (chatsFragment == null) {
            chatsFragment = new PatientChatsFragment();
        }
        //注册ChatEventListener
        childListeners.add(phoneFragment);
        childListeners.add(chatsFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_interact, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //取出挂起的事件并做消费
        if(pendingEvent != null){
            // The pending event is replayed before activityCreated is set, which is why
            // dispatchEvent is called directly here instead of handleEvent.
            dispatchEvent(pendingEvent);
            pendingEvent = null;
        }

        activityCreated = true;
        Logger.d("PatientInteractFragment", "onActivityCreated:" + SystemClock.uptimeMillis());
    }

    public boolean isActivityCreated() {
        return activityCreated;
    }

    private void hideAllFragments() {
         // Hides both pages even if they were never added; activeFragment is cleared.
         getChildFragmentManager().beginTransaction()
                 .hide(phoneFragment)
                 .hide(chatsFragment)
                 .commit();
         // Clearing activeFragment makes the next showActiveFragment run a transaction, even for
         // the page that was shown before.
         activeFragment = null;
    }

    /**
     * 按照患者的类型来进行切换，保证只显示一个页面
     */
    private void showActiveFragment() {
        if (currentPatient != null) {
            //如果是微信患者，显示Chat Page
            if (currentPatient.isWeixin()) {
                // The type-16 event carrying the patient goes to the page on every selection. The
                // fragment transaction only runs when the visible page actually changes. For
                // example, picking a second WeChat patient only sends the event.
                chatsFragment.handleEvent(BusEvent.create(16, currentPatient));

                if (chatsFragment != activeFragment) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    // Adding a fragment that is already added fails, so the page goes into the
                    // container only on its first display. Later switches just show or hide it.
                    if (!chatsFragment.isAdded()) {
                        transaction.add(R.id.container, chatsFragment, PatientChatsFragment.class.getName());
                    }
                    transaction.show(chatsFragment)
                            .hide(phoneFragment)
                            .commit();

                    activeFragment = chatsFragment;
                }

            }
            //显示Phone Page
            else {
                phoneFragment.handleEvent(BusEvent.create(16, currentPatient));
                //界面尚未切换，首先切换界面
                if (activeFragment != phoneFragment) {

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    if (!phoneFragment.isAdded()) {
                        //首次添加
                        transaction.add(
                                R.id.container,
                                phoneFragment,
                                PatientPhoneFragment.class.getName());
                    }
                    transaction.show(phoneFragment)
                            .hide(chatsFragment)
                            .commit();

                    activeFragment = phoneFragment;
                }
            }
        }
    }

    //========================================================
    //----------------------[ 能力接口 ]-----------------------
    //========================================================
    protected PatientInteractPresenter createInteractPresenter() {
        return new PatientInteractPresenter(this);
    }

    /**
     * 根据事件类型分发
     */
    public void dispatchEvent(BusEvent event) {
        // Only type 14 is acted on. Its data is cast to ChatParams, and null data is silently
        // ignored.
        switch (event.type) {
            case 14:
                if (event.data != null) {
                    //加载数据
                    ((PatientInteractPresenter) getPresenter()).loadChat((ChatParams) event.data);
                }
                break;
        }
    }

    //========================================================
    //------------------[ 事件消费与分发 ]-------------------------
    //========================================================

    /**
     * 聊天参数事件：Activity未创建时先缓存起来；
     * 其他事件向父监听器或子监听器续发
     */
    @Override
    public boolean handleEvent(BusEvent event) {
        boolean consumed;
        switch (event.type) {
            //唯一的逻辑入口，加载患者对应的数据并加载相应的界面
            case 14:
                //如果Activity已经创建，则可以做数据的加载和ChatPage的切换
                if(isActivityCreated()){
                    dispatchEvent(event);
                    consumed = true;
                } else {
                    //挂起参数，待Activity创建完成后使用
                    pendingEvent = event;
                    consumed = true;
                }
                break;
            default:
                if(event.upward){
                    // Upward events are consumed only if the parent listener exists and itself
                    // consumes them.
                    consumed = forwardToParent(event);
                } else {
                    consumed = broadcastToChildren(event);
                }
        }

        return consumed;
    }

    public boolean forwardToParent(BusEvent event) {
        return parentCallback != null && parentCallback.handleEvent(event);
    }

    public boolean broadcastToChildren(BusEvent event) {
        boolean consumed = false;
        if (!ValueUtils.isEmpty(childListeners)) {
            for (ChatEventListener listener : childListeners) {
                // The non-short-circuit |= lets every child see the event even after one consumes
                // it. If the phone page returns true and the chat page returns false, the result
                // is true and both have run.
                consumed |= listener.handleEvent(event);
            }
        }
        return consumed;
    }

    //========================================================
    //------------------[ 提供的能力接口 ]-------------------------
    //========================================================
    /** 设置当前选择的患者，如果为空，则隐藏所有页面 */
    @Override
    public void setCurrentPatient(ChatPatientInfo patient) {
        this.currentPatient = patient;
        //用户选择了患者时才会去展现ChatPage
        if (patient != null) {
            // A non-null patient always shows a page. A null one shows a toast and hides both
            // pages.
            showActiveFragment();

        }
        //用户未选择任何患者
        else {
            showToastMessage(R.string.no_patient_tips);
            hideAllFragments();
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting the flag makes chat events that arrive while the view is being recreated wait
        // in pendingEvent until onActivityCreated runs again.
        activityCreated = false;
        super.onDestroyView();
    }

    //===================================================================
    //-------------[ Socket广播接收    ]----------------------------------
    //===================================================================

    /**
     * <p>添加、修改、删除患者都会受到该信息，并对照当前患者做更新
     */
    @WSCallback(stanza = {Stanza.PATIENT, Stanza.DEPT_PATIENT})
    private void onPacketReceived(Stanza stanza, List<Packet> packets) {
        // Packets are ignored while no patient is selected. A PATIENT packet only matters for an
        // individual current patient, and a DEPT_PATIENT packet only for a department patient.
        if (!ValueUtils.isEmpty(packets) && currentPatient != null) {
            try {
                //结果集中检查是否有同当前对话匹配的数据
                for (Packet packet : packets) {
                    if (packet.getData() == null) continue;
                    switch (stanza) {
                        case PATIENT:
                            if (!currentPatient.isDept()) {
                                handlePatientPacket(packet);
                            }
                            // Every packet with data is examined against the current patient.
                            break;
                        case DEPT_PATIENT:
                            if (currentPatient.isDept()) {
                                handleDeptPatientPacket(packet);
                            }
                            break;
                    }
                }
            } catch (Exception ex) {
                // An exception ends the loop, so later packets in the same batch are skipped. It
                // is only logged.
                Logger.w2Sys("PatientInteractFragment", ex);
            }
        }
    }

    //===================================================================
    //-------------------------[ Socket消息Handler   ]-----------------------------------
    //===================================================================
    public void handlePatientPacket(Packet packet){
        Patient patient = (Patient) packet.getData();
        // A matching patient id reloads the chat with reload set, keeping the current patient id.
        if (patient != null && ValueUtils.nonNullEquals(patient.getId(), currentPatient.getId())) {
            //重新加载数据
            ((PatientInteractPresenter) getPresenter()).loadChat(
                    new ChatParams.ChatParamsBuilder()
                            .patientId(currentPatient.getId())
                            .reload(true)
                            .build());
        }
    }

    public void handleDeptPatientPacket(Packet packet){
        DeptPatient patient = (DeptPatient) packet.getData();
        // Both the patient id and the department id must match. The same patient id under another
        // department is ignored.
        if(patient != null
                && ValueUtils.nonNullEquals(patient.getId(), currentPatient.getId())
                && ValueUtils.nonNullEquals(patient.getDepartId(), currentPatient.getDepartId())){
            //重新加载数据
            ((PatientInteractPresenter) getPresenter()).loadChat(
                    new ChatParams.ChatParamsBuilder()
                            .patientId(currentPatient.getId())
                            .departId(currentPatient.getDepartId())
                            .reload(true)
                            .build());
        }
    }
}
