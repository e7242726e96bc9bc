/*
 * Shows a small, dimmed, centered alert window with a picture and a button. The picture URL,
 * button label and target web URL come from the extras that newIntent puts on the launch intent.
 * onCreate sets the window attributes, inflates the layout, reads the extras and binds the views.
 * It then scales the content in over 500 ms. When that ends, a looping set of pulse, scale and
 * spin animations starts on the light images and runs until onDestroy cancels it. Tapping the
 * button routes to the web URL and closes the alert.
 */
package com.garronor.privatedoctor.activities.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.Utils;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

public class ScoreAlertActivity extends BaseActivity {
    /**
     * These keys are shared by newIntent and initParams, so a key changed on one side alone makes
     * the alert read null for that value.
     */
    private static final String PARAMS_PIC_URL = "pic_url";
    private static final String PARAMS_BUTTON_TEXT = "button_text";
    private static final String PARAMS_WEB_URL = "web_url";

    /**
     * Each of the three values is null when its extra is absent. An empty picture URL or label
     * keeps the layout's own image or text.
     */
    private String mPicUrl;

    private String mBtnText;

    private String mWebUrl;

    private TextView mMyScore;

    private ImageView scatterLight;
    private ImageView mHaloLight;
    private View scoreContent;
    /**
     * Set only after the pop-in ends, so it is null if the activity is destroyed before then. It
     * is null again after onDestroy.
     */
    private AnimatorSet mLoopAnimatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowParam();
        setContentView(R.layout.score_alert_activity);
        // Must run before initViews, which reads mPicUrl and mBtnText.
        initParams();
        initViews();
        // Runs after initViews because it animates scoreContent, which is looked up there.
        stageAnimator();
    }

    private void initViews() {
        mMyScore = (TextView) findViewById(R.id.btn_xr_score);
        scatterLight = (ImageView)findViewById(R.id.iv_scatter_light);
        mHaloLight = (ImageView) findViewById(R.id.iv_halo);
        scoreContent = findViewById(R.id.rl_content);
        ImageView ivCircle = (ImageView)findViewById(R.id.iv_circle);
        // The value from Utils.dip2px for 210 is used as both width and height. The picture is
        // resized into that square, and centerInside keeps its aspect ratio so neither side
        // exceeds it.
        int picWidth = Utils.dip2px(this, 210);
        if (!TextUtils.isEmpty(mPicUrl)) {
            Picasso.with(this).load(mPicUrl).resize(picWidth,picWidth).centerInside().into(ivCircle);
        }
        if (!TextUtils.isEmpty(mBtnText)) {
            mMyScore.setText(mBtnText);
        }
        // Only the score button is routed to onClick.
        addOnClickListener(R.id.btn_xr_score);
    }

    private void initWindowParam() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        // dimAmount is on a 0 to 1 scale, so 0.6 darkens the content behind the alert by a bit
        // more than half.
        lp.dimAmount = 0.6f;
        lp.format = PixelFormat.TRANSLUCENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void finish() {
        // Every close path posts the reminder-finish event here, so button clicks and back presses
        // do not post it themselves.
        XREventBufferHandler.post(XRStanza.EVENT_REMINDER_FINISH);
        super.finish();
    }


    private void initParams() {
        Intent intent = getIntent();
        mPicUrl = intent.getStringExtra(PARAMS_PIC_URL);
        mBtnText = intent.getStringExtra(PARAMS_BUTTON_TEXT);
        mWebUrl = intent.getStringExtra(PARAMS_WEB_URL);
    }

    /**
     * All six animators repeat forever until the set is cancelled when the activity is destroyed.
     */
    private void startAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each 560 ms cycle goes 1 → 0.2 → 1, so the image fades and recovers within one cycle and
        // restarts at full opacity without a jump.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(scatterLight, "alpha", 1f, 0.20f, 1f);
        alpha.setDuration(560);
        alpha.setRepeatCount(2);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        // 0 to 359 degrees with a linear interpolator gives constant speed. One turn takes 6720
        // ms, which is exactly 12 of the 560 ms pulse cycles, so the spin and pulses stay in step.
        ObjectAnimator rotation=ObjectAnimator.ofFloat(scatterLight,"rotation",0f,359f).setDuration(6720);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ObjectAnimator.INFINITE);

        // The values run 1 → 0.9 → 1, which is symmetric, so REVERSE mode plays the same
        // shrink-and-grow each cycle.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(scatterLight, "scaleX", 1f, 0.9f,1f);
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorX.setDuration(560);

        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(scatterLight, "scaleY", 1f, 0.9f,1f);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimatorY.setDuration(560);

        // The halo shrinks further than the scatter light (0.85 against 0.9) on the same 560 ms
        // cycle.
        ObjectAnimator objectAnimatorHx = ObjectAnimator.ofFloat(mHaloLight, "scaleX", 1f, 0.85f, 1f);
        objectAnimatorHx.setDuration(560);
        objectAnimatorHx.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorHx.setRepeatMode(ValueAnimator.REVERSE);

        // This animator drives scaleY, pairing with objectAnimatorHx so the halo scales evenly in
        // both axes.
        ObjectAnimator haloAlpha = ObjectAnimator.ofFloat(mHaloLight, "scaleY", 1f, 0.85f, 1f);
        haloAlpha.setDuration(560);
        haloAlpha.setRepeatCount(ValueAnimator.INFINITE);
        haloAlpha.setRepeatMode(ValueAnimator.REVERSE);
        // play().with() chains all six animators to start at the same moment when the set starts.
        animatorSet.play(objectAnimatorX).with(objectAnimatorY).with(alpha).with(rotation).with(objectAnimatorHx).with(haloAlpha);
        // Kept so onDestroy can cancel the set. Without the cancel, the infinite animators would
        // keep running on the views.
        mLoopAnimatorSet = animatorSet;
        animatorSet.start();
    }
    private void stageAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The content grows from zero size to full size on both axes at once.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(scoreContent, "scaleX", 0f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(scoreContent, "scaleY", 0f, 1f);
        animatorSet.playTogether(animator1, animator2);
        // The set's duration applies to both child animators, so each takes 500 ms.
        animatorSet.setDuration(500);
        animatorSet.start();

        // The end callback comes 500 ms after start, so registering it right after start() still
        // receives it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // No loop starts once the alert is closing; onDestroy may already have run.
                if (!isFinishing()) {
                    startAnimator();
                }
            }
        });
    }

    /**
     * Any argument may be null. The activity then falls back to the layout's image or text, and
     * routes with a null URL.
     */
    public static Intent newIntent(Context context, String picUrl, String buttonText, String webUrl) {
        Intent intent = new Intent(context, ScoreAlertActivity.class);
        intent.putExtra(PARAMS_PIC_URL, picUrl);
        intent.putExtra(PARAMS_BUTTON_TEXT, buttonText);
        intent.putExtra(PARAMS_WEB_URL, webUrl);
        return intent;
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // This alert runs without a presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before the pop-in ends, when no loop was
        // started.
        if (mLoopAnimatorSet != null) {
            mLoopAnimatorSet.cancel();
            mLoopAnimatorSet = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xr_score:
                // Routing is started before finish, so the reminder-finish event is posted after
                // the route call.
                Route.to(this, mWebUrl);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() calls finish(), which posts the event.
        super.onBackPressed();
    }
}
