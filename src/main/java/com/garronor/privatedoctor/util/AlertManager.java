/*
 * Shows queued alert messages one at a time as a floating overlay window with an auto-dismiss
 * timer. startShow reads the SCORE_REMIND preference asynchronously: when it is true or unset, it
 * takes the next message from XRLocalService.POP_PACKETS unless one is already showing; when it is
 * false, it empties that queue. showAlert logs an event chosen by message type, binds the message
 * to a single reused layout, adds its root to the WindowManager and wires a click handler that
 * opens a screen by type. stopShow cancels the timer, detaches the view and clears isShowing, so
 * each startShow call shows at most one message.
 */
package com.garronor.privatedoctor.util;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.ScoreAlertActivity;
import com.garronor.privatedoctor.databinding.LayoutAlertMessageBinding;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.main.base.BadgeAlertActivity;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRLocalService;
import com.landelin.wrapper.ws.XRStanza;

import rx.functions.Action1;

/**
 * 用户积分爆破弹窗
 */
public class AlertManager {

    private static final String TAG = "ReminderManager";

    private Context context;

    /**
     * Guards the queue: while true, startShow leaves POP_PACKETS untouched. Set in showAlert and
     * cleared only at the end of stopShow.
     */
    private boolean isShowing = false;

    /**
     * Inflated once and reused for every alert, so each showAlert rebinds the same root view
     * before adding it to the window again.
     */
    private LayoutAlertMessageBinding mBinding;

    private WindowManager mWindowManager;

    /**
     * Pending auto-dismiss task, kept so stopShow can remove it from the root view's queue; null
     * when no timer is pending.
     */
    private Runnable mDismissRunnable;

    public AlertManager(Context context) {
        this.context = context;
        mWindowManager = (WindowManager) XRGlobalInstance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A null parent with attachToRoot false leaves the root detached until showAlert hands it
        // to the WindowManager.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_alert_message, null, false);
    }

    private WindowManager.LayoutParams initLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Touches outside the alert's bounds pass to the windows behind it instead of being
        // consumed by the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP | RIGHT gravity, y is measured down from the top edge, so the alert sits in the
        // top-right corner 90 pixels below the top.
        layoutParams.y = 90;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.windowAnimations = android.R.style.Animation_Translucent;
        return layoutParams;
    }

    public void startShow() {
        final Preferences preferences = Preferences.SCORE_REMIND;
        preferences.getBoolean(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // An unset (null) preference counts as enabled; only an explicit false reaches the
                // branch that discards the queue.
                if (aBoolean == null ? true : aBoolean) {
                    AlertMessage alertMessage = null;
                    if (!ValueUtils.isEmpty(XRLocalService.POP_PACKETS) && !isShowing) {
                        // Messages are removed only here, so one that arrives while another is
                        // shown stays queued until a later startShow call.
                        alertMessage = XRLocalService.POP_PACKETS.remove();
                    }

                    if (alertMessage != null) {
                        Logger.w(TAG, alertMessage.toString());
                        showAlert(alertMessage);
                    }
                } else {
                    XRLocalService.POP_PACKETS.clear();
                }
            }
        });
    }

    private void showAlert(final AlertMessage alertMessage) {
        isShowing = true;

        //write event log
        mBinding.setAlertMessage(writeEventLog(alertMessage));

        if (mWindowManager != null) {
            mWindowManager.addView(mBinding.getRoot(), initLayoutParams());
        }

        // The listener is replaced on each showAlert and captures that alert's message, so a click
        // acts on the message currently bound.
        mBinding.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens ScoreAlertActivity with the picture, button and URL from
                // getScores(); type 2 opens BadgeAlertActivity; any other type routes to the
                // message URL when it is non-empty.
                switch (alertMessage.getType()) {
                    case 1:
                        EventLogUtil.getInstance().activityEventLog("ScoreBombClick");
                        context.startActivity(ScoreAlertActivity.newIntent(
                                context,
                                alertMessage.getScores().getPic(),
                                alertMessage.getScores().getButton(),
                                alertMessage.getScores().getUrl())
                        );
                        break;
                    case 2:
                        //恭喜晋级
                        EventLogUtil.getInstance().activityEventLog("LevelBombClick");
                        context.startActivity(BadgeAlertActivity.newIntent(
                                context,
                                alertMessage.getBadge())
                        );
                        break;
                    default:
                        EventLogUtil.getInstance().activityEventLog("ChargeBombClick");
                        if (!ValueUtils.isEmpty(alertMessage.getUrl())) {
                            Route.to(context, alertMessage.getUrl());
                        }
                        // Only this branch posts the finish event on click; the timer in showAlert
                        // posts it on timeout for every type.
                        XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
                        break;
                }
                stopShow();
            }
        });

        // Auto-dismiss after the message's display time. The isShowing check skips it if a click
        // already closed the alert; stopShow removes the pending timer, so it cannot close a later
        // alert that reuses the same root view.
        mDismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing) {
                    stopShow();
                    XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
                }
            }
        };
        mBinding.getRoot().postDelayed(mDismissRunnable, alertMessage.getDisplayTimeMillis());
    }

    /**
     * Returns its argument unchanged so the call can sit inline in setAlertMessage; the event
     * names match the click events in showAlert without the Click suffix.
     */
    private AlertMessage writeEventLog(AlertMessage message) {
        switch (message.getType()) {
            case 1:
                EventLogUtil.getInstance().activityEventLog("ScoreBomb");
                break;
            case 2:
                //恭喜晋级
                EventLogUtil.getInstance().activityEventLog("LevelBomb");
                break;
            default:
                EventLogUtil.getInstance().activityEventLog("ChargeBomb");
                break;
        }
        return message;
    }

    /**
     * Can be called when no alert is up: with no timer and a detached view it ends up only
     * resetting isShowing, on older versions after logging the failed removal.
     */
    public void stopShow() {
        if (mDismissRunnable != null) {
            mBinding.getRoot().removeCallbacks(mDismissRunnable);
            mDismissRunnable = null;
        }
        if (mWindowManager != null) {
            // isAttachedToWindow exists from API 19, so newer versions check attachment first;
            // older ones try removeView and log the exception it raises for a view that is not
            // attached.
            if (Build.VERSION.SDK_INT >= 19) {
                if (mBinding.getRoot().isAttachedToWindow()) {
                    mWindowManager.removeView(mBinding.getRoot());
                }
            } else {
                try {
                    mWindowManager.removeView(mBinding.getRoot());
                } catch (Exception ex) {
                    Logger.w2Sys(TAG, ex);
                }
            }

        }
        isShowing = false;
    }

}
