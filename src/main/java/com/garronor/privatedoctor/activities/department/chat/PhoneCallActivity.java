/*
 * Shows a call screen that links the logged-in doctor with a callee, who is either a patient or
 * another doctor. It plays a looping intro animation and passes the dial request to
 * PhoneCallPresenter. Callee data comes either from a deep-link URI's query parameters or from
 * Intent extras. initIntentData may start presenter lookups, and their callbacks
 * (queryPatientByDepartIdAndPatientId, onFriendInfoLoad) fill the to* fields and call initData,
 * which onResume also calls. For the animation, onWindowInitialized builds an AnimatorSet and
 * posts this Runnable; run sends message 0 to animHandler, whose startAnim resets the views and
 * starts the set; the set's end listener reposts after 3 seconds, so the loop runs until
 * onDestroy.
 */
package com.garronor.privatedoctor.activities.department.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.DoctorPhoneManager;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.customview.drawableview.DoubleArrowView;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.main.activity.DoctorPhoneNumberListActivity;
import com.garronor.privatedoctor.main.activity.PatientPhoneCallWaitActivity;
import com.garronor.privatedoctor.main.activity.PhoneNumberListActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.AnimUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

/**
 * 拨打电话动画界面
 */
public class PhoneCallActivity extends BaseActivity<PhoneCallPresenter> implements PhoneCallViewer, Runnable
{
    private static final String TAG = "PhoneCallActivity";

    /**
     * The name() of each constant is used as an extra key; newIntent writes PATIENT_ID, DEPART_ID
     * and the TO_* keys, and initIntentData reads those plus TO_MAIN.
     */
    public enum IntentKey {
        DEPART_ID,
        PATIENT_ID,
        TO_HEAD_URL,
        TO_PHONE,
        TO_NAME,
        TO_ID,
        URL_PHONE_CALL,
        TO_MAIN
    }

    private ImageView adBannerIv;
    /**
     * 广告信息
     */
    private BannerInfo adBannerInfo;


    private ImageView doctorHeadIv;
    private ImageView patientHeadIv;

    private ImageView logoIv;

    private TextView doctorNameTv;
    private TextView patientNameTv;
    private TextView doctorPhoneTv;
    private TextView patientPhoneTv;

    private TextView hintFreeTv;
    private TextView hintNumberHiddenTv;

    private TextView answerATv;
    private TextView answerBTv;

    /**
     * The arrow animators write stroke coordinates straight into this view's public linesPts array
     * and then invalidate it.
     */
    private DoubleArrowView arrowDav;

    /**
     * Its width is animated from its measured width down to 0 each round, and startAnim restores
     * the full width before the next round.
     */
    private View dashLineCutOffView;

    /**
     * Hidden in onCreate when there is no positive patient id or the callee is a stranger.
     */
    private TextView patientChangeTv;

    /**
     * 背景动画
     */
    private AnimatorSet animatorSet;
    /**
     * Each animator field is created once by its matching getter and reused for every round of the
     * loop.
     */
    private ObjectAnimator logoAnim;
    private ValueAnimator arrowAnim;
    private ObjectAnimator answerAAnim;
    private ObjectAnimator answerBAnim;
    private ObjectAnimator doctorHeadAnim;
    private ObjectAnimator patientHeadAnim;
    ValueAnimator dashLineCutOffAnim;
    ObjectAnimator hintFreeAnim;
    ObjectAnimator hintNumberHiddenAnim;


    /**
     * 是否由主界面进入
     */
    private boolean isToMain;

    /**
     * 是否拨打给患者
     */
    private boolean isPatientCall;

    /**
     * 虚线dash line cutoff的最大值
     */
    private int dashLineCutOffWidthMax;

    /**
     * 是否陌生人（来自url参数）
     */
    private boolean isStranger;

    /**
     * 部门id
     */
    private long departId;
    /**
     * 患者id
     */
    private long patientId;

    /**
     * 被呼叫者头像
     */
    private String toHeadUrl;

    /**
     * 被呼叫者电话
     */
    private String toPhone;

    /**
     * 被呼叫者名字
     */
    private String toName;

    /**
     * 被呼叫者id
     */
    private long toId;

    /**
     * 电话咨询id
     */
    private long consultId;

