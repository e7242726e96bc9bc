/*
 * Takes a typed value when none of the listed options fit. The value is sent to the activity whose
 * class name SelectOptionActivity keeps in a static field, under the same result key and with the
 * action given to newIntent. The form then closes.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.log.Logger;

/**
 * 其他: a value typed in instead of picked from {@link SelectOptionActivity}'s list. It goes to the
 * same callback screen, with the action given.
 */
public class OtherFormActivity extends BaseActivity {

    private static final String TAG = "OtherFormActivity";
    private static final String EXTRA_ACTION = "action";

    private EditText mValueInput;

    public static Intent newIntent(Context context, String action) {
        return new Intent(context, OtherFormActivity.class).putExtra(EXTRA_ACTION, action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_form);
        mValueInput = (EditText) findViewById(R.id.et_other_value);
        addOnClickListener(R.id.btn_other_save);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_other_save) {
            super.onClick(v);
            return;
        }
        // Trimmed. An empty value shows the hint and keeps the form open.
        String value = mValueInput.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            showToastMessage(R.string.other_form_hint);
            return;
        }
        try {
            // The target class is looked up by name at run time. If it cannot be found, the error
            // is logged and the form still closes without sending anything.
            Intent intent = new Intent(this, Class.forName(SelectOptionActivity.mCallbackClassName));
            intent.putExtra(SelectOptionActivity.IntentKey.RESULT_EXTRA_VALUE.name(), value);
            intent.setAction(getIntent().getStringExtra(EXTRA_ACTION));
            // CLEAR_TOP removes the activities above an existing instance of the target, so
            // returning to it also drops this form from the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, e);
        }
        finish();
    }
}
