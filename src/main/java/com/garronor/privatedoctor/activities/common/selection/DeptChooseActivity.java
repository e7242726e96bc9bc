/*
 * A single-choice department picker loaded from the server, with a footer for typing a department
 * that is not listed. retrieveOptions starts an inner presenter whose callback turns the
 * departments map into one node per group, holding that group's department names, then calls
 * onChooseOptionRetrieved. getChildActivity returns this same class, so a deeper level is shown by
 * another instance of it. The footer opens a single-line text form; an OK result is added as the
 * chosen option, delivered with onResult, and the screen finishes.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garronor.doctor.provider.model.network.http.response.common.RetrieveDeptResponse;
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

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 科室选择Activity
 */
public class DeptChooseActivity extends SingleChooseActivity implements BaseViewer {

    public static final String TAG = DeptChooseActivity.class.getSimpleName();

    /**
     * Same value as ChooseMajorActivity's code. It is only compared against results returned to
     * this activity, so the overlap does no harm.
     */
    public static final int INPUT_REQUEST_CODE = 153;

    /**
     * An inner class, so the callback can fill the activity's mChooseOption and reach its toast
     * helper.
     */
    private class DeptChoosePresenter extends Presenter<BaseViewer>{
        public DeptChoosePresenter(BaseViewer viewer) {
            super(viewer);
        }

        public void retrieveDept(){
            enqueue(XRWrapper.createService(ConfigService.class).retrieveDept(), new RequestCallback<BaseViewer, RetrieveDeptResponse>(getViewer()) {
                @Override
                public void onResponse(RetrieveDeptResponse response) {
                    if(response.isSuccess()){
                        // Groups and their names are added in the map's insertion order, one child
                        // option per name.
                        LinkedHashMap<String, List<String>> source = response.getDepartments();
                        ChooseOption item;
                        for(String key : source.keySet()){
                            item = new ChooseOption(key);
                            mChooseOption.addItem(item);
                            for(String name : source.get(key)){
                                item.addItem(new ChooseOption(name));
                            }
                        }
                    } else{
                        // On failure the tree stays empty, and the message is logged and shown as
                        // a toast.
                        Logger.e(TAG, response.getMsg());
                        showToast(response.getMsg());
                    }
                    // Runs on both branches, so the parent is told loading ended whether or not
                    // options were added.
                    onChooseOptionRetrieved();
                }
            });
        }
    }

    private DeptChoosePresenter mPresenter;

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
        // Each call replaces the presenter. Only the latest one has its tasks closed in onDestroy.
        mPresenter = new DeptChoosePresenter(this);
        mPresenter.retrieveDept();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when options were never requested.
        if(mPresenter != null){
            mPresenter.closeAllTask();
        }
    }

    @Override
    protected void onFooterClick() {
        Intent intent = new Intent(this, ShortCommonResultFormActivity.class);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.IS_FORM_SINGLE_LINE.name(), true);
        intent.putExtra(ShortCommonResultFormActivity.IntentKey.ACTION_BAR_TITLE.name(), getString(R.string.department));
        startActivityForResult(intent, INPUT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The typed text skips the list entirely: it becomes the chosen option, is delivered
        // through onResult, and the screen closes. Other codes or a cancelled form go to the
        // parent.
        if(resultCode == Activity.RESULT_OK && requestCode == INPUT_REQUEST_CODE){
            String content = data.getStringExtra(ShortCommonResultFormActivity.IntentKey.RESULT_FORM_CONTENT.name());
            mChoseResult.addChoseOption(new ChooseOption(content));
            onResult();
            finish();
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showToastMessage(String msg) {
        // These BaseViewer methods route presenter messages to the activity's own toast helper;
        // the id overload resolves the string first.
        showToast(msg);
    }

    @Override
    public void showToastMessage(int messageId) {
        showToastMessage(getString(messageId));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingDialog() {

    }
}