    /**
     * The patient record from the department lookup; initData uses its phone to re-derive the
     * selected number on each resume.
     */
    private BasePatient tempPatient;

    /**
     * 拨打电话的URL
     */
    private String phoneCallUrl;

    /**
     * 进入activity
     * @param patientId 拨打电话的患者
     */
    public static Intent newIntent(Context context, long patientId, long departId)
    {
        // No data URI is set, so initIntentData reads these extras; a call to a patient is decided
        // only after the patient lookup succeeds.
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.putExtra(IntentKey.PATIENT_ID.name(), patientId);
        intent.putExtra(IntentKey.DEPART_ID.name(), departId);
        return intent;
    }

    /**
     * 进入activity
     * @param toHeadUrl 被呼叫者头像
     * @param toPhone 被呼叫者电话
     * @param toName 被呼叫者名字
     * @param toId 被呼叫者id
     */
    public static Intent newIntent(Context context, String toHeadUrl, String toPhone, String toName, long toId)
    {
        // PATIENT_ID is not set, so initIntentData reads it as -1, takes the doctor-to-doctor path
        // and then reads these TO_* extras.
        Intent intent = new Intent(context, PhoneCallActivity.class);
        intent.putExtra(IntentKey.TO_HEAD_URL.name(), toHeadUrl);
        intent.putExtra(IntentKey.TO_PHONE.name(), toPhone);
        intent.putExtra(IntentKey.TO_NAME.name(), toName);
        intent.putExtra(IntentKey.TO_ID.name(), toId);
        return intent;
    }

    @Override
    protected PhoneCallPresenter newPresenter()
    {
        return new PhoneCallPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_phone_call);
        initialView();
        // The banner result is only stored by queryAdBanner; it is drawn later by initData.
        getPresenter().loadAdBanner();
        initIntentData();
        // Hides the patient number switch when there is no patient record to change numbers for.
        if (patientId <= 0 || isStranger) {
            patientChangeTv.setVisibility(View.GONE);
        }

