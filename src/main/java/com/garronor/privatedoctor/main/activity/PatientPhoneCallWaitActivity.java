/*
 * Shows a waiting screen once a call is set up: the callee's name, plus a hint built from the
 * silent phone number and that name, both read from the intent that getNewIntent builds. Tapping
 * done finishes the screen. When the TO_MAIN extra was true, it first brings MainActivity forward.
 * Of the extras written by getNewIntent, onCreate reads back TO_MAIN, TO_NAME and SILENT_PHONE.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 等待接通: after a call was set up, tells the doctor which number will ring them to reach the
 * callee. Done closes it, back to the main screen when the call was started from there.
 */
public class PatientPhoneCallWaitActivity extends BaseActivity {

    /**
     * Each constant's name() is the extra key, so getNewIntent and onCreate must use the same
     * constant for a value, and renaming a constant changes the key string.
     */
    public enum IntentKey {
        SILENT_PHONE, DEPART_ID, CALL_ID, TO_MAIN, TO_HEAD_URL, TO_PHONE, TO_NAME, TO_ID, URL_PHONE_CALL
    }

    /**
     * Set once in onCreate from TO_MAIN; an absent extra reads as false, so done only closes this
     * screen.
     */
    private boolean mToMain;

    public static Intent getNewIntent(Context context, String silentPhone, long departId, long callId, boolean toMain,
                                      String toHeadUrl, String toPhone, String toName, long toId, String phoneCallUrl) {
        return new Intent(context, PatientPhoneCallWaitActivity.class)
                .putExtra(IntentKey.SILENT_PHONE.name(), silentPhone)
                .putExtra(IntentKey.DEPART_ID.name(), departId)
                .putExtra(IntentKey.CALL_ID.name(), callId)
                .putExtra(IntentKey.TO_MAIN.name(), toMain)
                .putExtra(IntentKey.TO_HEAD_URL.name(), toHeadUrl)
                .putExtra(IntentKey.TO_PHONE.name(), toPhone)
                .putExtra(IntentKey.TO_NAME.name(), toName)
                .putExtra(IntentKey.TO_ID.name(), toId)
                .putExtra(IntentKey.URL_PHONE_CALL.name(), phoneCallUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_phone_call_wait);
        Intent intent = getIntent();
        mToMain = intent.getBooleanExtra(IntentKey.TO_MAIN.name(), false);
        // The name is used twice, as the title text and as the second format argument of the hint;
        // a missing extra reads as null.
        String name = intent.getStringExtra(IntentKey.TO_NAME.name());
        ((TextView) findViewById(R.id.tv_phone_call_wait_name)).setText(name);
        ((TextView) findViewById(R.id.tv_phone_call_wait_hint)).setText(getString(R.string.phone_call_wait_hint,
                intent.getStringExtra(IntentKey.SILENT_PHONE.name()), name));
        // Registers the done button; its clicks land in onClick below, while other ids fall
        // through to the base class.
        addOnClickListener(R.id.btn_phone_call_wait_done);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // No presenter is created, as this screen makes no requests.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_phone_call_wait_done) {
            if (mToMain) {
                // CLEAR_TOP closes the screens above an existing MainActivity in the task, so done
                // lands on the main screen rather than on whatever launched this one; finish()
                // below runs in both cases.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            finish();
        } else {
            super.onClick(v);
        }
    }
}
