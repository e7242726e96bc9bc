/*
 * Base activity for a multi-step selection flow: each screen picks one ChooseOption and may open a
 * child screen for that option's sub-options. onCreate runs onParseParameter, onInitialView and
 * onFillView in that order. onFillView either fills the list at once or shows a loading dialog and
 * calls retrieveOptions; subclasses then call onChooseOptionRetrieved. Each pick is appended to
 * mChoseResult, which is passed to the next screen under the SELECTED extra. The last screen
 * returns it with RESULT_OK, and each earlier screen forwards that result while finishing, so the
 * path reaches the first caller.
 */
package com.landelin.hippo.ui.controls.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.landelin.hippo.R;
import com.landelin.hippo.utils.log.Logger;

public abstract class ChooseActivity extends Activity implements ChooseViewer {
    public static final String TAG = ChooseActivity.class.getSimpleName();

    protected ChooseOption mChooseOption;
    /**
     * Path of picks made so far, passed down the chain in intent extras; when a child screen is
     * cancelled, that screen's entry is popped here.
     */
    protected ChoseResult mChoseResult;

    private ProgressDialog loadingDialog;
    /**
     * Request code of the most recently opened child screen, which lets onActivityResult tell its
     * result apart from the search screen's.
     */
    protected int mRequestCode;

    public boolean isSearchable() {
        return getSearchActivity() != null;
    }

    /**
     * The default throws. Subclasses whose options are not fully passed in the PARAM extra must
     * override it and end by calling onChooseOptionRetrieved.
     */
    public void retrieveOptions() {
        throw new RuntimeException("Must override this method in child activity!");
    }

    public void onChooseOptionRetrieved() {
        onFillOptionList();
        cancelLoadingDialog();
    }

    /**
     * The pick is recorded first so that both the next screen and the returned result include it.
     */
    public void onItemSelected(ChooseOption singelChooseOption) {
        mChoseResult.addChoseOption(singelChooseOption);
        if (hasNext(singelChooseOption)) {
            startNextActivity(singelChooseOption);
        } else {
            onResult();
            finish();
        }
    }

    protected void onResult() {
        Intent intent = new Intent();
        intent.putExtra(SELECTED, mChoseResult);
        setResult(RESULT_OK, intent);
    }

    public boolean hasNext(ChooseOption singelChooseOption) {
        // A child screen opens only when the option has sub-options, or is flagged as having them,
        // and the subclass names a child activity.
        return singelChooseOption.hasChild() && getChildActivity() != null;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A child screen's result is forwarded unchanged as this screen's result, so the whole
            // chain unwinds to the original caller.
            if (requestCode == mRequestCode) {
                setResult(RESULT_OK, data);
            } else if (requestCode == SEARCH_REQUEST_CODE) {
                // A search result becomes a new ChooseOption whose name and value are both the
                // returned string, and this screen then returns the extended path.
                String value = data.getStringExtra(SELECTED);
                mChoseResult.addChoseOption(new ChooseOption(value));
                onResult();
            }
            finish();
        } else if (requestCode != SEARCH_REQUEST_CODE) {
            mChoseResult.popUp();
        }
    }

    protected void onParseParameter() {
        // onFillView uses mChooseOption without a null check, so callers must put a ChooseOption
        // under PARAM.
        mChooseOption = getIntent().getParcelableExtra(PARAM);
        mChoseResult = getIntent().getParcelableExtra(SELECTED);
        if (mChoseResult == null) {
            mChoseResult = new ChoseResult();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onParseParameter();
        onInitialView();
        onFillView();
    }

    protected void startSearchActivity() {
        Intent intent = new Intent(this, getSearchActivity());
        intent.putExtra(SELECTED, mChoseResult);
        startActivityForResult(intent, SEARCH_REQUEST_CODE);
    }

    protected void startNextActivity(ChooseOption singelChooseOption) {
        Intent intent = new Intent(this, getChildActivity());
        intent.putExtra(SELECTED, mChoseResult);
        intent.putExtra(PARAM, singelChooseOption);
        // The counter is shared by every screen and starts at 256, so the first child request code
        // is 257 and differs from SEARCH_REQUEST_CODE.
        mRequestCode = seqGenerator.incrementAndGet();
        startActivityForResult(intent, mRequestCode);
    }

    protected abstract void onInitialView();

    /**
     * 选择项填充
     */
    protected abstract void onFillOptionList();

    protected void onFillView() {
        // An option with no loaded sub-options triggers a fetch, and the list is filled later
        // through onChooseOptionRetrieved.
        if (!mChooseOption.hasChild()) {
            Logger.d(TAG, "Initial Choose Activity without ChooseOption, retrieve it from internet.");
            showLoadingDialog(getString(R.string.loading));
            this.retrieveOptions();
        } else {
            this.onFillOptionList();
        }
    }

    public void showLoadingDialog(String message) {
        // One dialog is created and then reused for later messages.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void cancelLoadingDialog() {
        // Any exception from cancel is logged and swallowed, so callers need not guard this call.
        try {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returning null means there is no child screen, so hasNext is false and every pick ends the
     * flow.
     */
    @Override public Class<? extends Activity> getChildActivity() {
        return null;
    }

    /**
     * Returning null makes isSearchable false, which hides the search button.
     */
    @Override public Class<? extends Activity> getSearchActivity() {
        return null;
    }
}