        if (departId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    private void initIntentData()
    {
        Intent intent = getIntent();

        // A URI is present when the screen is opened by a link; it takes priority, and the extras
        // branch below is then skipped entirely.
        Uri uri = intent.getData();

        if (uri != null) {
            // Parameters are parsed in order, so one bad number skips all later ones, isStranger
            // included, while earlier values stay set; for "?patientId=5&departId=x", patientId is
            // 5, departId stays 0 and isStranger stays false.
            try {
                String uriPatientId = uri.getQueryParameter("patientId");
                if (!ValueUtils.isEmpty(uriPatientId)) {
                    patientId = Long.parseLong(uriPatientId);
                }
                String uriDepartId = uri.getQueryParameter("departId");
                if (!ValueUtils.isEmpty(uriDepartId)) {
                    departId = Long.parseLong(uriDepartId);
                }
                String uriToId = uri.getQueryParameter("doctorId");
                if (!ValueUtils.isEmpty(uriToId)) {
                    toId = Long.parseLong(uriToId);
                }
                String uriConsultId = uri.getQueryParameter("consultId");
                if (!ValueUtils.isEmpty(uriConsultId)) {
                    consultId = Long.parseLong(uriConsultId);
                }
                isStranger = uri.getBooleanQueryParameter("isStranger", false);

                // A stranger has no record to look up, so name, thumbnail and phone come straight
                // from the URI, and patientId is reused as toId.
                if (isStranger) {
                    toId = patientId;
                    toName = uri.getQueryParameter("name");
                    toHeadUrl = uri.getQueryParameter("thumbnail");
                    toPhone = uri.getQueryParameter("phone");
                } else {
                    if (toId > 0) {
                        // The doctor's details arrive later through onFriendInfoLoad.
                        getPresenter().queryDoctorFriend(toId);
                    }
                }

            } catch (NumberFormatException e) {
                Logger.e2Sys(TAG, e);
            }
		} else {

            // Missing ids read as -1, so every later "> 0" check treats them as absent.
            patientId = intent.getLongExtra(IntentKey.PATIENT_ID.name(), -1);
            departId = intent.getLongExtra(IntentKey.DEPART_ID.name(), -1);
            isToMain = intent.getBooleanExtra(IntentKey.TO_MAIN.name(), false) ;
        }
		
		// For example, consultId 42 gives "/phone/42/consult"; the URL is passed to the
		// presenter's dialPhone and to the wait screen.
		if (consultId > 0) {
            phoneCallUrl = "/phone/{consultId}/consult".replace("{consultId}", String.valueOf(consultId));
        } else {
            phoneCallUrl = "/doctor/call";
        }

        // A known patient's details and the isPatientCall flag are set later by the lookup
        // callback; the return keeps the TO_* extras from overwriting them.
        if (patientId > 0) {

            if (!isStranger) {
                getPresenter().queryPatientByDepartIdAndPatientId(departId, patientId);
            } else {
                isPatientCall = false;
            }
            return;
        }

        // 医生间通过url或者其他途径进入
        isPatientCall = false;
        // A positive toId here came from the URI's doctorId, and its friend lookup is already
        // pending, so the extras are not read.
        if (toId > 0) {
            return;
        }
        this.toHeadUrl = intent.getStringExtra(IntentKey.TO_HEAD_URL.name());
        this.toPhone = intent.getStringExtra(IntentKey.TO_PHONE.name());
        this.toName = intent.getStringExtra(IntentKey.TO_NAME.name());
        // The extras branch runs only without a URI; a URI that carries no usable ids also ends
        // here, with extras that are normally absent.
        this.toId = intent.getLongExtra(IntentKey.TO_ID.name(), 0);
    }

    private void initialView()
    {
        adBannerIv = (ImageView) findViewById(R.id.patient_phone_call_ad_iv);

        doctorHeadIv = (ImageView) findViewById(R.id.patient_phone_call_doctor_head_iv);
        patientHeadIv = (ImageView) findViewById(R.id.patient_phone_call_patient_head_iv);
        logoIv = (ImageView) findViewById(R.id.patient_phone_call_logo_iv);

        doctorNameTv = (TextView) findViewById(R.id.patient_phone_call_doctor_name_tv);
        patientNameTv = (TextView) findViewById(R.id.patient_phone_call_patient_name_tv);
        doctorPhoneTv = (TextView) findViewById(R.id.patient_phone_call_doctor_phone_tv);
        patientPhoneTv = (TextView) findViewById(R.id.patient_phone_call_patient_phone_tv);

        hintFreeTv = (TextView) findViewById(R.id.patient_phone_call_hint_free_tv);
        hintNumberHiddenTv = (TextView) findViewById(R.id.patient_phone_call_hint_number_hidden_tv);

        answerATv = (TextView) findViewById(R.id.patient_phone_call_answer_tag_a_tv);
        answerBTv = (TextView) findViewById(R.id.patient_phone_call_answer_tag_b_tv);

        arrowDav = (DoubleArrowView) findViewById(R.id.patient_phone_call_arrow_dav);

        dashLineCutOffView = findViewById(R.id.patient_phone_call_patient_dash_line_cutoff_iv);

        patientChangeTv = (TextView) findViewById(R.id.patient_phone_call_patient_change_phone_tv);

        // These four ids are the cases handled in onClick.
        addOnClickListener(R.id.patient_phone_call_call_view,
                R.id.patient_phone_call_doctor_change_phone_tv,
                R.id.patient_phone_call_patient_change_phone_tv,
                R.id.patient_phone_call_ad_iv);
    }

    private void initData()
    {

        // The banner shows only when banner info has arrived and has a non-empty picture URL;
        // otherwise its view is removed from layout.
        if(adBannerInfo != null && !ValueUtils.isEmpty(adBannerInfo.getPic())) {
            adBannerIv.setVisibility(View.VISIBLE);

            Picasso.with(this)
                    .load(adBannerInfo.getPic())
                    .placeholder(R.drawable.ic_default_pic)
                    .into(adBannerIv);

        } else {
            adBannerIv.setVisibility(View.GONE);
        }

        // The doctor side always shows the logged-in user, cropped, rounded and resized to 45 dp
        // square.
        Picasso.with(this)
                .load(ApplicationManager.getLoginUser().getThumbnail())
                .centerCrop()
                .placeholder(R.drawable.default_head)
                .transform(XRGlobalInstance.getRoundedTransformation())
                .resize(Utils.dip2px(this, 45), Utils.dip2px(this, 45))
                .into(doctorHeadIv);
        doctorNameTv.setText(ApplicationManager.getLoginUser().getName());

        patientNameTv.setText(toName);
        DoctorPhoneManager doctorPhoneManager = new DoctorPhoneManager();
        // Runs on every resume, so the doctor number shown is reset to the manager's value each
        // time.
        doctorPhoneTv.setText(doctorPhoneManager.getDoctorPhone());

        // Once a patient record is loaded, the number to call is whatever getSelected returns for
        // this patient and department, given the record's phone.
        if (patientId > 0 && tempPatient != null) {
            toPhone = getPresenter().getSelected(patientId, departId, tempPatient.getPhone()).getPhone();
        }
        updatePatientUI();
    }

    private void updatePatientUI()
    {
        patientPhoneTv.setText(toPhone);
        // With no head URL, no image is loaded and the view keeps its current drawable.
        if (!ValueUtils.isEmpty(this.toHeadUrl)) {
            Picasso.with(this)
                    .load(this.toHeadUrl)
                    .centerCrop()
                    .placeholder(R.drawable.default_head)
                    .transform(XRGlobalInstance.getRoundedTransformation())
                    .resize(Utils.dip2px(this, 45), Utils.dip2px(this, 45))
                    .into(patientHeadIv);
        }
    }

    /**
     * The arrow and dash-line animators read view sizes, which are zero before layout, so the set
     * is built here and not in onCreate.
     */
    @Override
    public void onWindowInitialized()
    {
        super.onWindowInitialized();

        // 播放动画
        animatorSet = new AnimatorSet();
        // Each getter returns its cached instance, so the repeated play calls refer to the same
        // nodes.
        animatorSet.play(getLogoAnim());
        // Timeline: logo 0–1000 ms, arrow 1000–1500, then answer tags (500 ms) and heads (2000 ms)
        // start together at 1500; the dash line follows answer A at 2000–3200, and both hints fade
        // in at 3200–4400, after which the heads have already ended at 3500.
        animatorSet.play(getLogoAnim()).before(getArrowAnim());
        animatorSet.play(getArrowAnim()).before(getAnswerAAnim());
        animatorSet.play(getArrowAnim()).before(getDoctorHeadAnim());
        animatorSet.play(getArrowAnim()).before(getPatientHeadAnim());
        animatorSet.play(getAnswerAAnim()).with(getAnswerBAnim());
        animatorSet.play(getDoctorHeadAnim()).with(getAnswerAAnim());
        animatorSet.play(getPatientHeadAnim()).with(getDoctorHeadAnim());
        animatorSet.play(getAnswerAAnim()).before(getDashLineCutOffAnim());
        animatorSet.play(getDashLineCutOffAnim()).before(getHintFreeAnim());
        animatorSet.play(getHintFreeAnim()).with(getHintNumberHiddenAnim());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 背景动画一轮播放完成后停顿3秒
                animHandler.postDelayed(PhoneCallActivity.this, 3000);
            }
        });
        // The first round is posted, so it starts on a later main-loop pass; run() then hands it
        // to animHandler.
        animHandler.post(this);
    }

    @Override
    protected void onResume()
    {
        Logger.d(TAG, "onResume...");
        super.onResume();
        // Re-renders banner, doctor and callee on each resume, including after a number list
        // returns.
        initData();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.patient_phone_call_call_view:

                // Without a callee number the dial request never reaches the presenter.
                if (ValueUtils.isEmpty(toPhone)) {
                    showInfoDialog(getString(R.string.xr_no_phone));
                } else {
                    getPresenter().dialPhone(this.toPhone, this.toId, phoneCallUrl, toName, toHeadUrl, departId, isPatientCall);
                }
                break;

            // 切换患者(医生)的联系方式
            case R.id.patient_phone_call_doctor_change_phone_tv:
            {
                // The chosen number comes back in onActivityResult under
                // REQUEST_CHANGE_PHONE_NUMBER.
                Intent intent = new Intent(this, DoctorPhoneNumberListActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_PHONE_NUMBER);
                break;
            }
            case R.id.patient_phone_call_patient_change_phone_tv:
            {
                Intent intent = PhoneNumberListActivity.newIntent(this, patientId, departId);
                startActivityForResult(intent, REQUEST_CHANGE_PATIENT_PHONE);
                break;
            }

            case R.id.patient_phone_call_ad_iv:
                // The tap is logged before routing to the banner's URL.
                EventLogUtil.getInstance().activityEventLog("PhoneCallsAdEvent");
                Route.to(this, adBannerInfo.getUrl());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.d(TAG, "onActivityResult...");

        super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed picks are ignored before data is read, so a null data Intent is
		// never touched on that path.
		if (Activity.RESULT_OK != resultCode) {
            return;
        }
		
        switch (requestCode) {
            case REQUEST_CHANGE_PHONE_NUMBER:
            {
                // This local toPhone shadows the field, so only the displayed text changes here.
                String toPhone = data.getStringExtra(DoctorPhoneNumberListActivity.IntentKey.RESULT_CONTENT.name());

                if (ValueUtils.isEmpty(toPhone)) {
                    showToastMessage("选择的号码无效");
                    return;
                }
                doctorPhoneTv.setText(toPhone);
                break;
            }
            case REQUEST_CHANGE_PATIENT_PHONE:
            {
                String toPhone = data.getStringExtra(PhoneNumberListActivity.IntentKey.RESULT_CONTENT.name());

                if (ValueUtils.isEmpty(toPhone)) {
                    showToastMessage("选择的号码无效");
                    return;
                }
                patientPhoneTv.setText(toPhone);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the repeating loop; the set is cancelled first because its end listener posts
        // the next round, which is then removed along with any pending restart.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animHandler.removeCallbacks(this);
        // Removes the message that run() may already have sent, which would otherwise call
        // startAnim after destruction.
        animHandler.removeMessages(0);
    }

    /**
     * Request codes that tell onActivityResult which number list returned.
     */
    public static final int REQUEST_CHANGE_PHONE_NUMBER = 1;
    public static final int REQUEST_CHANGE_PATIENT_PHONE = 2;

    /**
     * Created with the no-argument Handler while the activity is being built on the main thread,
     * so messages run on that thread's looper; every message, whatever its what value, starts one
     * round.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            startAnim();
        }
    };

    @Override
    public void run()
    {
        // animHandler运行在主线程，可以在里面更新ui
        animHandler.sendEmptyMessage(0);
    }

    /**
     * Undoes what the previous round left: the dash line is back at full width, the labels that
     * fade in are hidden again (their start listeners show them), and the arrow points are cleared
     * before the set restarts.
     */
    private void startAnim()
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dashLineCutOffView.getLayoutParams();
        lp.width = dashLineCutOffWidthMax;
        dashLineCutOffView.setLayoutParams(lp);
        answerATv.setVisibility(View.GONE);
        answerBTv.setVisibility(View.GONE);
        hintFreeTv.setVisibility(View.GONE);
        hintNumberHiddenTv.setVisibility(View.GONE);
        arrowDav.zeroLinesPts();
        animatorSet.start();
    }

    private ObjectAnimator getLogoAnim()
    {
        if (logoAnim == null) {
            // Rotation keyframes come from AnimUtils.generateShakeRate(10, 30) and play over one
            // second.
            logoAnim = ObjectAnimator.ofFloat(logoIv,
                                              "rotation",
                                              AnimUtils.generateShakeRate(10, 30));
            logoAnim.setDuration(1000);
        }
        return logoAnim;
    }

    private ObjectAnimator getHintFreeAnim()
    {
        if (hintFreeAnim == null) {
            // Fades from transparent to opaque over 1.2 s; the view is made visible on start
            // because startAnim leaves it GONE.
            hintFreeAnim = ObjectAnimator.ofFloat(hintFreeTv,
                    "alpha", 0.f, 1.f);
            hintFreeAnim.setDuration(1200);
            hintFreeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hintFreeTv.setVisibility(View.VISIBLE);
                }
            });
        }
        return hintFreeAnim;
    }

    private ObjectAnimator getHintNumberHiddenAnim()
    {
        if (hintNumberHiddenAnim == null) {
            // Same fade as the free hint, and the set plays the two together.
            hintNumberHiddenAnim = ObjectAnimator.ofFloat(hintNumberHiddenTv,
                    "alpha", 0.f, 1.f);
            hintNumberHiddenAnim.setDuration(1200);
            hintNumberHiddenAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hintNumberHiddenTv.setVisibility(View.VISIBLE);
                }
            });
        }
        return hintNumberHiddenAnim;
    }

    private ValueAnimator getDashLineCutOffAnim()
    {
        if (dashLineCutOffAnim == null) {
            // The width is captured once, at first build; the set is built after layout, so this
            // is the measured width, e.g. 300 px, animated down to 0 over 1.2 s.
            dashLineCutOffWidthMax = dashLineCutOffView.getWidth();
            dashLineCutOffAnim = ValueAnimator.ofInt(
                    dashLineCutOffWidthMax, 0);
            dashLineCutOffAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    // Each frame writes the animated width into the layout params and re-applies
                    // them so the view is measured again at the new size.
                    Integer width = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams lp =
                            (LinearLayout.LayoutParams) dashLineCutOffView.getLayoutParams();
                    lp.width = width;
                    dashLineCutOffView.setLayoutParams(lp);
                    dashLineCutOffView.invalidate();
                }
            });
            dashLineCutOffAnim.setDuration(1200);
        }
        return dashLineCutOffAnim;
    }

    private ObjectAnimator getAnswerAAnim()
    {
        if (answerAAnim == null) {
            // A 500 ms fade-in; it is the node that the dash-line cut-off waits on.
            answerAAnim = ObjectAnimator.ofFloat(answerATv,
                                                 "alpha", 0.f, 1.f);
            answerAAnim.setDuration(500);
            answerAAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    answerATv.setVisibility(View.VISIBLE);
                }
            });
        }
        return answerAAnim;
    }

    private ObjectAnimator getAnswerBAnim()
    {
        if (answerBAnim == null) {
            // Plays together with answer A and uses the same timing.
            answerBAnim = ObjectAnimator.ofFloat(answerBTv,
                    "alpha", 0.f, 1.f);
            answerBAnim.setDuration(500);
            answerBAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    answerBTv.setVisibility(View.VISIBLE);
                }
            });
        }
        return answerBAnim;
    }

    private ObjectAnimator getDoctorHeadAnim()
    {
        if (doctorHeadAnim == null) {
            // A 2 s rotation shake whose keyframes come from AnimUtils.generateShakeRate(15, 15).
            doctorHeadAnim = ObjectAnimator.ofFloat(doctorHeadIv,
                                                    "rotation",
                                                    AnimUtils.generateShakeRate(15, 15));
            doctorHeadAnim.setDuration(2000);
        }
        return doctorHeadAnim;
    }

    private ObjectAnimator getPatientHeadAnim()
    {
        if (patientHeadAnim == null) {
            // Same shake as the doctor head, started at the same moment.
            patientHeadAnim = ObjectAnimator.ofFloat(patientHeadIv,
                    "rotation",
                    AnimUtils.generateShakeRate(15, 15));
            patientHeadAnim.setDuration(2000);
        }
        return patientHeadAnim;
    }

    private ValueAnimator getArrowAnim()
    {
        if (arrowAnim == null) {
            // getWidth()/2 is integer division, so an odd width rounds down. Example: width 900
            // and height 40 give halfWidth 450, dashStartX 900*4.3/9 = 430 and xn = 390.
            final float halfWidth = arrowDav.getWidth()/2;
            final float arrowStartRate = 4.3f;
            final float dashStartX = arrowDav.getWidth() * arrowStartRate / 9f;
            final float x0 = dashStartX;
            final float y0 = 0;
            final float xn = dashStartX - arrowDav.getHeight();
            // x runs from x0 down to xn over 500 ms, so each stroke grows by as much as the view
            // is high.
            arrowAnim = ValueAnimator.ofFloat(x0, xn);
            arrowAnim.setDuration(500);
            arrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    // tan(45°) is 1, so y equals x0 - curX and the left stroke runs diagonally
                    // down-left: at the end it spans (430,0) to (390,40). Indices 4–7 mirror it
                    // across halfWidth, to (470,0)–(510,40).
                    Float curX = (Float) animation.getAnimatedValue();
                    // y = tang * (x0 - x)
                    arrowDav.linesPts[0] = x0;
                    arrowDav.linesPts[1] = y0;
                    arrowDav.linesPts[2] = curX;
                    arrowDav.linesPts[3] = (float) ((x0 - curX) / Math.tan((45.0 * Math.PI) / 180.0));
                    arrowDav.linesPts[4] = halfWidth + (halfWidth - x0);
                    arrowDav.linesPts[5] = y0;
                    arrowDav.linesPts[6] = halfWidth + (halfWidth - curX);
                    arrowDav.linesPts[7] = arrowDav.linesPts[3];

                    arrowDav.invalidate();
                }
            });
            arrowAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Adds a head at the lower end of each stroke, as two segments of XL = 5 dp
                    // starting 1 dp inside the tip, one up and one to the right; at density 2 the
                    // left corner is (392,38), going up to (392,28) and right to (402,38).
                    int XL = 5;
                    arrowDav.linesPts[8] = xn + Utils.dip2px(PhoneCallActivity.this, 1);
                    arrowDav.linesPts[9] = (float) ((x0 - xn) / Math.tan((45.0 * Math.PI) / 180.0)) - Utils.dip2px(PhoneCallActivity.this, 1);
                    arrowDav.linesPts[10] = arrowDav.linesPts[8];
                    arrowDav.linesPts[11] = arrowDav.linesPts[9] - Utils.dip2px(PhoneCallActivity.this, XL);
                    arrowDav.linesPts[12] = arrowDav.linesPts[8];
                    arrowDav.linesPts[13] = arrowDav.linesPts[9];
                    arrowDav.linesPts[14] = arrowDav.linesPts[12] + Utils.dip2px(PhoneCallActivity.this, XL);
                    arrowDav.linesPts[15] = arrowDav.linesPts[9];
                    // Indices 16–23 mirror the four head points across halfWidth; 392 becomes 508
                    // and 402 becomes 498.
                    arrowDav.linesPts[16] = reveralLength(halfWidth, arrowDav.linesPts[8]);
                    arrowDav.linesPts[17] = arrowDav.linesPts[9];
                    arrowDav.linesPts[18] = reveralLength(halfWidth, arrowDav.linesPts[10]);
                    arrowDav.linesPts[19] = arrowDav.linesPts[11];
                    arrowDav.linesPts[20] = reveralLength(halfWidth, arrowDav.linesPts[12]);
                    arrowDav.linesPts[21] = arrowDav.linesPts[13];
                    arrowDav.linesPts[22] = reveralLength(halfWidth, arrowDav.linesPts[14]);
                    arrowDav.linesPts[23] = arrowDav.linesPts[15];
                    arrowDav.invalidate();
                }
            });
        }
        return arrowAnim;
    }

    /**
     * Reflects x across midline; midline 450 and x 392 give 508.
     */
    private float reveralLength(float midline, float x)
    {
        return midline + (midline - x);
    }

    @Override
    public void queryAdBanner(BannerInfo bannerInfo) {
        this.adBannerInfo = bannerInfo;
    }

    @Override
    public void dialPhone(String silentPhone, long id) {
        // Opens the wait screen with the number and id passed in, along with every callee field
        // and the call URL gathered here.
        startActivity(PatientPhoneCallWaitActivity.getNewIntent(this,
                silentPhone,
                departId,
                id,
                isToMain,
                toHeadUrl,
                toPhone,
                toName,
                toId,
                phoneCallUrl));
    }

    @Override
    public void queryPatientByDepartIdAndPatientId(BasePatient tempPatient) {
        // A found patient makes this a patient call; a missing one shows a message and closes the
        // screen.
        if (tempPatient != null) {
            isPatientCall = true;
            this.tempPatient = tempPatient;
            toHeadUrl = tempPatient.getThumbnail();
            toPhone = tempPatient.getPhone();
            toName = tempPatient.getDisplayName();
            toId = tempPatient.getId();

            // The record's phone is replaced with the presenter's selected number, and initData
            // repeats the same selection.
            toPhone = getPresenter().getSelected(patientId, departId, this.tempPatient.getPhone()).getPhone();
            updatePatientUI();
            initData();
        } else {
            showToastMessage("患者不存在");
            finish();
        }
    }

    @Override
    public void onFriendInfoLoad(Friend friend) {
        // A missing doctor closes the screen; otherwise its fields fill the callee, while toId
        // keeps the doctorId from the URI.
        if (friend == null) {
            finish();
        } else {
            this.toHeadUrl = friend.getThumbnail();
            this.toPhone = friend.getPhone();
            this.toName = friend.getName();
            initData();
        }
    }
}
