/*
 * Runs the doctor-to-patient free call screen. It finds out who is being called, shows both
 * parties' heads, names and phone numbers, plays a chained intro animation, and on request asks
 * the server to connect the call. The callee comes from a stored Patient when a positive
 * PATIENT_ID extra is given, and from the TO_* extras otherwise. After the window is initialized,
 * the lazily built animators are wired into one AnimatorSet. The activity then posts itself to the
 * handler, and run() sends message 0 to ActivityHandler. resetViews puts the views back in their
 * starting state and restarts the set. The call button queues an ApiRequest to callUrl, and its
 * outcome goes to CallSuccessListener or CallErrorListener.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.DoctorPhoneManager;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.network.http.response.common.PhoneCallResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.customview.toast.ToastUtil;
import com.garronor.privatedoctor.customview.drawableview.DoubleArrowView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.AnimUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

/**
 * Implements Runnable so that it can post itself to its own handler. run() is the first step after
 * the window is initialized.
 */
public class PhoneCallActivity extends BaseActivity  implements Runnable {
    public static final String TAG = PhoneCallActivity.class.getSimpleName();
    private TextView patientPhoneTv;
    private TextView doctorPhoneTv;
    private TextView patientNameTv;
    private TextView doctorNameTv;
    private ImageView patientHeadIv;
    private ImageView doctorHeadIv;
    private ImageView logoIv;
    TextView freeHintTv;
    TextView hiddenNumberTv;
    View dashLineView;
    private AnimatorSet animatorSet;
    private ObjectAnimator logoRotateAnimator;
    private ObjectAnimator patientHeadAnimator;
    private ObjectAnimator doctorHeadAnimator;
    TextView answerTagATv;
    TextView answerTagBTv;
    DoubleArrowView arrowView;
    private ValueAnimator arrowAnimator;
    private ObjectAnimator answerTagAAnimator;
    private ObjectAnimator answerTagBAnimator;
    private int dashLineWidth;
    ValueAnimator dashLineAnimator;
    ObjectAnimator freeHintAnimator;
    ObjectAnimator hiddenNumberAnimator;
    /**
     * Message 0, sent from run(), goes to this handler. onDestroy removes both the posted runnable
     * and that message.
     */
    Handler handler = new ActivityHandler(this);
    long patientId;
    long toUserId;
    String patientHeadUrl;
    String patientPhone;
    String patientName;
    /**
     * Stays -1 unless the extras path is taken and DEPARTMENT_ID is present.
     */
    long departmentId = -1L;
    boolean toMain;
    /**
     * Comes from the URL_PHONE_CALL extra, or "/api/doctor/call" when that extra is absent.
     */
    private String callUrl;

