/*
 * A header above the home list that shows at most one notice at a time, chosen from an Intent.
 * init inflates five child panels and hides them all. setNetworkDisconnectedViewVisible hides
 * everything and then shows or hides the disconnect panel, and while that panel is visible
 * checkNotificationView leaves only it on screen. Otherwise checkNotificationView reads a type
 * code and a Serializable payload from the Intent extras, fills the matching panel, and wires its
 * click to the listener given to setListener.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.home.modle.HomePageChildItem;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNotificationHeadView extends LinearLayout {

    public static final String TAG = "HomePageNotificationHeadView";

    // 付费通话
    public static final int TYPE_PHONE = 11;
    // prs通知
    public static final int TYPE_NOTIFY = 12;
    /**
     * Support chat message; its payload is a ChatMessage.
     */
    public static final int TYPE_SUPPORT = 13;
    // 病友动态
    public static final int TYPE_PATIENT_MSG = 14;
    // 好友动态
    public static final int TYPE_FRIEND_MSG = 15;
    /**
     * Dashboard figures; the payload is an ArrayList of Dashboard, which HomePageDashboardView
     * only shows when it holds at least four entries.
     */
    public static final int TYPE_DASHBOARD = 16;

    /**
     * Intent extra keys. KEY_TYPE holds one of the TYPE_ codes and KEY_DATA holds the payload,
     * whose class depends on that code; a missing type reads as -1 and shows nothing.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    private NetworkDisconnectHeaderView mNetworkDisconnectView;

    private HomePageNotificationView mNotifycationView;

    private HomePageSupportView mSupportView;

    private HomePageMessageNotifyView mMessageView;

    private HomePageDashboardView mDashboardView;

    /**
     * Receives panel clicks. It may stay null, and every click handler checks it before calling.
     */
    private OnNotificationHeadListener mListener;

    public void setListener(OnNotificationHeadListener listener) {
        mListener = listener;
    }

    public HomeNotificationHeadView(Context context) {
        super(context);
        init();
    }

    public HomeNotificationHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeNotificationHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout with this view as parent, so the panels are found inside it; all of them
     * start hidden.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.home_page_notification_head_view, this);
        this.mNetworkDisconnectView = (NetworkDisconnectHeaderView) view.findViewById(R.id.ll_disconnect);
        this.mNotifycationView = (HomePageNotificationView) view.findViewById(R.id.ll_notification);
        this.mSupportView = (HomePageSupportView) view.findViewById(R.id.ll_support_msg);
        this.mMessageView = (HomePageMessageNotifyView) view.findViewById(R.id.ll_message);
        this.mDashboardView = (HomePageDashboardView) view.findViewById(R.id.ll_dashboard);
        hideAll();
    }

    /**
     * Called first by setNetworkDisconnectedViewVisible and by the connected branch of
     * checkNotificationView, so a new state never leaves an older panel showing.
     */
    public void hideAll() {
        mNetworkDisconnectView.setVisibility(View.GONE);
        mNotifycationView.setVisibility(View.GONE);
        mSupportView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.GONE);
        mDashboardView.setVisibility(View.GONE);
    }

    /**
     * Passing false also leaves every other panel hidden, so a notice has to be shown again
     * through checkNotificationView once the connection returns.
     */
    public void setNetworkDisconnectedViewVisible(boolean visible) {
        hideAll();
        if (visible) {
            mNetworkDisconnectView.setVisibility(View.VISIBLE);
        } else {
            mNetworkDisconnectView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with KEY_TYPE 12 and a Notification in KEY_DATA, the notification panel shows its
     * content and a click calls onNotifyViewClick with that object. With no type extra, -1 falls
     * to default and all panels stay hidden.
     */
    public void checkNotificationView(Intent intent) {
        Logger.d(TAG, "" + intent);
        // The disconnect state takes priority over any notice: the Intent's type is not read and
        // only the disconnect panel stays visible.
        if (mNetworkDisconnectView.getVisibility() == View.VISIBLE) {
            mNotifycationView.setVisibility(View.GONE);
            mSupportView.setVisibility(View.GONE);
            mMessageView.setVisibility(View.GONE);
            mDashboardView.setVisibility(View.GONE);
        } else {
            hideAll();
            int type = intent.getIntExtra(KEY_TYPE, -1);
            Logger.d(TAG, "type : " + type);
            switch (type) {
                case TYPE_PHONE:
                    mNotifycationView.setVisibility(View.VISIBLE);
                    // The payload is a NotificationModel whose data is a PhoneConsult; model and
                    // consult are final so the click listener can capture them.
                    final NotificationModel model = (NotificationModel) intent.getSerializableExtra(KEY_DATA);
                    final PhoneConsult consult = (PhoneConsult) model.getData();
                    showPhoneConsultTips(model, consult);
                    // The click passes the consult together with a validity flag that is computed
                    // at click time from its status.
                    mNotifycationView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onPhoneViewClick(model.getDepartId(), consult.getPatientId(), consult, isPhoneRequestValid(consult));
                            }
                        }
                    });
                    break;
                case TYPE_NOTIFY:
                    mNotifycationView.setVisibility(View.VISIBLE);
                    final Notification notification = (Notification) intent.getSerializableExtra(KEY_DATA);
                    mNotifycationView.fillData(notification.getContent());
                    mNotifycationView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mListener) {
                                mListener.onNotifyViewClick(notification);
                            }
                        }
                    });
                    break;

                // Shows the sender avatar and message content; the click carries no data.
                case TYPE_SUPPORT:
                    mSupportView.setVisibility(View.VISIBLE);
                    final ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra(KEY_DATA);
                    mSupportView.fillData(chatMessage.getAvatar(), chatMessage.getContent());
                    mSupportView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onSupportViewClick();
                            }
                        }
                    });
                    break;
                // Patient and friend messages share mMessageView and fill it the same way, with
                // thumbnails shown because isGone is false; only the listener callback differs.
                case TYPE_PATIENT_MSG:
                    mMessageView.setVisibility(View.VISIBLE);
                    HomePageChildItem item1 = (HomePageChildItem) intent.getSerializableExtra(KEY_DATA);
                    mMessageView.fillData(item1, false);
                    mMessageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onPatientMsgViewClick();
                            }
                        }
                    });
                    break;
                case TYPE_FRIEND_MSG:
                    mMessageView.setVisibility(View.VISIBLE);
                    HomePageChildItem item2 = (HomePageChildItem) intent.getSerializableExtra(KEY_DATA);
                    mMessageView.fillData(item2, false);
                    mMessageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onFriendMsgViewClick();
                            }
                        }
                    });
                    break;
                // The dashboard panel gets no click listener, and a list with fewer than four
                // entries leaves its cells unchanged.
                case TYPE_DASHBOARD:
                    mDashboardView.setVisibility(View.VISIBLE);
                    ArrayList<Dashboard> list = (ArrayList<Dashboard>) intent.getSerializableExtra(KEY_DATA);
                    mDashboardView.fillData(list);
                    Logger.d(TAG, "" + list);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds the panel title from the model's extra text and the consult status: PAID asks for a
     * call back, while CALLED and EXPIRED ask for confirmation. Any other status sets no text, so
     * the panel keeps whatever title it had.
     */
    private void showPhoneConsultTips(NotificationModel model, PhoneConsult consult) {
        if (consult.getStatus() == PhoneConsultConstants.Status.PAID.code) {
            mNotifycationView.fillData("付费通话 | " + model.getExtra() + "： 立即回拨");
        } else if (consult.getStatus() == PhoneConsultConstants.Status.CALLED.code) {
            mNotifycationView.fillData("付费通话 | " + model.getExtra() + "： 已通话, 请确认");
        } else if (consult.getStatus() == PhoneConsultConstants.Status.EXPIRED.code) {
            mNotifycationView.fillData("付费通话 | " + model.getExtra() + "： 已过期, 请确认");
        }
    }

    /**
     * True only for a non-null consult whose status code is above CREATED and no higher than
     * EXPIRED. The test compares the numeric codes from PhoneConsultConstants.Status, so it relies
     * on their order.
     */
    private boolean isPhoneRequestValid(PhoneConsult phoneConsult) {
        return phoneConsult != null && phoneConsult.getStatus() > PhoneConsultConstants.Status.CREATED.code
                && phoneConsult.getStatus() <= PhoneConsultConstants.Status.EXPIRED.code;
    }


    /**
     * Serializable wrapper sent as the KEY_DATA payload for TYPE_PHONE. It holds departId (-1 from
     * the no-argument constructor), the data object, and an extra string used in the title. The
     * data object must itself be serializable for the Intent to carry the wrapper.
     */
    public static class NotificationModel<T> implements Serializable{
        private long departId;
        private T data;
        private String extra;

        public NotificationModel() {
            this.departId = -1;
        }

        public NotificationModel(long departId, T data) {
            this.departId = departId;
            this.data = data;
        }

        public long getDepartId() {
            return departId;
        }

        public void setDepartId(long departId) {
            this.departId = departId;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

    /**
     * Callbacks for panel clicks. The phone callback also receives the model's department id, the
     * consult's patient id and the validity result.
     */
    public interface OnNotificationHeadListener {
        void onPhoneViewClick(long departId, long patientId, PhoneConsult consult, boolean isPhoneRequestValid);

        void onNotifyViewClick(Notification notification);

        void onPatientMsgViewClick();

        void onFriendMsgViewClick();

        void onSupportViewClick();
    }
}
