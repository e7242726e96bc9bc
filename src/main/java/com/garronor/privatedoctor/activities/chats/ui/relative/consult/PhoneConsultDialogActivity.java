/*
 * Shows a dialog-style screen for one phone consultation request passed in the launching intent,
 * and picks one of three panels by the consult's status: a pay-and-call prompt, a call-succeeded
 * panel, or an expired panel. Button clicks either reopen the call screen or hand the action to
 * the presenter. The presenter sends the request and calls onCompleted when the reply arrives,
 * which finishes the screen. Every exit goes through the finish override, which reports RESULT_OK
 * and fades out.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.Locale;

/**
 * 电话请求界面
 */
public class PhoneConsultDialogActivity extends BaseActivity<PhoneConsultDialogPresenter> implements View.OnClickListener, PhoneConsultDialogViewer{

    private static final String TAG = "PhoneConsultDialogActivity";

    /**
     * updatePhoneConsultStatus puts these tags on both buttons for the called and expired panels,
     * but onClick decides by the consult status, not by these tags.
     */
    public static final String TAG_SUCCESS= "success";
    public static final String TAG_EXPIRED = "expired";

    /**
     * Intent extra key for the serialized consult; newIntent writes it and onCreate reads it.
     */
    private static final String PARAMS_PHONE_CONSULT = "phone_consult";

    /**
     * Both ids default to -1 when the intent lacks them, and the presenter treats a department id
     * of 0 or less as no department.
     */
    private long mPatientId;
    private long mDeptId;

    private View mRequestCall;
    private View mResult;
    private ImageView mToCall;
    private ImageView mPhoneConsultStatus;
    private TextView mCost;
    private TextView mCallResult;
    private TextView mCallResultDesc;
    private TextView mBtnNegative;     //负按钮
    private TextView mBtnPositive;     //正按钮
    private AnimationDrawable mToCallAnimation;

