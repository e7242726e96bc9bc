/*
 * Sets up a two-way phone call between the signed-in doctor and a department patient or another
 * party, and plays an intro animation. onCreate takes the callee's details from the local patient
 * record when a positive patient id is passed, and otherwise from the intent extras. onResume
 * fills in both avatars, names and numbers. onWindowInitialized builds one AnimatorSet from lazily
 * cached animators and posts this Runnable to the handler. The call button sends the numbers to
 * the call URL through the request queue, and the change-number link opens the number picker with
 * request code 1, whose result updates the shown doctor number.
 */
package com.garronor.privatedoctor.activities.department.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.bll.doctor.DoctorPhoneManager;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.network.http.response.common.PhoneCallResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.customview.drawableview.DoubleArrowView;
import com.garronor.privatedoctor.main.activity.DoctorPhoneNumberListActivity;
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
 * 科室患者语音通话联系
 * 1.resetLayout() 重设所有动画控件状态并启动动画
 * 2.createXXXAnimator 创建一个动画，在需要这个动画的时候才被创建
 */
public class DepartPatientPhoneCallActivity extends BaseActivity implements Runnable {

    /**
     * Each constant's name() is used as an intent extra key, so renaming a constant changes the
     * key that callers must use.
     */
    public static enum PhoneCallExtra {
        DEPART_ID,              // 科室ID, Long
        PATIENT_ID,             // 病人ID, Long
        TO_HEAD_URL,            // 对方头像
        TO_PHONE,               // 对方电话
        TO_NAME,                // 对方姓名
        TO_ID,                  // 对方登录ID
        URL_PHONE_CALL          // String 语音呼叫的URL
    }

    private ImageView doctorHead;               // 医生头像
    private ImageView patientHead;              // 病人头像
    private ImageView logo;                     // logo
    private TextView doctorName;                // 医生姓名
    private TextView patientName;               // 病人姓名
    private TextView doctorPhone;               // 医生手机号
    private TextView patientPhone;              // 病人手机号

    /**
     * Set only when a positive patient id selects the local-record branch in onCreate.
     */
    DepartmentPatientManager patientManager;

    TextView freeHint;                          // 免费提示
    TextView hiddenNumberHint;                  // 隐藏号码提示
    TextView answerTagA;                        // A接听标志
    TextView answerTagB;                        // B接听标志
    DoubleArrowView arrowView;                  // 双箭头
    View dashLine;                              // 虚线

    long patientId;                          // 患者ID
    long toId;                               // 对方登录ID
    String toPhone;                          // 对方电话号码
    String toHeadUrl;                        // 对方头像URL
    String toName;                           // 对方名称
    long departId;                           // 科室ID
    private String phoneCallUrl;             // 语音呼叫的URL

