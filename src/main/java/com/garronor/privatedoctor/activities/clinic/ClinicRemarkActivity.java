/*
 * Edits a remark and returns it to the caller. The caller starts the screen with newIntent, which
 * carries the current remark. The text field is filled with it, and the save menu returns the
 * trimmed text as RESULT_OK. The caller reads it from the result with getRemark. EXTRA_REMARK is
 * the key both ways.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 出诊管理：填写预约备注，保存后把备注交回调用者
 */
public class ClinicRemarkActivity extends BaseActivity {

    /**
     * The same key carries the remark in and the edited remark back.
     */
    private static final String EXTRA_REMARK = "EXTRA_REMARK";

    private EditText mRemarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_remark);
        setTitle(R.string.clinic_remark);
        mRemarkView = (EditText) findViewById(R.id.et_clinic_remark);
        String remark = getIntent().getStringExtra(EXTRA_REMARK);
        if (remark != null) {
            mRemarkView.setText(remark);
            // Puts the cursor after the existing text so typing continues it.
            mRemarkView.setSelection(remark.length());
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        // There is no presenter, because the screen makes no data calls.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // The text is trimmed, so "  note " comes back as "note" and a blank field as an empty
            // string.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_REMARK, mRemarkView.getText().toString().trim()));
            finish();
            return true;
        }
        // Leaving any other way sets no result, so the caller sees RESULT_CANCELED.
        return super.onOptionsItemSelected(item);
    }

    public static Intent newIntent(Context context, String remark) {
        return new Intent(context, ClinicRemarkActivity.class).putExtra(EXTRA_REMARK, remark);
    }

    public static String getRemark(Intent data) {
        // A null result intent gives null, which lets callers tell "nothing returned" apart from
        // an empty remark.
        return data == null ? null : data.getStringExtra(EXTRA_REMARK);
    }
}
