/*
 * Shows a phone consultation card in one of four sections chosen from the consultation's status
 * code: paid, called, expired, or a normal section for every other status. loadData binds a
 * consultation and a listener, hides all sections, shows one and wires that section's controls to
 * the listener. Click handlers read the bound consultation and listener from fields when the click
 * happens, so they report whatever loadData set most recently. In the paid section the view
 * registers itself with a countdown view. The countdown asks it for the consultation, reports
 * expiry, which is forwarded as a status change, and reports its circle size, which drives a
 * slide-and-fade of the call button.
 */
package com.garronor.privatedoctor.activities.department.controls;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.chat.view.PhoneConsultLeftTimeView;
import com.garronor.privatedoctor.util.PdUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 私家医生电话咨询卡片
 * <p/>
 */
public class DepartmentPhoneConsultView extends LinearLayout implements PhoneConsultLeftTimeView.OnCircleCountListener<DeptPhoneConsult> {

    private static final String TAG = "DepartmentPhoneConsultView";
    /**
     * The four state containers come from one inflated layout; after loadData exactly one of them
     * is visible.
     */
    private View mPaidView, mCalledView, mExpiredView, mNormalView;
    /**
     * May be null; each load method attaches click handlers only when it is set.
     */
    private OnPhoneConsultEventListener mOnPhoneConsultEventListener;
    private DeptPhoneConsult mPhoneConsult;
    /**
     * The paid section's call button. loadPaidView sets it, and onSizeInitialized animates it, so
     * it must be looked up before the countdown reports its size.
     */
    private View mCallView;

    public DepartmentPhoneConsultView(Context context) {
        super(context);
        init();
    }