    @Override
    protected AbstractPresenter newPresenter() {
        // Delegates to createPresenter so a subclass can supply a presenter by overriding it.
        return createPresenter();
    }

    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        // logo shake, then arrow, then head shakes with answer tags, then dash line cut and hints
        animatorSet = new AnimatorSet();
        animatorSet.play(getLogoRotateAnimator());
        // Each play(x) returns a builder anchored at x. The getters cache their animators, so
        // every call names the same instance and links nodes of one graph. With logo 1000 ms and
        // arrow 500 ms, the tags and heads start at 1500 ms, the dash line at 2000 ms, the hints
        // at 3200 ms, and everything ends at 4400 ms.
        animatorSet.play(getLogoRotateAnimator()).before(getArrowAnimator());
        animatorSet.play(getArrowAnimator()).before(getAnswerTagAAnimator());
        animatorSet.play(getArrowAnimator()).before(getDoctorHeadAnimator());
        animatorSet.play(getArrowAnimator()).before(getPatientHeadAnimator());
        // These with() links chain tag A, tag B, the doctor head and the patient head so that all
        // four start together once the arrow ends.
        animatorSet.play(getAnswerTagAAnimator()).with(getAnswerTagBAnimator());
        animatorSet.play(getDoctorHeadAnimator()).with(getAnswerTagAAnimator());
        animatorSet.play(getPatientHeadAnimator()).with(getDoctorHeadAnimator());
        // The dash line waits only for the 500 ms tag fade, so it overlaps the 2000 ms head
        // shakes.
        animatorSet.play(getAnswerTagAAnimator()).before(getDashLineAnimator());
        animatorSet.play(getDashLineAnimator()).before(getFreeHintAnimator());
        animatorSet.play(getFreeHintAnimator()).with(getHiddenNumberAnimator());
        // getArrowAnimator and getDashLineAnimator, called above, read view sizes on their first
        // call, so this setup relies on the layout having been measured by now.
        animatorSet.addListener(new ChainListener(this));
        // Deferring through post lets the set start from the message loop rather than inside this
        // callback.
        handler.post(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_phone_call);
        bindViews();
        Intent intent = getIntent();
        // -1 marks the extra as absent. Only a value above zero selects the stored-patient path
        // below.
        patientId = intent.getLongExtra(ExtraKey.PATIENT_ID.name(), -1L);
        callUrl = intent.getStringExtra(ExtraKey.URL_PHONE_CALL.name());
        if (callUrl == null)
            callUrl = "/api/doctor/call";
        toMain = intent.getBooleanExtra(ExtraKey.TO_MAIN.name(), false);
        if (patientId > 0) {
            // Name, phone, head URL and toUserId all come from the stored record. The TO_* extras
            // and DEPARTMENT_ID are ignored on this path.
            Patient patient = ManagerFactory.getManager(PatientManager.class).queryByPatientId(patientId);
            patientHeadUrl = patient.getThumbnail();
            patientPhone = patient.getPhone();
            patientName = patient.getDisplayName();
            toUserId = patient.getId();
        } else {
            patientHeadUrl = intent.getStringExtra(ExtraKey.TO_HEAD_URL.name());
            patientPhone = intent.getStringExtra(ExtraKey.TO_PHONE.name());
            patientName = intent.getStringExtra(ExtraKey.TO_NAME.name());
            // Defaults to 0, which requestCall then sends as toLoginId "0".
            toUserId = intent.getLongExtra(ExtraKey.TO_ID.name(), 0);
            departmentId = intent.getLongExtra(ExtraKey.DEPARTMENT_ID.name(), -1L);
        }


