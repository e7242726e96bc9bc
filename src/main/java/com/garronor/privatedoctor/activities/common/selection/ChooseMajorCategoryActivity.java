/*
 * An expandable chooser of majors that loads its tree from the server. retrieveOptions creates an
 * inner presenter that calls the config service. Its callback builds two root options, one for
 * majors and one for other categories, each holding category nodes with their leaf majors, then
 * calls onChooseOptionRetrieved. getChildActivity names ChooseMajorActivity as the next screen.
 * The activity acts as its own BaseViewer so the presenter can show toasts, and onDestroy closes
 * pending tasks.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garronor.doctor.provider.model.network.http.response.common.RetrieveMajorResponse;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.ui.controls.select.ChooseOption;
import com.landelin.hippo.ui.controls.select.ExpandableSingleChooseActivity;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

public class ChooseMajorCategoryActivity extends ExpandableSingleChooseActivity implements BaseViewer {

    /**
     * An inner, non-static class, so the callback can write the enclosing activity's mChooseOption
     * and call its showToast and onChooseOptionRetrieved.
     */
    private class ChooseMajorCategoryPresenter extends Presenter<BaseViewer>{
        public ChooseMajorCategoryPresenter(BaseViewer viewer) {
            super(viewer);
        }

        public void retrieveMajor(){
            enqueue(XRWrapper.createService(ConfigService.class).retrieveMajor(), new RequestCallback<BaseViewer, RetrieveMajorResponse>(getViewer()) {
                @Override
                public void onResponse(RetrieveMajorResponse response) {
                    if(response.isSuccess()){
                        // The second argument, majors, sets this root apart from the majorOthers
                        // root below. Each map key becomes a category node and each string in its
                        // list becomes a leaf under it, in map iteration order.
                        ChooseOption majorOption = new ChooseOption("专业选择", "majors");
                        for(String key : response.getMajors().keySet()){
                            ChooseOption item = new ChooseOption(key);
                            majorOption.addItem(item);
                            for(String childKey : response.getMajors().get(key)){
                                item.addItem(new ChooseOption(childKey));
                            }
                        }

                        ChooseOption majorOtherOption = new ChooseOption("其他分类", "majorOthers");
                        for(String key : response.getMajorOthers().keySet()){
                            ChooseOption item = new ChooseOption(key);
                            majorOtherOption.addItem(item);
                            for(String childKey : response.getMajorOthers().get(key)){
                                item.addItem(new ChooseOption(childKey));
                            }
                        }

                        // Both roots are added only after they are fully built, majors first, so
                        // they appear in that order.
                        mChooseOption.addItem(majorOption);
                        mChooseOption.addItem(majorOtherOption);
                    } else{
                        // On failure nothing is added; the server message is logged and shown as a
                        // toast.
                        Logger.e(TAG, response.getMsg());
                        showToast(response.getMsg());
                    }
                    // Called on success and failure alike, so the parent always learns that
                    // loading finished, even with an empty tree.
                    onChooseOptionRetrieved();
                }
            });
        }
    }

    private ChooseMajorCategoryPresenter mPresenter;

    public static final String TAG = ChooseMajorCategoryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class<? extends Activity> getChildActivity() {
        return ChooseMajorActivity.class;
    }

    @Override
    public Class<? extends Activity> getSearchActivity() {
        return null;
    }

    @Override
    public void retrieveOptions() {
        // A new presenter is made on each call. onDestroy closes only the tasks of the most recent
        // one.
        mPresenter = new ChooseMajorCategoryPresenter(this);
        mPresenter.retrieveMajor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null if retrieveOptions was never called.
        if(mPresenter != null){
            mPresenter.closeAllTask();
        }
    }

    @Override
    public void showToastMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastMessage(int messageId) {
        // A string resource id is resolved here and routed through the string overload, so both
        // paths end in showToast.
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