    public DepartmentPhoneConsultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DepartmentPhoneConsultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DepartmentPhoneConsultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors end here. The card fills its parent's width and wraps its height, then
     * inflates the card layout into itself and looks up the four section containers.
     */
    private void init() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.chat_patient_view_card_phone_consult, this);
        mPaidView = findViewById(R.id.vs_layout_paid);
        mCalledView = findViewById(R.id.vs_layout_called);
        mExpiredView = findViewById(R.id.vs_layout_expired);
        mNormalView = findViewById(R.id.vs_layout_normal);
    }

    /** 隐藏各控件 */
    private void hideAll() {
        mPaidView.setVisibility(View.GONE);
        mCalledView.setVisibility(View.GONE);
        mExpiredView.setVisibility(View.GONE);
        mNormalView.setVisibility(View.GONE);
    }

    /** 加载数据 */
    public void loadData(DeptPhoneConsult phoneConsult, OnPhoneConsultEventListener onPhoneConsultEventListener) {
        // Hiding every section first means a reused card shows only the section for the new
        // status.
        hideAll();
        mOnPhoneConsultEventListener = onPhoneConsultEventListener;
        mPhoneConsult = phoneConsult;
        // The raw status code is mapped to the status enum; any value other than PAID, CALLED or
        // EXPIRED falls through to the normal section.
        PhoneConsultConstants.Status status = PhoneConsultConstants.Status.getStatusByCode(phoneConsult.getStatus());
        switch (status) {
            case PAID:
                mPaidView.setVisibility(View.VISIBLE);
                loadPaidView();
                break;
            case CALLED:
                mCalledView.setVisibility(View.VISIBLE);
                loadCalledView();
                break;
            case EXPIRED:
                mExpiredView.setVisibility(View.VISIBLE);
                loadExpiredView();
                break;
            default:
                mNormalView.setVisibility(View.VISIBLE);
                loadNormalView();
                break;
        }
    }

    /** 加载Normal状态下布局 */
    private void loadNormalView() {
        // The normal section has five tappable views; none of their callbacks receives the
        // consultation.
        TextView infoTv = (TextView) findViewById(R.id.patient_card_phone_consult_normal_info_tv);
        TextView caseTv = (TextView) findViewById(R.id.patient_card_phone_consult_normal_case_tv);
        TextView scheduleEventTv = (TextView) findViewById(R.id.patient_card_phone_consult_normal_schedule_event_tv);
        View callView = findViewById(R.id.patient_card_phone_consult_normal_call_view);
        View closeView = findViewById(R.id.patient_card_phone_consult_normal_close_view);
        // When no listener is set, this call attaches no handlers.
        if (mOnPhoneConsultEventListener != null) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatching on the view id lets one listener object serve all five views.
                    switch (v.getId()) {
                        case R.id.patient_card_phone_consult_normal_info_tv:
                            mOnPhoneConsultEventListener.onInfoClick();
                            break;
                        case R.id.patient_card_phone_consult_normal_case_tv:
                            mOnPhoneConsultEventListener.onPatientCaseClick();
                            break;
                        case R.id.patient_card_phone_consult_normal_schedule_event_tv:
                            mOnPhoneConsultEventListener.onScheduleEventClick();
                            break;
                        case R.id.patient_card_phone_consult_normal_call_view:
                            mOnPhoneConsultEventListener.onPhoneCallClick();
                            break;
                        case R.id.patient_card_phone_consult_normal_close_view:
                            mOnPhoneConsultEventListener.onCloseClick();
                            break;
                    }
                }
            };

            infoTv.setOnClickListener(onClickListener);
            caseTv.setOnClickListener(onClickListener);
            scheduleEventTv.setOnClickListener(onClickListener);
            callView.setOnClickListener(onClickListener);
            closeView.setOnClickListener(onClickListener);
        }
    }

    /** 加载Called状态下布局 */
    private void loadCalledView() {
        // In the called section, confirm, give up and recall pass the bound consultation to the
        // listener, while the close control only signals a close.
        Button confirmBtn = (Button) findViewById(R.id.patient_card_phone_consult_confirm_btn);
        Button giveUpBtn = (Button) findViewById(R.id.patient_card_phone_consult_called_give_up_btn);
        Button recallBtn = (Button) findViewById(R.id.patient_card_phone_consult_called_recall_btn);
        View cancelView = findViewById(R.id.patient_card_phone_consult_called_close_ibtn);
        if (mOnPhoneConsultEventListener != null) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.patient_card_phone_consult_confirm_btn:
                            mOnPhoneConsultEventListener.onConfirmChargeClick(mPhoneConsult);
                            break;
                        case R.id.patient_card_phone_consult_called_give_up_btn:
                            mOnPhoneConsultEventListener.onGiveUpClick(mPhoneConsult);
                            break;
                        case R.id.patient_card_phone_consult_called_recall_btn:
                            mOnPhoneConsultEventListener.onRedialClick(mPhoneConsult);
                            break;
                        case R.id.patient_card_phone_consult_called_close_ibtn:
                            mOnPhoneConsultEventListener.onCloseClick();
                            break;
                    }
                }
            };

            confirmBtn.setOnClickListener(onClickListener);
            giveUpBtn.setOnClickListener(onClickListener);
            recallBtn.setOnClickListener(onClickListener);
            cancelView.setOnClickListener(onClickListener);
        }
    }

    /** 加载Expired状态下布局 */
    private void loadExpiredView() {
        // The expired section shows a hint with the amount paid and offers ignore, notify-patient
        // and close actions.
        Button ignoreBtn = (Button) findViewById(R.id.patient_card_phone_consult_expired_ignore_btn);
        Button notifyBtn = (Button) findViewById(R.id.patient_card_phone_consult_expired_notify_patient_btn);
        ImageButton closeBtn = (ImageButton) findViewById(R.id.patient_card_phone_consult_expired_close_ibtn);
        TextView txtHint = (TextView) findViewById(R.id.patient_card_phone_consult_expired_hint_tv);

        // A null paid amount counts as 0. Otherwise the Long is passed through its decimal string
        // into Integer.valueOf, so it must fit the int range before it is converted from fen to
        // yuan.
        Long price = mPhoneConsult.getPaidInCent();
        String priceYuanStr = String.valueOf(PdUtil.priceFenConvertYuan(price == null ? 0 : Integer.valueOf("" + price)));
        // The literal text ${price} in the string resource is replaced with the string form of the
        // converted yuan amount.
        String hint = getContext().getString(R.string.text_expired_hint).replace("${price}", priceYuanStr);
        txtHint.setText(hint);

        if (mOnPhoneConsultEventListener != null) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.patient_card_phone_consult_expired_ignore_btn:
                            mOnPhoneConsultEventListener.onIgnoreClick(mPhoneConsult);
                            break;
                        case R.id.patient_card_phone_consult_expired_notify_patient_btn:
                            mOnPhoneConsultEventListener.onNotifyClick(mPhoneConsult);
                            break;
                        case R.id.patient_card_phone_consult_expired_close_ibtn:
                            mOnPhoneConsultEventListener.onCloseClick();
                            break;
                    }
                }
            };
            ignoreBtn.setOnClickListener(onClickListener);
            notifyBtn.setOnClickListener(onClickListener);
            closeBtn.setOnClickListener(onClickListener);
        }
    }

    /** 加载Paid状态下布局 */
    private void loadPaidView() {
        // The paid section shows a countdown and a call button; tapping the call button passes the
        // consultation to onDialClick.
        PhoneConsultLeftTimeView countDownView = (PhoneConsultLeftTimeView) findViewById(R.id.patient_card_phone_consult_paid_cdv);
        // Kept in a field, not a local, because onSizeInitialized animates it later.
        mCallView = findViewById(R.id.patient_card_phone_consult_paid_call_view);
        View closeView = findViewById(R.id.patient_card_phone_consult_paid_close_ibtn);
        if (mOnPhoneConsultEventListener != null) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.patient_card_phone_consult_paid_call_view:
                            mOnPhoneConsultEventListener.onDialClick(mPhoneConsult);
                            break;
                        case R.id.patient_card_phone_consult_paid_close_ibtn:
                            mOnPhoneConsultEventListener.onCloseClick();
                            break;
                    }
                }
            };
            mCallView.setOnClickListener(onClickListener);
            closeView.setOnClickListener(onClickListener);
        }
        // The countdown is registered even when no listener is set, so it can still read the
        // consultation and report its size and expiry.
        countDownView.setOnCircleCountListener(this);
    }

    @Override
    public void onSizeInitialized(int canvasWidth, int canvasHeight, RectF rectF, int strokeWidth) {
        int startTop = 0;
        int endTop = (int) ((rectF.bottom - rectF.top) / 2.0F - mCallView.getMeasuredHeight() / 2 + strokeWidth);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startTop, endTop);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The cast requires the call button to sit directly inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCallView.getLayoutParams();
                // Each frame writes the new margin back through setLayoutParams, so the button is
                // laid out again at the animated position.
                layoutParams.topMargin = value;
                mCallView.setLayoutParams(layoutParams);
            }
        });
        // Only the slide decelerates; the fade keeps the animator's default interpolator.
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mCallView, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, alphaAnimator);
        // The 800 ms set on the AnimatorSet applies to both the slide and the fade, so they finish
        // together.
        animatorSet.setDuration(800);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCallView.clearAnimation();
            }
        });
        animatorSet.start();
    }

    @Override
    public DeptPhoneConsult getPhoneConsult() {
        return mPhoneConsult;
    }

    @Override
    public void onExpired(DeptPhoneConsult phoneConsult) {
        // Hands the expired consultation to the listener as a status change. This runs whatever
        // the listener state, so the listener must be set before the countdown expires.
        mOnPhoneConsultEventListener.onStatusChange(phoneConsult);
    }

    /**
     * Callbacks that take a DeptPhoneConsult receive the consultation bound at the moment of the
     * click, not one captured when the handler was attached.
     */
    public interface OnPhoneConsultEventListener {
        /** 拨打电话按钮被点击了 */
        void onPhoneCallClick();

        /** 个人信息按钮被点击了 */
        void onInfoClick();

        /** 病历按钮被点击了 */
        void onPatientCaseClick();

        /** 拨号按钮被点击了 */
        void onDialClick(DeptPhoneConsult phoneConsult);

        /** 请求重拨按钮被点击了 */
        void onRedialClick(DeptPhoneConsult phoneConsult);

        /** 放弃按钮被点击了 */
        void onGiveUpClick(DeptPhoneConsult phoneConsult);

        /** 确认收费按钮被点击了 */
        void onConfirmChargeClick(DeptPhoneConsult phoneConsult);

        /** 忽略此事按钮被点击了 */
        void onIgnoreClick(DeptPhoneConsult phoneConsult);

        /** 通知患者按钮被点击了 */
        void onNotifyClick(DeptPhoneConsult phoneConsult);

        /** 状态改变了 */
        void onStatusChange(DeptPhoneConsult phoneConsult);

        /** 关闭按钮被点击了 */
        void onCloseClick();

        /**
         * Fired by the schedule event text in the normal section.
         */
        void onScheduleEventClick();
    }
}
