/*
 * A card view that inflates a layout holding paid, called, expired and normal sub-layouts and acts
 * as the LeftTimeCallback for a PhoneConsultLeftTimeView. It hands out the current PhoneConsult,
 * stores each change and forwards it to an optional ConsultCallback. Once the remaining-time area
 * is measured, it runs an 800 ms animation that fades animatedView in while counting an offset up
 * to a value derived from that area.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.patient.chat.view.PhoneConsultLeftTimeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Phone consult view.
 */
public class PhoneConsultView extends LinearLayout implements PhoneConsultLeftTimeView.LeftTimeCallback<PhoneConsult> {

    /**
     * Paid layout.
     */
    private View paidLayout;

    /**
     * Called layout.
     */
    private View calledLayout;

    /**
     * Expired layout.
     */
    private View expiredLayout;

    /**
     * Normal layout.
     */
    private View normalLayout;


    /**
     * Current phone consult.
     */
    private PhoneConsult phoneConsult;

    /**
     * Receives each consult passed to onPhoneConsultChanged, and may stay null.
     */
    private ConsultCallback callback;


    /**
     * Constructor
     *
     * @param context context
     */
    public PhoneConsultView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attr
     */
    public PhoneConsultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    attr
     * @param defStyle def style
     */
    public PhoneConsultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Constructor
     *
     * @param context       context
     * @param attrs         attr
     * @param defStyleAttr  def attr style
     * @param defStyleRes   def style res
     */
    public PhoneConsultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        // These params are set before inflating, so the card fills its parent's width and wraps
        // its height unless a parent assigns other params when adding it.
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.chat_patient_view_card_phone_consult, this);
        paidLayout = findViewById(R.id.vs_layout_paid);
        calledLayout = findViewById(R.id.vs_layout_called);
        expiredLayout = findViewById(R.id.vs_layout_expired);
        normalLayout = findViewById(R.id.vs_layout_normal);
    }

    /**
     * Must be assigned before onLeftTimeMeasured runs, since both animations read or target it.
     */
    View animatedView;

    @Override
    public void onLeftTimeMeasured(int type , int left, RectF rc, int measuredHeight) {
        // The target offset is half the rect's height, minus half of animatedView's height using
        // integer division, plus measuredHeight. For example, a rect 200 tall, a view 41 tall and
        // measuredHeight 30 give 100 - 20 + 30 = 110. Each frame's value goes to
        // ConsultAnimatorUpdateListener.
        ValueAnimator anim = ValueAnimator.ofInt(0, (int) ((rc.bottom - rc.top) / 2 - (animatedView.getMeasuredHeight()/2) + measuredHeight));
        anim.addUpdateListener(new ConsultAnimatorUpdateListener(this));

         /* VELOCITY DECELERATION */
        anim.setInterpolator(new DecelerateInterpolator());

        // Fades animatedView from fully transparent to opaque alongside the offset.
        ObjectAnimator move = ObjectAnimator.ofFloat(animatedView, "alpha", 0f, 1f);


        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, move);

        // The set's 800 ms duration applies to both child animators. Only the offset animator
        // decelerates; the fade keeps its default interpolator.
        animSet.setDuration(800);
        animSet.addListener(new ConsultAnimatorListener(this));
        animSet.start();
    }

    @Override
    public PhoneConsult getPhoneConsult() {
        return phoneConsult;
    }

    public interface ConsultCallback{
        void onConsultSelected(PhoneConsult phoneConsult);
    }

    @Override
    public void onPhoneConsultChanged(PhoneConsult phoneConsult) {
        // The consult is stored first, so getPhoneConsult returns it even when no callback is set.
        this.phoneConsult = phoneConsult;
        // callback is optional; the change is only forwarded when one is set.
        if (callback != null) {
            callback.onConsultSelected(phoneConsult);
        }
    }
}
