/*
 * Shows a dialog-styled screen for one phone consultation and lets the user act on it according to
 * its status. It reads the patient id, department id and PhoneConsult from the launching intent,
 * which createIntent builds. It hands them to a PhoneConsultPresenter before anything is drawn.
 * updateViews picks one of three layouts by comparing the status against the PAID, CALLED and
 * EXPIRED codes in that order. The button handlers either open PhoneCallActivity or delegate to
 * the presenter, and the presenter can close the dialog through closeDialog. Every close goes
 * through the overridden finish, which sets RESULT_OK and fades out.
 */
package com.garronor.privatedoctor.activities.chat;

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
import com.garronor.privatedoctor.activities.department.chat.PhoneCallActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.Locale;

/**
 * 电话会诊提示对话框
 */
public class PhoneConsultDialogActivity extends BaseActivity implements View.OnClickListener, PhoneConsultView {
    /**
     * Each branch of updateViews makes one of these two layouts visible and hides the other. The
     * payment request shows the cost and call icon, and the call status shows the outcome and two
     * buttons.
     */
    private View payRequestLayout, callStatusLayout;

    private ImageView gotoCallIcon, phoneStatusIcon;

    private TextView costText, callStatusText, callStatusDescText;

    private TextView negativeButton, positiveButton;

    /**
     * Read once in onCreate. Both updateViews and onClick branch on its status, so the two have to
     * agree on which status codes mean what.
     */
    private PhoneConsult phoneConsult;
    private AnimationDrawable hintAnimation;