        // Taps on these three views reach onClick.
        addOnClickListener(
                R.id.actionbar_patient_phone_call_left_tv,
                R.id.patient_phone_call_call_view,
                R.id.patient_phone_call_doctor_change_phone_tv
                );
    }

    private void bindViews() {
        doctorHeadIv = (ImageView) findViewById(R.id.patient_phone_call_doctor_head_iv);
        patientHeadIv = (ImageView) findViewById(R.id.patient_phone_call_patient_head_iv);
        doctorNameTv = (TextView) findViewById(R.id.patient_phone_call_doctor_name_tv);
        patientNameTv = (TextView) findViewById(R.id.patient_phone_call_patient_name_tv);
        doctorPhoneTv = (TextView) findViewById(R.id.patient_phone_call_doctor_phone_tv);
        patientPhoneTv = (TextView) findViewById(R.id.patient_phone_call_patient_phone_tv);
        logoIv = (ImageView) findViewById(R.id.patient_phone_call_logo_iv);
        freeHintTv = (TextView) findViewById(R.id.patient_phone_call_hint_free_tv);
        hiddenNumberTv = (TextView) findViewById(R.id.patient_phone_call_hint_number_hidden_tv);
        dashLineView = findViewById(R.id.patient_phone_call_patient_dash_line_cutoff_iv);
        answerTagATv = (TextView) findViewById(R.id.patient_phone_call_answer_tag_a_tv);
        answerTagBTv = (TextView) findViewById(R.id.patient_phone_call_answer_tag_b_tv);
        arrowView = (DoubleArrowView) findViewById(R.id.patient_phone_call_arrow_dav);
    }

    @Override
    public void run() {
        // Moves the start of the sequence onto the handler. What message 0 triggers is decided by
        // ActivityHandler.
        handler.sendEmptyMessage(0);
    }

    private void bindData() {
        // The doctor's head comes from the logged-in user. It is resized to a 45 dp square,
        // center-cropped and shaped by the shared head transformation, with default_head showing
        // while it loads.
        Picasso.with(this).load(ApplicationManager.getLoginUser().getThumbnail()).
                resize(ABTextUtil.dip2px(this, 45), ABTextUtil.dip2px(this, 45)).
                placeholder(R.drawable.default_head).
                centerCrop().
                transform(XRApplication.getHeadTransformation()).
                into(doctorHeadIv);

        Picasso.with(this).load(patientHeadUrl).
                resize(ABTextUtil.dip2px(this, 45), ABTextUtil.dip2px(this, 45)).
                placeholder(R.drawable.default_head).
                centerCrop().
                transform(XRApplication.getHeadTransformation()).
                into(patientHeadIv);
        doctorNameTv.setText(ApplicationManager.getLoginUser().getName());
        patientNameTv.setText(patientName);
        DoctorPhoneManager manager = new DoctorPhoneManager();
        // The doctor's number is whatever DoctorPhoneManager currently reports as selected.
        // requestCall reads it again the same way.
        doctorPhoneTv.setText(manager.getSelected().getPhone());
        patientPhoneTv.setText(patientPhone);
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume...");
        super.onResume();
        // Runs on every resume, so names, heads and phones are re-read each time the screen comes
        // back to the front.
        bindData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_patient_phone_call_left_tv:
                finish();
                break;
            case R.id.patient_phone_call_doctor_change_phone_tv:
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(new Intent(this, DoctorPhoneNumberListActivity.class), 1);
                break;
            case R.id.patient_phone_call_call_view:
                requestCall();
                break;
        }
    }

    private void requestCall() {
        // The loading dialog appears before the request is queued.
        showLoadingDialog(getString(R.string.text_doctor_phone_requesting));
        UrlEncodedRequestParams params = new UrlEncodedRequestParams();
        params.putExtra("fromPhone", new DoctorPhoneManager().getSelected().getPhone());
        params.putExtra("toPhone", patientPhone);
        // The callee id is sent as a decimal string, so 42 becomes "42".
        params.putExtra("toLoginId", String.valueOf(toUserId));
        // The response is parsed into PhoneCallResponse. Both listeners take this activity.
        ApiRequest request = new ApiRequest<>(callUrl, params, PhoneCallResponse.class, new CallSuccessListener(this), new CallErrorListener(this));
        // Queuing returns at once. The result arrives later through the listeners.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult...");
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored, so data is read only when the list activity reported
        // RESULT_OK.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    String result = data.getStringExtra(DoctorPhoneNumberListActivity.IntentKey.RESULT_CONTENT.name());
                    // A null or empty result keeps the current number and shows a toast saying the
                    // chosen number is invalid.
                    if (ABTextUtil.isEmpty(result)) {
                        ToastUtil.show(this, "选择的号码无效");
                    } else {
                        doctorPhoneTv.setText(result);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the pending post(this) and any queued start message if the activity is
        // destroyed before they run.
        handler.removeCallbacks(this);
        handler.removeMessages(0);
        // animatorSet is null if onWindowInitialized never ran. Listeners are removed before
        // cancel so that the cancel and end callbacks do not reach ChainListener.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    private ObjectAnimator getLogoRotateAnimator() {
        if (null == logoRotateAnimator) {
            // The logo shakes through rotation values built by AnimUtils.generateShakeRate(10,
            // 30) over 1 s.
            logoRotateAnimator = ObjectAnimator.ofFloat(logoIv, "rotation", AnimUtils.generateShakeRate(10, 30));
            logoRotateAnimator.setDuration(1000);
        }
        return logoRotateAnimator;
    }

    private ObjectAnimator getFreeHintAnimator() {
        if (null == freeHintAnimator) {
            // Fades the hint in from fully transparent to opaque over 1.2 s. FreeHintListener
            // handles its start and end events.
            freeHintAnimator = ObjectAnimator.ofFloat(freeHintTv, "alpha", 0f, 1f);
            freeHintAnimator.setDuration(1200);
            freeHintAnimator.addListener(new FreeHintListener(this));
        }
        return freeHintAnimator;
    }

    private ObjectAnimator getHiddenNumberAnimator() {
        if (null == hiddenNumberAnimator) {
            hiddenNumberAnimator = ObjectAnimator.ofFloat(hiddenNumberTv, "alpha", 0f, 1f);
            hiddenNumberAnimator.setDuration(1200);
            hiddenNumberAnimator.addListener(new HiddenNumberListener(this));
        }
        return hiddenNumberAnimator;
    }

    private ValueAnimator getDashLineAnimator() {
        if (null == dashLineAnimator) {
            // The width is captured only on the first call. resetViews later uses it to restore
            // the line, so a width of 300 px animates 300 down to 0 and then resets to 300.
            dashLineWidth = dashLineView.getWidth();
            dashLineAnimator = ValueAnimator.ofInt(dashLineWidth, 0);
            // DashLineUpdateListener receives each interpolated int width.
            dashLineAnimator.addUpdateListener(new DashLineUpdateListener(this));
            dashLineAnimator.setDuration(1200);
        }
        return dashLineAnimator;
    }

    /**
     * Puts every animated view back in its starting state, then replays the set. It needs
     * animatorSet to be built and dashLineWidth to have been captured, both of which
     * onWindowInitialized does. The layout-params cast requires the dash line's parent to be a
     * LinearLayout.
     */
    final void resetViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dashLineView.getLayoutParams();
        params.width = dashLineWidth;
        dashLineView.setLayoutParams(params);
        // Hiding the tags and hints here lets their animation listeners reveal them again on the
        // next run.
        answerTagATv.setVisibility(View.GONE);
        answerTagBTv.setVisibility(View.GONE);
        freeHintTv.setVisibility(View.GONE);
        hiddenNumberTv.setVisibility(View.GONE);
        // Clears the arrow's drawn points so the arrow is redrawn from nothing.
        arrowView.zeroLinesPts();
        // Replays the whole chain from the logo shake.
        animatorSet.start();
    }

    private ObjectAnimator getAnswerTagAAnimator() {
        if (null == answerTagAAnimator) {
            // Each answer tag fades in over 500 ms. Tag A's end is what releases the dash line.
            answerTagAAnimator = ObjectAnimator.ofFloat(answerTagATv, "alpha", 0f, 1f);
            answerTagAAnimator.setDuration(500);
            answerTagAAnimator.addListener(new AnswerTagAListener(this));
        }
        return answerTagAAnimator;
    }

    private ObjectAnimator getAnswerTagBAnimator() {
        if (null == answerTagBAnimator) {
            answerTagBAnimator = ObjectAnimator.ofFloat(answerTagBTv, "alpha", 0f, 1f);
            answerTagBAnimator.setDuration(500);
            answerTagBAnimator.addListener(new AnswerTagBListener(this));
        }
        return answerTagBAnimator;
    }

    private ObjectAnimator getDoctorHeadAnimator() {
        if (null == doctorHeadAnimator) {
            // The head shake uses generateShakeRate(15, 15) over 2000 ms, longer than the 1000 ms
            // logo shake.
            doctorHeadAnimator = ObjectAnimator.ofFloat(doctorHeadIv, "rotation", AnimUtils.generateShakeRate(15, 15));
            doctorHeadAnimator.setDuration(2000);
        }
        return doctorHeadAnimator;
    }

    private ObjectAnimator getPatientHeadAnimator() {
        if (null == patientHeadAnimator) {
            patientHeadAnimator = ObjectAnimator.ofFloat(patientHeadIv, "rotation", AnimUtils.generateShakeRate(15, 15));
            patientHeadAnimator.setDuration(2000);
        }
        return patientHeadAnimator;
    }

    private ValueAnimator getArrowAnimator() {
        if (null == arrowAnimator) {
            float w = arrowView.getWidth();
            // getWidth() / 2 is integer division done before the float conversion, so a width of
            // 91 gives a center of 45.0.
            float center = arrowView.getWidth() / 2;
            // For a width of 90 and a height of 60, startY = 90 × 4.3 / 9 = 43.0 and endY = 43 -
            // 60 = -17.0.
            float startY = w * 4.3f / 9;
            float endY = startY - arrowView.getHeight();
            arrowAnimator = ValueAnimator.ofFloat(startY, endY);
            arrowAnimator.setDuration(500);
            // The update listener gets the fixed start and center. The lifecycle listener also
            // gets endY.
            arrowAnimator.addUpdateListener(new ArrowUpdateListener(this, startY, center));
            arrowAnimator.addListener(new ArrowAnimListener(this, endY, startY, center));
        }
        return arrowAnimator;
    }

    // reflects radial about variable
    final float offsetArrow(float variable, float radial) {
        // Computes 2 × variable - radial. For example, offsetArrow(43, 40) gives 46.
        return variable - radial + variable;
    }

    /**
     * Each constant's name() string is used as the extra key, so renaming a constant changes the
     * key that callers such as PhoneCallRecordActivity must use.
     */
    public enum ExtraKey {
        PATIENT_ID,
        TO_HEAD_URL,
        TO_PHONE,
        TO_NAME,
        TO_ID,
        URL_PHONE_CALL,
        DEPARTMENT_ID,
        TO_MAIN
    }
}