    private PhoneConsult mPhoneConsult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_consult_window);

        mRequestCall = findViewById(R.id.pay_request_layout);
        mResult = findViewById(R.id.call_status_layout);
        mToCall = (ImageView)findViewById(R.id.iv_goto_call);
        mPhoneConsultStatus = (ImageView)findViewById(R.id.iv_phone_status);
        mCost = (TextView)findViewById(R.id.tv_cost);
        mCallResult = (TextView)findViewById(R.id.tv_call_status);
        mCallResultDesc = (TextView)findViewById(R.id.tv_call_status_desc);
        mBtnNegative = (TextView)findViewById(R.id.tv_negative);
        mBtnPositive = (TextView)findViewById(R.id.tv_positive);

        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
        mToCall.setOnClickListener(this);
        // Giving the root layout a listener makes it clickable, and its clicks fall to the default
        // branch and do nothing.
        findViewById(R.id.phone_consult_layout).setOnClickListener(this);

        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // so the negative button rounds only its bottom-left corner and the positive button only
        // its bottom-right.
        float radius = Utils.dip2px(this, 10);
        GradientDrawable negaDrawable = new GradientDrawable();
        negaDrawable.setColor(Color.parseColor("#878787"));
        negaDrawable.setCornerRadii(new float[]{0,0,0,0,0,0,radius,radius});
        ViewUtils.setBackgroundDrawable(mBtnNegative, negaDrawable);

        GradientDrawable osiDrawable = new GradientDrawable();
        osiDrawable.setColor(Color.parseColor("#17B709"));
        osiDrawable.setCornerRadii(new float[]{0,0,0,0,radius,radius,0,0});
        ViewUtils.setBackgroundDrawable(mBtnPositive, osiDrawable);

        Intent intent = getIntent();
        mPatientId = intent.getLongExtra("patientId", -1);
        mDeptId = intent.getLongExtra("departId", -1);

        mPhoneConsult = (PhoneConsult)intent.getSerializableExtra(PARAMS_PHONE_CONSULT);
        // The presenter gets the data before the null check; with no consult the screen closes at
        // once, and the steps below, which read the status, never run.
        getPresenter().initData(mPatientId, mDeptId, mPhoneConsult);
        if(mPhoneConsult == null){
            finish();
            return;
        }
        updatePhoneConsultStatus();
        // Started whichever panel was chosen, though only the unpaid-or-paid panel puts this
        // animation on the call button.
        getToCallAnim().start();
    }

    @Override
    protected PhoneConsultDialogPresenter newPresenter() {
        return new PhoneConsultDialogPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // When the consult is CALLED, the negative button dials again and the positive button
        // confirms the charge; for any other status they ignore the request and remind the
        // patient.
        switch (view.getId()){
            case R.id.tv_negative:
                if(mPhoneConsult.getStatus() == PhoneConsultConstants.Status.CALLED.code){
                    reCall();
                }else{
                    getPresenter().ignorePhoneCall();
                }

                break;
            case R.id.tv_positive:
                if(mPhoneConsult.getStatus() == PhoneConsultConstants.Status.CALLED.code){
                    getPresenter().confirmPhoneConsult();
                }else{
                    getPresenter().remindPatient();
                }
                break;
            case R.id.iv_goto_call:
                reCall();
                break;
            default:
                break;
        }
    }


    /**
     * Opens the call screen for the same patient and department, then closes this one, which still
     * reports RESULT_OK.
     */
    private void reCall(){
        startActivity(PhoneCallActivity.newIntent(getContext(), mPatientId, mDeptId));
        finish();
    }


    /**
     * 更新请求电话咨询状态
     */
    public void updatePhoneConsultStatus(){
        Logger.d(TAG, "phone consult status : " + mPhoneConsult.getStatus());
        // Relies on status codes rising through PAID, CALLED and EXPIRED; a status above EXPIRED
        // matches no branch and leaves the views as the layout set them.
        if(mPhoneConsult.getStatus() <= PhoneConsultConstants.Status.PAID.code){
            //未拨打电话
            mRequestCall.setVisibility(View.VISIBLE);
            mResult.setVisibility(View.GONE);
            // For 1250 cents this shows ¥12.50 followed by the yuan string.
            mCost.setText(String.format("¥%s%s", transRMB(mPhoneConsult.getPaidInCent()), getString(R.string.yuan)));
            mToCall.setImageDrawable(getToCallAnim());
        }else if(mPhoneConsult.getStatus() <= PhoneConsultConstants.Status.CALLED.code){
            //打成电话,但没结束
            mRequestCall.setVisibility(View.GONE);
            mResult.setVisibility(View.VISIBLE);
            mPhoneConsultStatus.setImageResource(R.drawable.icon_phone_consult_hint_call_success);
            mCallResult.setText(getResources().getString(R.string.call_success));
            mCallResultDesc.setText(getResources().getString(R.string.call_unfinished));

            mBtnNegative.setText(getResources().getString(R.string.call_again));
            mBtnNegative.setTag(TAG_SUCCESS);
            mBtnPositive.setText(getResources().getString(R.string.confirm_charge));
            mBtnPositive.setTag(TAG_SUCCESS);
        }else if(mPhoneConsult.getStatus() <= PhoneConsultConstants.Status.EXPIRED.code){
            //过期或者取消请求
            mRequestCall.setVisibility(View.GONE);
            mResult.setVisibility(View.VISIBLE);
            mPhoneConsultStatus.setImageResource(R.drawable.icon_phone_consult_hint_call_expire);
            mCallResult.setText(getResources().getString(R.string.remind_call_again));
            mCallResultDesc.setText(String.format(getResources().getString(R.string.pay_call_request_expired),
                    transRMB(mPhoneConsult.getPaidInCent())));

            mBtnNegative.setText(getResources().getString(R.string.ignore));
            mBtnNegative.setTag(TAG_EXPIRED);
            mBtnPositive.setText(getResources().getString(R.string.text_custom_service_notify));
            mBtnPositive.setTag(TAG_EXPIRED);
        }
    }



    /**
     * Divides as a double so the cents keep their fraction: 5 gives 0.05 and 1999 gives 19.99, and
     * the fixed locale keeps the decimal separator a dot.
     */
    private String transRMB(long cent){
        return String.format(Locale.CHINA, "%.2f", (cent/100d));
    }


    /**
     * 获取"打电话"动画
     */
    public AnimationDrawable getToCallAnim(){
        // Built once and reused, so the call button and the start call in onCreate act on the same
        // instance; one loop lasts 300+300+300+500 = 1400 ms and repeats because it is not
        // one-shot.
        if(mToCallAnimation == null){
            mToCallAnimation = new AnimationDrawable();
            mToCallAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_a), 300);
            mToCallAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_b), 300);
            mToCallAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_c), 300);
            mToCallAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_d), 500);
            mToCallAnimation.setOneShot(false);
        }
        return mToCallAnimation;
    }




    /**
     * The extra keys must match those read in onCreate, and CLEAR_TOP removes any activities above
     * an existing instance of this screen in the task.
     */
    public static Intent newIntent(Context context, long patientId, long departmentId, PhoneConsult phoneConsult){
        Intent intent = new Intent(context, PhoneConsultDialogActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("departId", departmentId);
        intent.putExtra(PARAMS_PHONE_CONSULT, phoneConsult);
        return intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }


    @Override
    public void onCompleted() {
        finish();
    }

    @Override
    public void finish() {
        // Reports RESULT_OK on every exit, including the early close for a missing consult, so the
        // caller cannot tell from the result code how the screen closed.
        setResult(RESULT_OK, null);

        super.finish();
        // Placed after super.finish, where it replaces the default exit animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
