/*
 * Single-choice screen whose options are title strings fetched from a config service by a private
 * presenter. A footer row opens a one-line text form so the user can type a title that is not in
 * the list. A typed title becomes the chosen option and the screen closes at once. Other activity
 * results go to the base class, and the presenter's requests are closed in onDestroy.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.model.network.http.response.common.RetrieveTitleResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.main.activity.sample.ShortCommonResultFormActivity;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.SingleChooseActivity;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

/**
 * 选择职称
 */
public class TitleChooseActivity extends SingleChooseActivity implements BaseViewer{

    private static final String TAG = "TitleChooseActivity";

    /**
     * Marks the free-text form's result in onActivityResult; any other request code is handled by
     * the base class.
     */
    private static final int INPUT_REQUEST_CODE = 0x99;

    private TitleChoosePresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFooterView(getString(R.string.form_single_choose_other_tips));
    }

    @Override
    public Class<? extends SingleChooseActivity> getChildActivity() {
        return DeptChooseActivity.class;
    }

    @Override
    public void retrieveOptions() {
        // The presenter is created only when options are first requested, which is why onDestroy
        // checks it for null.
        mPresenter = new TitleChoosePresenter(this);
        mPresenter.retrieveTitle();
    }

    @Override
    protected void onFooterClick() {
        // The form is opened in single-line mode with the action bar titled from R.string.section.
        Intent intent = new Intent(TitleChooseActivity.this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), true);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), getString(R.string.section));

        startActivityForResult(intent, INPUT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result code and the request code must match; a cancelled form or another
        // request falls through to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == INPUT_REQUEST_CODE) {
            String title = data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
            // The typed text is added as a chosen option, then onResult runs before the activity
            // finishes.
            mChoseResult.addChoseOption(new ChooseOption(title));
            onResult();
            finish();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.closeAllTask();
        }
    }

    @Override
    public void showToastMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToastMessage(int resourceId) {
        showToastMessage(getString(resourceId));
    }

    /**
     * This screen shows no loading dialog.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public Context getContext() {
        // The activity itself is the context handed to the presenter's callbacks.
        return this;
    }

    private class TitleChoosePresenter extends Presenter<BaseViewer>{

        public TitleChoosePresenter(BaseViewer viewer) {
            super(viewer);
        }

        /**
         * 获取职称数据
         */
        public void retrieveTitle(){
            // The request is queued through the presenter, and the callback is bound to the
            // activity as its viewer.
            enqueue(XRWrapper.createService(ConfigService.class).retrieveTitle(), new RequestCallback<BaseViewer, RetrieveTitleResponse>(getViewer()) {
                @Override
                public void onResponse(RetrieveTitleResponse response) {
                    if(response.isSuccess()){
                        // Each returned title string becomes one option, in the order the response
                        // lists them.
                        for(String section : response.getTitles()){
                            mChooseOption.addItem(new ChooseOption(section));
                        }


                    }else{
                        // On failure, the server message is logged and also shown to the user as a
                        // toast.
                        Logger.e(TAG, response.getMsg());
                        showToast(response.getMsg());
                    }
                    // This runs on both branches, so it is still reached after a failed response,
                    // with no options added.
                    onChooseOptionRetrieved();
                }
            });
        }
    }
}