    /**
     * Both ids default to -1 when the launching intent lacks the extra.
     */
    private long patientId, departId;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_consult_window);

        payRequestLayout = findViewById(R.id.pay_request_layout);
        callStatusLayout = findViewById(R.id.call_status_layout);
        gotoCallIcon = (ImageView) findViewById(R.id.iv_goto_call);
        phoneStatusIcon = (ImageView) findViewById(R.id.iv_phone_status);
        costText = (TextView) findViewById(R.id.tv_cost);
        callStatusText = (TextView) findViewById(R.id.tv_call_status);
        callStatusDescText = (TextView) findViewById(R.id.tv_call_status_desc);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        positiveButton = (TextView) findViewById(R.id.tv_positive);

        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        gotoCallIcon.setOnClickListener(this);
        // This id matches no case in onClick, so taps on the dialog body reach a listener that
        // does nothing with them.
        findViewById(R.id.phone_consult_layout).setOnClickListener(this);
        // Buttons share a 10dp radius. The eight-value radii array holds x/y pairs for top-left,
        // top-right, bottom-right and bottom-left corners.
        float radius = Utils.dip2px(this, 10);
        GradientDrawable left = new GradientDrawable();
        left.setColor(Color.parseColor("#878787"));
        // Only the last pair (bottom-left) is rounded, so the grey negative button fits the
        // dialog's lower-left corner.
        left.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
        ViewUtils.setBackgroundDrawable(negativeButton, left);

        GradientDrawable right = new GradientDrawable();
        right.setColor(Color.parseColor("#17B709"));
        // Only the third pair (bottom-right) is rounded, matching the green positive button to the
        // lower-right corner.
        right.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
        ViewUtils.setBackgroundDrawable(positiveButton, right);

        // Extra keys must match the ones written in createIntent.
        Intent intent = getIntent();
        patientId = intent.getLongExtra("patientId", -1);
        departId = intent.getLongExtra("departId", -1);
        phoneConsult = (PhoneConsult) intent.getSerializableExtra("phone_consult");
        ((PhoneConsultPresenter) getPresenter()).init(patientId, departId, phoneConsult);
        // The presenter has already been initialised at this point, even when no consult arrived.
        // In that case the screen closes immediately through the overridden finish.
        if (phoneConsult == null) {
            finish();
        } else {
            updateViews();
            // updateViews has already created the animation and put it on the call icon, so
            // starting it here animates that same drawable.
            getHintAnimation().start();
        }
    }

    protected PhoneConsultPresenter createPresenter() {
        return new PhoneConsultPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goto_call: {
                startPhoneCall();
                break;
            }
            case R.id.tv_negative: {
                // When the status equals CALLED, the negative button is labelled as calling again.
                // Any other status means the expired layout, where it ignores the request.
                if (phoneConsult.getStatus() == PhoneConsultConstants.Status.CALLED.code) {
                    startPhoneCall();
                } else {
                    ((PhoneConsultPresenter) getPresenter()).ignore();
                }
                break;
            }
            case R.id.tv_positive: {
                // Likewise, CALLED makes this button confirm the charge, and otherwise it asks the
                // presenter to notify customer service.
                if (phoneConsult.getStatus() == PhoneConsultConstants.Status.CALLED.code) {
                    ((PhoneConsultPresenter) getPresenter()).confirmCharge();
                } else {
                    ((PhoneConsultPresenter) getPresenter()).notifyCustomService();
                }
                break;
            }
        }
    }

    private void startPhoneCall() {
        // Department consults build their intent through PhoneCallActivity.createIntent with both
        // ids. Other consults pass only the patient id, keyed by the PATIENT_ID enum's name.
        if (((PhoneConsultPresenter) getPresenter()).isDepartConsult()) {
            startActivity(PhoneCallActivity.createIntent(this, patientId, departId));
        } else {
            Intent intent = new Intent(this, PhoneCallActivity.class);
            intent.putExtra(PhoneCallActivity.PhoneCallExtra.PATIENT_ID.name(), patientId);
            startActivity(intent);
        }
        // The dialog closes after launching the call so it does not remain behind the call screen.
        finish();
    }

    /**
     * 更新显示
     */
    public void updateViews() {
        Logger.d("PhoneConsultDialogActivity", "phone consult status : " + phoneConsult.getStatus().intValue());
        // The checks run in ascending order, so each branch covers the range above the previous
        // threshold up to its own code. A status above EXPIRED matches no branch and leaves the
        // views as they were.
        if (phoneConsult.getStatus() <= PhoneConsultConstants.Status.PAID.code) {
            payRequestLayout.setVisibility(View.VISIBLE);
            callStatusLayout.setVisibility(View.GONE);

            // For 1250 cents this shows "¥12.5" followed by the yuan string.
            costText.setText(String.format("¥%s%s", formatCost(phoneConsult.getPaidInCent()), getString(R.string.yuan)));
            gotoCallIcon.setImageDrawable(getHintAnimation());
        } else if (phoneConsult.getStatus() <= PhoneConsultConstants.Status.CALLED.code) {
            payRequestLayout.setVisibility(View.GONE);
            callStatusLayout.setVisibility(View.VISIBLE);

            phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_success);
            callStatusText.setText(getResources().getString(R.string.call_success));
            callStatusDescText.setText(getResources().getString(R.string.call_unfinished));

            negativeButton.setText(getResources().getString(R.string.call_again));
            negativeButton.setTag("success");
            positiveButton.setText(getResources().getString(R.string.confirm_charge));
            positiveButton.setTag("success");
        } else if (phoneConsult.getStatus() <= PhoneConsultConstants.Status.EXPIRED.code) {
            payRequestLayout.setVisibility(View.GONE);
            callStatusLayout.setVisibility(View.VISIBLE);

            phoneStatusIcon.setImageResource(R.drawable.icon_phone_consult_hint_call_expire);
            callStatusText.setText(getResources().getString(R.string.remind_call_again));
            callStatusDescText.setText(
                    String.format(getResources().getString(R.string.pay_call_request_expired), formatCost(phoneConsult.getPaidInCent())));

            negativeButton.setText(getResources().getString(R.string.ignore));
            negativeButton.setTag("expired");
            positiveButton.setText(getResources().getString(R.string.text_custom_service_notify));
            positiveButton.setTag("expired");
        }
    }

    private String formatCost(long cost) {
        // Converts cents to yuan with one decimal. 1250 gives "12.5", and 1999 gives 19.99, which
        // rounds to "20.0". Locale.CHINA keeps the decimal separator a dot.
        return String.format(Locale.CHINA, "%.1f", cost / 100.0);
    }

    public AnimationDrawable getHintAnimation() {
        // Built lazily and cached so updateViews and onCreate share one instance. Three 300 ms
        // frames and a 500 ms frame loop every 1400 ms.
        if (hintAnimation == null) {
            hintAnimation = new AnimationDrawable();
            hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_a), 300);
            hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_b), 300);
            hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_c), 300);
            hintAnimation.addFrame(getResources().getDrawable(R.drawable.icon_phone_consult_hint_call_d), 500);
            hintAnimation.setOneShot(false);
        }
        return hintAnimation;
    }

    public static Intent createIntent(Context context, long patientId, long departId, PhoneConsult phoneConsult) {
        Intent intent = new Intent(context, PhoneConsultDialogActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("departId", departId);
        intent.putExtra("phone_consult", phoneConsult);

        // With CLEAR_TOP, an existing instance in the task has the activities above it closed
        // instead of another copy being stacked on top.
        return intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void closeDialog() {
        finish();
    }

    @Override
    public void finish() {
        // The result is set on every close path, including the early exit when no consult was
        // passed. The fade transition is applied right after finishing.
        setResult(RESULT_OK, null);
        super.finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
