/*
 * A single-choice list of majors whose footer lets the user type a major that is not listed.
 * Tapping the footer opens a single-line text form titled with the major string. When that form
 * returns OK, its text is added as a chosen option, onResult delivers it, and this screen
 * finishes.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.SingleChooseActivity;

public class ChooseMajorActivity extends SingleChooseActivity {

    public static final String TAG = ChooseMajorActivity.class.getSimpleName();

    /**
     * Matched in onActivityResult to recognise the answer from the free-text form.
     */
    public static final int INPUT_REQUEST_CODE = 153;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFooterView(getString(R.string.form_single_choose_other_tips));
    }

    @Override
    protected void onFooterClick() {
        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), true);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), getString(R.string.major));
        startActivityForResult(intent, INPUT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a matching request code and RESULT_OK are required. A cancelled form or any other
        // request falls through to the parent's handling.
        if(resultCode == Activity.RESULT_OK && requestCode == INPUT_REQUEST_CODE){
            String content = data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
            mChoseResult.addChoseOption(new ChooseOption(content));
            onResult();
            finish();
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
