/*
 * Hosts two child fragments, one for chats and one for phone, in a single FrameLayout and shows
 * whichever the session's isWeixin flag selects. It relays AccessMessage objects upward to a
 * parent fragment or activity and downward to both children, and holds back a chat bundle message
 * until the activity is created. The presenter loads the session from that bundle and returns it
 * through onPatientChatSessions. Patient updates arriving through onUpdatePatient,
 * onUpdateDeptPatient or websocket stanzas reload the same patient, and hiding the fragment drops
 * the session and tells the children to exit.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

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
import android.widget.FrameLayout;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatBundle;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.base.PatientChatSessions;
import com.garronor.privatedoctor.extension.AccessMessage;
import com.garronor.privatedoctor.extension.Accessible;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient interact fragment, contains weixin chats / phone
 */
public class PatientInteractFragment extends BaseFragment<PatientInteractPresenter>
        implements PatientInteractViewer, Accessible {

    private final static String TAG = "PatientInteractFragment";

    private PatientChatsFragment mPatientChatsFragment;

    private PatientPhoneFragment mPatientPhoneFragment;

    /**
     * The child now shown, or null after hideSubFragments; showSubFragment compares against it to
     * skip transactions that would change nothing.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Set by onPatientChatSessions and cleared by onExit; the websocket handler ignores packets
     * while it is null.
     */
    private PatientChatSessions mChatSession;

    /**
     * Receiver for messages flagged upgoing and for exit requests; stays null when neither the
     * parent fragment nor the activity implements Accessible.
     */
    private Accessible mUpgoingAccessible;

    /** subordinate accessible */
    private List<Accessible> mAccessibles;

    /** cached access message, handled once the activity is created */
    private AccessMessage mCacheMessage;

    /** if activity is created */
    private boolean mReady;

    public PatientInteractFragment() {
        mReady = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // upgoing accessible
        Fragment pf = getParentFragment();
        // The parent fragment takes precedence over the activity when both are Accessible.
        if (pf != null && pf instanceof Accessible) {
            mUpgoingAccessible = (Accessible) pf;
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof Accessible) {
                mUpgoingAccessible = (Accessible) activity;
            }
        }

        Logger.d(TAG, "onAttach:" + SystemClock.uptimeMillis());
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Children are created once here, or reused when restored, so they stay the same objects
        // across view recreation.
        mAccessibles = new ArrayList<>();
        // Children restored by the child fragment manager are found by their class-name tag, the
        // same tag showSubFragment adds them with, so a restore does not create duplicates.
        mPatientChatsFragment = (PatientChatsFragment) getChildFragmentManager()
                .findFragmentByTag(PatientChatsFragment.class.getName());
        if (mPatientChatsFragment == null) {
            mPatientChatsFragment = new PatientChatsFragment();
        }
        mPatientPhoneFragment = (PatientPhoneFragment) getChildFragmentManager()
                .findFragmentByTag(PatientPhoneFragment.class.getName());
        if (mPatientPhoneFragment == null) {
            mPatientPhoneFragment = new PatientPhoneFragment();
        }
        // Both children receive every downward message, in this order: chats, then phone.
        mAccessibles.add(mPatientChatsFragment);
        mAccessibles.add(mPatientPhoneFragment);

        Logger.d(TAG, "onCreate:" + SystemClock.uptimeMillis());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The children are added into this id, so the layout must keep it.
        frameLayout.setId(R.id.container);
        return frameLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A bundle that arrived before the activity existed is handled now, before mReady turns
        // true; only the latest is kept, because each new one overwrites mCacheMessage.
        if (mCacheMessage != null) {
            onCacheMessage(mCacheMessage);
            mCacheMessage = null;
        }

        mReady = true;

        Logger.d(TAG, "onActivityCreated:" + SystemClock.uptimeMillis());
    }

    /**
     * is fragment ready to post access message
     */
    public boolean isReady() {
        return mReady;
    }

    /**
     * hide subordinate fragment
     */
    private void hideSubFragments() {
        getChildFragmentManager().beginTransaction()
                .hide(mPatientPhoneFragment)
                .hide(mPatientChatsFragment)
                .commit();

        // Clearing this makes the next showSubFragment run a transaction even for the child it
        // last showed.
        mCurrentFragment = null;
    }

    @Override
    public boolean onBackPressed() {
        // The chats child is created in onCreate, so from then on back presses always go to it,
        // even while the phone child is shown.
        if (mPatientChatsFragment != null) {
            return mPatientChatsFragment.onBackPressed();
        }
        return super.onBackPressed();
    }

    private void showSubFragment() {
        if (mChatSession == null || isDetached()) return;
        // The chosen child gets the session on every call, even when it is already showing; the
        // transaction runs only when switching children, and it adds the child only the first
        // time.
        if (mChatSession.isWeixin()) {
            mPatientChatsFragment.onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_SESSION, mChatSession));
            if (mPatientChatsFragment != mCurrentFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (!mPatientChatsFragment.isAdded()) {
                    transaction.add(R.id.container, mPatientChatsFragment, PatientChatsFragment.class.getName());
                }
                transaction.show(mPatientChatsFragment)
                        .hide(mPatientPhoneFragment)
                        .commit();
                mCurrentFragment = mPatientChatsFragment;
            }
        } else {
            mPatientPhoneFragment.onAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_SESSION, mChatSession));
            if (mCurrentFragment != mPatientPhoneFragment) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (!mPatientPhoneFragment.isAdded()) {
                    transaction.add(R.id.container, mPatientPhoneFragment, PatientPhoneFragment.class.getName());
                }
                transaction.show(mPatientPhoneFragment)
                        .hide(mPatientChatsFragment)
                        .commit();
                mCurrentFragment = mPatientPhoneFragment;
            }
        }
    }

    @Override
    protected PatientInteractPresenter newPresenter() {
        return new PatientInteractPresenter(this);
    }

    /**
     * load patient by chat bundle
     * @param messageArgs - message carrying a chat bundle, @see ChatBundle
     */
    public void onCacheMessage(AccessMessage messageArgs) {
        // Other message kinds are ignored here; the same bundle goes to both presenter calls,
        // loadPatient first.
        if (messageArgs.what == AccessMessageWhats.WHAT_CHAT_BUNDLE && messageArgs.obj != null) {
            ChatBundle chatBundle = (ChatBundle) messageArgs.obj;
            getPresenter().loadPatient(chatBundle);
            getPresenter().queryPatient(chatBundle);
        }
    }

    @Override
    public boolean onAccessMessage(AccessMessage message) {
        switch (message.what) {
            // A chat bundle is consumed here and returns true without being forwarded to the
            // children or upward.
            case AccessMessageWhats.WHAT_CHAT_BUNDLE:
                // cache the message until the activity is created
                if (isReady()) {
                    onCacheMessage(message);
                } else {
                    mCacheMessage = message;
                }
                return true;
            // After the session is cleared, the exit message still falls through and is forwarded.
            case AccessMessageWhats.WHAT_CHAT_ON_EXIT:
                onExit();
                break;
            default:
                break;
        }

        // The upgoing flag decides the direction: to the parent or activity, or else to both
        // children.
        if (message.upgoing) {
            return postUpgoingAccessMessage(message);
        } else {
            return postAccessMessage(message);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again does nothing here; the session stays null until
        // onPatientChatSessions sets one.
        if (hidden) {
            // clear the current chat session
            onExit();

            // subordinate fragment on exit
            postAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_ON_EXIT));
        }
    }

    /**
     * post access message to upgoing accessible
     * @param message
     */
    public boolean postUpgoingAccessMessage(AccessMessage message) {
        // False when there is no upgoing receiver.
        return mUpgoingAccessible != null && mUpgoingAccessible.onAccessMessage(message);
    }

    /**
     * post message to subordinate fragment
     * @param message
     */
    public boolean postAccessMessage(AccessMessage message) {
        if (!ValueUtils.isEmpty(mAccessibles)) {
            boolean res = false;
            for (Accessible accessible : mAccessibles) {
                // |= is used rather than || so that every child receives the message even after
                // one has handled it; the result is true if any child did.
                res |= accessible.onAccessMessage(message);
            }
            return res;
        }
        return false;
    }

    @Override
    public void onPatientChatSessions(PatientChatSessions chatSessions) {
        mChatSession = chatSessions;
        // A null session shows the patient_not_found message, hides both children and sends an
        // exit request upward.
        if (chatSessions != null) {
            showSubFragment();
        } else {
            showToastMessage(R.string.patient_not_found);
            hideSubFragments();
            exit(); // exit fragment
        }
    }

    @Override
    public void onUpdatePatient(Patient patient) {
        // Only a non-department session reacts, and only when the updated patient's id equals the
        // session's; the reload carries the update flag.
        if (!mChatSession.isDept() && patient != null && ValueUtils.nonNullEquals(patient.getId(), mChatSession.getId())) {
            getPresenter().loadPatient(new ChatBundle.Builder()
                    .setId(mChatSession.getId())
                    .setUpdate(true).build());
        }
    }

    @Override
    public void onUpdateDeptPatient(DeptPatient deptPatient) {
        // Department sessions need both the patient id and the department id to match, and they
        // reload with the department as assist id.
        if (mChatSession.isDept() && deptPatient != null &&
                ValueUtils.nonNullEquals(deptPatient.getId(), mChatSession.getId()) &&
                ValueUtils.nonNullEquals(deptPatient.getDepartId(), mChatSession.getDeptId())) {
            getPresenter().loadPatient(new ChatBundle.Builder()
                    .setId(mChatSession.getId())
                    .setAssistId(mChatSession.getDeptId())
                    .setUpdate(true).build());
        }
    }

    /**
     * exit the patient interact fragment
     */
    public void exit() {
        // exit patient interact fragment
        postUpgoingAccessMessage(AccessMessage.create(AccessMessageWhats.WHAT_CHAT_EXIT).setUpgoing(true));
    }

    private void onExit() {
        mChatSession = null;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes, so chat bundles arriving from now on are cached until the
        // next onActivityCreated.
        mReady = false;
        super.onDestroyView();
    }

    /**
     * The annotation names the four stanzas this handler receives: single and batched updates of
     * patients and of department patients.
     */
    @XRWSEvent(stanza = { XRStanza.PATIENT, XRStanza.DEPT_PATIENT, XRStanza.PATIENTS, XRStanza.DEPT_PATIENTS })
    private void onPacktes(XRStanza stanza, List<XRPacket> packets) {
        // Packets that arrive while there is no session are dropped.
        if (ValueUtils.isEmpty(packets) || mChatSession == null)  {
            return;
        }

        try {
            // only the first packet carrying data is handled
            for (XRPacket packet : packets) {
                // Packets without data are skipped. The first one with data decides, and the
                // method returns even when the session kind does not match the stanza; for
                // example, with packets [no data, A, B] only A is looked at.
                if (packet.getData() == null) continue;
                switch (stanza) {
                    case PATIENT:
                        if (!mChatSession.isDept()) {
                            onPatientPacket(packet);
                        }
                        return;
                    case PATIENTS:
                        if (!mChatSession.isDept()) {
                            onPatientsPacket(packet);
                        }
                        return;
                    case DEPT_PATIENT:
                        if (mChatSession.isDept()) {
                            onDeptPatientPacket(packet);
                        }
                        return;
                    case DEPT_PATIENTS:
                        if (mChatSession.isDept()) {
                            onDeptPatientsPacket(packet);
                        }
                        return;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception from the handlers, such as a failed cast of the packet data, is logged
            // here.
            Logger.w2Sys(TAG, e);
        }
    }

    public void onPatientPacket(XRPacket packet) {
        // The reload uses the session's own id with the update flag, not the packet's data.
        Patient patient = (Patient) packet.getData();
        if (patient != null && ValueUtils.nonNullEquals(patient.getId(), mChatSession.getId())) {
            getPresenter().loadPatient(new ChatBundle.Builder()
                    .setId(mChatSession.getId())
                    .setUpdate(true).build());
        }
    }

    public void onPatientsPacket(XRPacket packet) {
        List<Patient> patients = (List<Patient>) packet.getData();
        if (ValueUtils.isEmpty(patients)) return;
        // Each patient in a batch is checked against the session.
        for (Patient patient : patients) {
            if (patient != null && ValueUtils.nonNullEquals(patient.getId(), mChatSession.getId())) {
                getPresenter().loadPatient(new ChatBundle.Builder()
                        .setId(mChatSession.getId())
                        .setUpdate(true).build());
                // Returns on the first match, so a batch triggers at most one reload.
                return;
            }
        }
    }

    public void onDeptPatientPacket(XRPacket packet) {
        DeptPatient deptPatient = (DeptPatient) packet.getData();
        if (deptPatient != null &&
                ValueUtils.nonNullEquals(deptPatient.getId(), mChatSession.getId()) &&
                ValueUtils.nonNullEquals(deptPatient.getDepartId(), mChatSession.getDeptId())) {
            getPresenter().loadPatient(new ChatBundle.Builder()
                    .setId(mChatSession.getId())
                    .setAssistId(mChatSession.getDeptId())
                    .setUpdate(true).build());
        }
    }

    public void onDeptPatientsPacket(XRPacket packet) {
        List<DeptPatient> deptPatients = (List<DeptPatient>) packet.getData();
        if (ValueUtils.isEmpty(deptPatients)) return;
        for (DeptPatient deptPatient : deptPatients) {
            if (deptPatient != null &&
                    ValueUtils.nonNullEquals(deptPatient.getId(), mChatSession.getId()) &&
                    ValueUtils.nonNullEquals(deptPatient.getDepartId(), mChatSession.getDeptId())) {
                getPresenter().loadPatient(new ChatBundle.Builder()
                        .setId(mChatSession.getId())
                        .setAssistId(mChatSession.getDeptId())
                        .setUpdate(true).build());
                // As with plain patients, a match needs both ids, and the loop stops after the
                // first reload.
                return;
            }
        }
    }
}
