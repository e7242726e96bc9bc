/*
 * Shows incoming chat messages in a window that can appear over the lock screen and turn the
 * screen on. Packets arrive either in the launching intent or through WebSocket events for the
 * four message stanzas, and both paths hand them to ScreenPresenter. The presenter calls back into
 * update, updateSingleMessage and updateSingle. The ViewSwitcher shows child 1, the multi-session
 * list, when more than one session is pending, and child 0, the single-chat view, otherwise.
 * Choosing a session opens the matching chat screen and closes this one, and a successful quick
 * reply also closes it. Event handling is registered in onCreate and removed in onDestroy.
 */
package com.garronor.privatedoctor.activities.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garronor.doctor.provider.dal.pojo.screen.ScreenChat;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatRoute;
import com.garronor.privatedoctor.customview.screen.ScreenMultiChatView;
import com.garronor.privatedoctor.customview.screen.ScreenSingleChatView;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSEvent;
import com.landelin.wrapper.ws.XRWSEventProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenActivity extends Activity implements View.OnClickListener, ScreenViewer,
        ScreenMultiChatView.OnSessionClickListener, ScreenSingleChatView.OnDoubleClickListener, ScreenSingleChatView.OnSendClickListener {

    public static final String EXTRA_STANZA = "STANZA";
    public static final String EXTRA_PACKETS = "PACKETS";
    private static final String TAG = "ScreenActivity";

    private ScreenPresenter mPresenter;
    private ScreenSingleChatView mScreenSingleChatView;
    private ScreenMultiChatView mScreenMultiChatView;
    private ViewSwitcher mScreenSwitcher;
    private TextView mDoubleTipsText;


    private PowerManager mPowerManager;

    private XRStanza mStanza;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before event registration so a packet delivered to onPackets
        // always has a presenter.
        mPresenter = new ScreenPresenter(this);
        XRWSEventProcessor.process(this);
        // Lets the window show over the keyguard and turn the screen on, so the messages are
        // visible without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        mPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

        setContentView(R.layout.activity_screen);
        // Views must exist before initParams, because the presenter may call back into them as
        // soon as it has packets.
        initViews();
        initParams(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs; the extras of a later intent are not passed to initParams.
        Logger.d(TAG, "onNewIntent");

    }

    private void initParams(Intent intent) {
        mStanza = (XRStanza)intent.getSerializableExtra(EXTRA_STANZA);
        // The extra is read back as an ArrayList, so callers of start must pass an ArrayList of
        // serializable packets.
        ArrayList<XRPacket> packets = (ArrayList<XRPacket>)intent.getSerializableExtra(EXTRA_PACKETS);

        // Without packets nothing is shown until a WebSocket event arrives.
        if(packets != null){
            mPresenter.onPackets(mStanza, packets);
        }
    }

    /**
     * 初始化Views<p>
     */
    private void initViews() {
        findViewById(R.id.ibtn_close).setOnClickListener(this);

        mDoubleTipsText = (TextView) findViewById(R.id.tv_double_tips);

        //  多会话和单会话之间的切换
        mScreenSwitcher = (ViewSwitcher) findViewById(R.id.vs_views);
        mScreenSingleChatView = (ScreenSingleChatView) findViewById(R.id.sscv_single);
        mScreenMultiChatView = (ScreenMultiChatView) findViewById(R.id.smcv_multi);

        mScreenSingleChatView.setOnSendClickListener(this);
        mScreenMultiChatView.setOnSessionClickListener(this);
        mScreenSingleChatView.setOnDoubleClickListener(this);
    }

    @Override
    public void update() {
        // For example, two pending sessions switch to the list, and one session with content shows
        // the single view; if the single view is empty the screen closes instead.
        if(mPresenter.getSessionCount() > 1){
            mScreenSwitcher.setDisplayedChild(1);
            mScreenMultiChatView.update(mPresenter.getSessions());
        }else{
            if(mScreenSingleChatView.isEmpty()){
                requestClose();
            }else {
                mScreenSingleChatView.update();
                mScreenSwitcher.setDisplayedChild(0);
            }
        }
    }

    @Override
    public void updateSingleMessage(String msg, long sessionId, long time, long msgTime) {
        mScreenSingleChatView.update(msg, sessionId, time, msgTime);
    }

    @Override
    public boolean needUpdateSingleName() {
        // Lets the presenter ask whether the single view still lacks a sender name before it looks
        // one up and calls updateSingle.
        return mScreenSingleChatView.needUpdateName();
    }

    @Override
    public void updateSingle(String name, ScreenChat.Label label) {
        mScreenSingleChatView.updateName(name);
        mScreenSingleChatView.updateLabel(label);
    }

    @Override
    public void onSendResult(boolean success) {
        // A sent reply closes the screen; a failure keeps it open and marks the message as failed
        // in the single view.
        if(success){
            finish();
        }else{
            mScreenSingleChatView.setSendFailed();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibtn_close){
            requestClose();
        }
    }

    @Override
    public void requestClose() {
        finish();
    }

    @Override
    public void onSendClick(ScreenChat.Label label, String message, long sessionId, long patientId) {
        // The message is trimmed before sending, so leading and trailing spaces never reach the
        // presenter.
        mPresenter.sendTextMessage(label, message.trim(), sessionId, patientId);
    }

    @Override
    public void onSessionClick(ScreenChat.Label label, long sessionId, long patientId) {
        // PATIENT and DEPT_PATIENT share one route, which also takes the patientId; friend and
        // group routes need only the sessionId.
        switch (label){
            case FRIEND:
                ChatRoute.toFriendChat(ScreenActivity.this, sessionId);
                break;
            case PATIENT:
            case DEPT_PATIENT:
                ChatRoute.startPatientChat(ScreenActivity.this, sessionId, patientId);
                break;
            case GROUP:
                ChatRoute.toGroupChat(ScreenActivity.this, sessionId);
                break;
        }
        // finish runs after the switch whatever the label, so this screen always closes on a
        // session click.
        finish();
    }

    @Override
    public void onAttemptDoubleClick() {
        // A first tap on the single view only reveals the hint text; the second tap, delivered as
        // onDoubleClick, opens the chat.
        mDoubleTipsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoubleClick(ScreenChat.Label label, long sessionId, long patientId) {
        onSessionClick(label, sessionId, patientId);
    }

    @Override
    protected void onDestroy() {
        // Event delivery is removed before the activity is torn down, so onPackets is not called
        // on a destroyed screen.
        XRWSEventProcessor.disProcess(this);
        super.onDestroy();
    }

    @XRWSEvent(stanza = {
            XRStanza.FRIEND_MESSAGE,
            XRStanza.PATIENT_MESSAGE,
            XRStanza.GROUP_CHAT_MESSAGE,
            XRStanza.DEPARTMENT_MESSAGE
    })
    private void onPackets(XRStanza stanza, List<XRPacket> packets){
        mPresenter.onPackets(stanza, packets);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an Activity context, such as a service, start
     * this screen.
     */
    public static void start(Context context, XRStanza stanza, List<XRPacket> packets){
        context.startActivity(new Intent(context, ScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_STANZA, stanza)
                .putExtra(EXTRA_PACKETS, (Serializable)packets)
        );
    }
}