    /**
     * Shared by onWindowInitialized, which posts this Runnable, by run, which sends message 0, and
     * by onDestroy, which removes both.
     */
    Handler handler = new PhoneCallHandler(this);

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }


    // 每次动画之前重新初始化一下状态
    final void resetLayout() {
        // Needs createCutoffAnimator to have recorded dividerFullWidth and needs animatorSet
        // built, so it must not be called before onWindowInitialized. It undoes the cutoff's
        // shrinking of the dash line and hides the tags and hints before the set starts again.
        ViewGroup.LayoutParams dashLineLayoutParams = dashLine.getLayoutParams();
        ((LinearLayout.LayoutParams)dashLineLayoutParams).width = dividerFullWidth;
        dashLine.setLayoutParams(dashLineLayoutParams);
        answerTagA.setVisibility(View.GONE);
        answerTagB.setVisibility(View.GONE);
        freeHint.setVisibility(View.GONE);
        hiddenNumberHint.setVisibility(View.GONE);
        arrowView.zeroLinesPts();
        animatorSet.start();
    }

    /**
     * Null until onWindowInitialized; onDestroy checks for that.
     */
    private AnimatorSet animatorSet;

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_phone_call);
        initViews();

        Intent intent = getIntent();
        // The default of -1 makes the check below fall into the extras branch.
        patientId = intent.getLongExtra(PhoneCallExtra.PATIENT_ID.name(), -1l);
        phoneCallUrl = intent.getStringExtra(PhoneCallExtra.URL_PHONE_CALL.name());
        departId = intent.getLongExtra(PhoneCallExtra.DEPART_ID.name(), -1);
        // Used when the caller gives no call URL.
        if (phoneCallUrl == null) phoneCallUrl = "/api/doctor/call";
        // With a positive id the callee is looked up by department and patient id in the local
        // store. Any TO_* extras are then ignored, and toId takes the patient record's own id.
        if (patientId > 0) {
            patientManager = ManagerFactory.getManager(DepartmentPatientManager.class);
            DeptPatient deptPatient =patientManager.queryPatientByDepartIdAndPatientId(departId, patientId);
            toHeadUrl = deptPatient.getThumbnail();
            toPhone = deptPatient.getPhone();
            toName = deptPatient.getDisplayName();
            toId = deptPatient.getId();
        } else {
            // Here the callee comes wholly from the extras, and toId falls back to 0 when TO_ID is
            // missing.
            toHeadUrl = intent.getStringExtra(PhoneCallExtra.TO_HEAD_URL.name());
            toPhone = intent.getStringExtra(PhoneCallExtra.TO_PHONE.name());
            toName = intent.getStringExtra(PhoneCallExtra.TO_NAME.name());
            toId = intent.getLongExtra(PhoneCallExtra.TO_ID.name(), 0);
        }
        findViewById(R.id.title_bg).setBackgroundResource(R.color.dept_title_color);
    }

    private void initViews() {
        doctorHead = (ImageView) findViewById(R.id.patient_phone_call_doctor_head_iv);
        patientHead = (ImageView) findViewById(R.id.patient_phone_call_patient_head_iv);
        logo = (ImageView) findViewById(R.id.patient_phone_call_logo_iv);
        doctorName = (TextView) findViewById(R.id.patient_phone_call_doctor_name_tv);
        patientName = (TextView) findViewById(R.id.patient_phone_call_patient_name_tv);
        doctorPhone = (TextView) findViewById(R.id.patient_phone_call_doctor_phone_tv);
        patientPhone = (TextView) findViewById(R.id.patient_phone_call_patient_phone_tv);

        freeHint = (TextView) findViewById(R.id.patient_phone_call_hint_free_tv);
        hiddenNumberHint = (TextView) findViewById(R.id.patient_phone_call_hint_number_hidden_tv);
        answerTagA = (TextView) findViewById(R.id.patient_phone_call_answer_tag_a_tv);
        answerTagB = (TextView) findViewById(R.id.patient_phone_call_answer_tag_b_tv);
        arrowView = (DoubleArrowView) findViewById(R.id.patient_phone_call_arrow_dav);
        dashLine = findViewById(R.id.patient_phone_call_patient_dash_line_cutoff_iv);
        addOnClickListener(R.id.actionbar_patient_phone_call_left_tv,
                R.id.patient_phone_call_call_view,
                R.id.patient_phone_call_doctor_change_phone_tv);
    }


    private void refreshUi() {
        // Both avatars are centre-cropped to a 45dp square with the app's shared head
        // transformation, and show default_head while loading.
        Picasso.with(this).
                load(ApplicationManager.getLoginUser().getThumbnail()).
                centerCrop().placeholder(R.drawable.default_head).
                transform(XRApplication.getHeadTransformation()).
                resize(ABTextUtil.dip2px(this, 45.0F),
                        ABTextUtil.dip2px(this, 45.0F)).
                into(doctorHead);
        Picasso.with(this).
                load(toHeadUrl).
                centerCrop().placeholder(R.drawable.default_head).
                transform(XRApplication.getHeadTransformation()).
                resize(ABTextUtil.dip2px(this, 45.0F),
                        ABTextUtil.dip2px(this, 45.0F)).
                into(patientHead);

        doctorName.setText(ApplicationManager.getLoginUser().getName());
        patientName.setText(toName);
        // The doctor's number comes from DoctorPhoneManager each time this runs, not from the text
        // view's current contents.
        DoctorPhoneManager doctorPhoneManager = new DoctorPhoneManager();
        doctorPhone.setText(doctorPhoneManager.getDoctorPhone());
        patientPhone.setText(toPhone);
    }


    @Override
    public void onWindowInitialized() {
        super.onWindowInitialized();
        // In AnimatorSet, before(b) starts b when the played animator ends and with(b) starts them
        // together. Timeline: logo 0–1000ms, arrow 1000–1500, tags A and B 1500–2000, both heads
        // 1500–3500, cutoff 2000–3200, and both hints 3200–4400, so the set ends at 4400ms.
        animatorSet = new AnimatorSet();
        // Each create method returns the same cached instance, so repeated calls name one node in
        // the set; fresh instances would make unrelated copies and break the ordering.
        animatorSet.play(createLogoAnimator());
        animatorSet.play(createLogoAnimator()).before(createArrowAnimator());
        animatorSet.play(createArrowAnimator()).before(createAnswerTagAAnimator());
        animatorSet.play(createArrowAnimator()).before(createDoctorHeadAnimator());
        animatorSet.play(createArrowAnimator()).before(createPatientHeadAnimator());
        // Tag B starts with tag A, and both heads start with tag A, so all four begin when the
        // arrow ends.
        animatorSet.play(createAnswerTagAAnimator()).with(createAnswerTagBAnimator());
        animatorSet.play(createDoctorHeadAnimator()).with(createAnswerTagAAnimator());
        animatorSet.play(createPatientHeadAnimator()).with(createDoctorHeadAnimator());
        // The cutoff waits only for tag A (500ms), not for the 2000ms head shakes.
        animatorSet.play(createAnswerTagAAnimator()).before(createCutoffAnimator());
        animatorSet.play(createCutoffAnimator()).before(createFreeHintAnimator());
        animatorSet.play(createFreeHintAnimator()).with(createHiddenHintAnimator());
        animatorSet.addListener(new CallAnimationListener(this));
        // Starting goes through the handler, so run and message 0 take effect on a later pass of
        // the message loop rather than inside this callback.
        handler.post(this);
    }

    protected Presenter createPresenter() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    protected void onResume() {
        Logger.d("DepartPatientPhoneCallActivity", "onResume...");
        super.onResume();

        // Runs on every return to the foreground, including after the number picker closes.
        refreshUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_patient_phone_call_left_tv:finish();break;
            case R.id.patient_phone_call_doctor_change_phone_tv:
                // 修改医生手机号，启动DoctorPhoneNumberListActivity
                Intent intent = new Intent(this, DoctorPhoneNumberListActivity.class);
                // Request code 1 is the case handled in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.patient_phone_call_call_view: requestPhoneCall();break;
            default:break;
        }
    }

    private void requestPhoneCall() {
        // The loading dialog shows until a response or error listener takes over.
        showLoadingDialog(getString(R.string.text_doctor_phone_requesting));
        UrlEncodedRequestParams params = new UrlEncodedRequestParams();
        // 主叫号码，即医生自己的号码
        DoctorPhoneManager manager = new DoctorPhoneManager();
        // The calling number is read again from DoctorPhoneManager, not from the doctorPhone text
        // view.
        params.putExtra("fromPhone", manager.getDoctorPhone());
        // 被叫号码
        params.putExtra("toPhone", toPhone);
        params.putExtra("toLoginId", String.valueOf(toId));
        ApiRequest<PhoneCallResponse> request = new ApiRequest<>(
                phoneCallUrl,
                params,
                PhoneCallResponse.class,
                new PhoneCallResponseListener(this),
                new PhoneCallErrorListener(this)
        );
        // departId goes into the URL query while the phones go in the form body; a missing id is
        // sent as "-1".
        request.addUrlParam("departId", departId+"");
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("DepartPatientPhoneCallActivity", "onActivityResult...");
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any result other than RESULT_OK, is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // 修改电话
                    String phone = data.getStringExtra(DoctorPhoneNumberListActivity.IntentKey.RESULT_CONTENT.name());
                    // A null or empty number only shows a toast, and the displayed number stays as
                    // it was.
                    if (ABTextUtil.isEmpty(phone)) {
                        showToastMessage("选择的号码无效");
                    } else {
                        doctorPhone.setText(phone);
                    }
                    break;
                default: break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending run() and any queued start message, and stops the set so that its
        // end listener no longer restarts it after the activity is destroyed.
        handler.removeCallbacks(this);
        handler.removeMessages(0);
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    private ObjectAnimator logoRotateAnimator;
    private ObjectAnimator doctorHeadAnimator;
    private ObjectAnimator patientHeadAnimator;
    private ObjectAnimator answerTagAAnimator;
    private ObjectAnimator answerTagBAnimator;
    private ValueAnimator arrowAnimator;
    ValueAnimator cutoffAnimator;
    ObjectAnimator freeHintAnimator;
    ObjectAnimator hiddenNumberAnimator;
    /**
     * The dash line's width when the cutoff animator was built; resetLayout restores it before
     * each replay.
     */
    private int dividerFullWidth;

    /**
     * Every create method builds its animator on the first call and returns the cached object
     * after that, which the set wiring in onWindowInitialized depends on.
     */
    private ObjectAnimator createLogoAnimator() {
        if (logoRotateAnimator == null) {
            logoRotateAnimator = ObjectAnimator.ofFloat(logo, "rotation", AnimUtils.generateShakeRate(10, 30));
            logoRotateAnimator.setDuration(1000);
        }
        return logoRotateAnimator;
    }

    private ObjectAnimator createFreeHintAnimator() {
        if (freeHintAnimator == null) {
            freeHintAnimator = ObjectAnimator.ofFloat(freeHint, "alpha", 0f, 1.0f);
            freeHintAnimator.setDuration(1200);
            freeHintAnimator.addListener(new FreeHintAnimatorListener(this));
        }
        return freeHintAnimator;
    }

    private ObjectAnimator createHiddenHintAnimator() {
        if (hiddenNumberAnimator == null) {
            hiddenNumberAnimator = ObjectAnimator.ofFloat(hiddenNumberHint, "alpha", 0f, 1.0f);
            hiddenNumberAnimator.setDuration(1200);
            hiddenNumberAnimator.addListener(new HiddenHintAnimatorListener(this));
        }
        return hiddenNumberAnimator;
    }

    private ValueAnimator createCutoffAnimator() {
        if (cutoffAnimator == null) {
            // Read from the laid-out view; if it were read before layout this would be 0 and the
            // cutoff would animate from 0 to 0.
            dividerFullWidth = dashLine.getWidth() ;
            cutoffAnimator = ValueAnimator.ofInt(dividerFullWidth, 0);
            cutoffAnimator.addUpdateListener(new CutoffUpdateListener(this));
            cutoffAnimator.setDuration(1200);
        }
        return cutoffAnimator;
    }

    private ObjectAnimator createAnswerTagAAnimator() {
        if (answerTagAAnimator == null) {
            answerTagAAnimator = ObjectAnimator.ofFloat(answerTagA, "alpha", 0.0f, 1.0f);
            answerTagAAnimator.setDuration(500);
            answerTagAAnimator.addListener(new AnswerTagAAnimatorListener(this));
        }
        return answerTagAAnimator;
    }

    private ObjectAnimator createAnswerTagBAnimator() {
        if (answerTagBAnimator == null) {
            answerTagBAnimator = ObjectAnimator.ofFloat(answerTagB, "alpha", 0.0f, 1.0f);
            answerTagBAnimator.setDuration(500);
            answerTagBAnimator.addListener(new AnswerTagBAnimatorListener(this));
        }
        return answerTagBAnimator;
    }

    private ObjectAnimator createDoctorHeadAnimator() {
        if (doctorHeadAnimator == null) {
            doctorHeadAnimator = ObjectAnimator.ofFloat(doctorHead, "rotation", AnimUtils.generateShakeRate(15, 15));
            doctorHeadAnimator.setDuration(2000);
        }
        return doctorHeadAnimator;
    }

    private ObjectAnimator createPatientHeadAnimator() {
        if (patientHeadAnimator == null) {
            patientHeadAnimator = ObjectAnimator.ofFloat(patientHead, "rotation", AnimUtils.generateShakeRate(15, 15));
            patientHeadAnimator.setDuration(2000);
        }
        return patientHeadAnimator;
    }

    private ValueAnimator createArrowAnimator() {
        if (arrowAnimator == null) {
            // getWidth() / 2 is integer division before the float conversion, so a width of 181
            // gives 90.0.
            float cutoffPointX = arrowView.getWidth() / 2;
            // The start Y is 4.3/9 of the view's width. With a width of 180 and a height of 60,
            // the start is 86.0 and the end is 26.0, since the end is the start minus the height.
            float sourcePointY = arrowView.getWidth() * 4.3f / 9;
            float targetPointY = sourcePointY - arrowView.getHeight();
            arrowAnimator = ValueAnimator.ofFloat(sourcePointY, targetPointY);
            arrowAnimator.setDuration(500);
            // The listeners get the computed start, end and midpoint, so they work with the values
            // from this first build even if the view is later resized.
            arrowAnimator.addUpdateListener(new ArrowUpdateListener(this, sourcePointY, cutoffPointX));
            arrowAnimator.addListener(new ArrowAnimatorListener(this, targetPointY, sourcePointY, cutoffPointX));
        }
        return arrowAnimator;
    }

    // 计算箭头对称的点
    final float computeArrowOffset(float origin, float symmetryPoint) {
        // Reflects symmetryPoint through origin, giving 2·origin − symmetryPoint: with an origin
        // of 90 and a point of 60 the result is 120.
        return origin - symmetryPoint + origin;
    }

}
