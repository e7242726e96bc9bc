/*
 * Asks the user to rate a finished call with one of three radio choices. The call id, department
 * id and return-to-main flag travel under the keys "callId", "departId" and "istomain", which
 * createIntent writes and bindViews reads. Changes in the radio group go to RatingCheckListener,
 * and EvaluationPresenter reports back through onEvaluated. A score above 5 opens a confirm
 * dialog; any other score shows a thanks toast and finishes after 2.5 s through DelayedFinishTask.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;

public class PhoneCallEvaluationActivity extends BaseActivity implements View.OnClickListener, EvaluationCallback {
    private RadioGroup ratingGroup;
    /**
     * Index 0 is very good, 1 is good and 2 is not satisfied.
     */
    private RadioButton[] ratingButtons = new RadioButton[3];
    long callId;
    long departmentId;
    private boolean toMain;
    int score;
    EvaluationPresenter presenter;
    Handler handler = new EvaluationHandler(this);
    private TextView titleTv;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    protected Presenter createPresenter() {
        // Stores the presenter in the field and also returns it, so the activity and the base
        // class hold the same instance.
        return presenter = new EvaluationPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }


    private void bindViews() {
        // The content view has to be set before the findViewById calls below.
        setContentView(R.layout.patient_phone_call_evaluation);
        ratingGroup = (RadioGroup) findViewById(R.id.rg_evaluation);
        ratingButtons[0] = (RadioButton) ratingGroup.findViewById(R.id.tv_phone_call_evaluation_very_good);
        ratingButtons[1] = (RadioButton) ratingGroup.findViewById(R.id.tv_phone_call_evaluation_good);
        ratingButtons[2] = (RadioButton) ratingGroup.findViewById(R.id.tv_phone_call_evaluation_not_satisfied);
        // These fall back to -1 and false when the activity is started without createIntent.
        callId = getIntent().getLongExtra("callId", -1);
        departmentId = getIntent().getLongExtra("departId", -1);
        toMain = getIntent().getBooleanExtra("istomain", false);
        titleTv = (TextView) findViewById(R.id.tv_phone_call_wait_title);
        titleTv.setText("给个评价吧");
        ratingGroup.setOnCheckedChangeListener(new RatingCheckListener(this));
        addOnClickListener(R.id.actionbar_patient_phone_call_wait_left_tv);
    }

    /**
     * The extra keys here must match the ones bindViews reads.
     */
    public static Intent createIntent(Context context, long callId, long departmentId, boolean toMain) {
        Intent intent = new Intent(context, PhoneCallEvaluationActivity.class);
        intent.putExtra("callId", callId);
        intent.putExtra("departId", departmentId);
        intent.putExtra("istomain", toMain);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_patient_phone_call_wait_left_tv:
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity comes to the front and
                // activities above it, including this one, are closed.
                if (toMain) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onEvaluated() {
        // A score of 6 opens the feedback dialog through ConfirmListener. A score of 5 or below
        // shows the toast and schedules the finish.
        if (score > 5) {
            showConfirmDialog(null, getString(R.string.phone_call_evaluation), "告诉小禾", "返回", new ConfirmListener(this));
        } else {
            IconToast.make(this, "感谢您的评价", 0, R.drawable.dialog_toast_tick).show();
            // The 2500 ms delay leaves the thanks toast on screen before the screen closes.
            handler.postDelayed(new DelayedFinishTask(this), 2500);
        }
    }
}
