/*
 * Presenter for the picture form. It only stores the hosting activity alongside the viewer it
 * passes to the base Presenter.
 */
package com.garronor.privatedoctor.form;

import android.app.Activity;

import com.garronor.privatedoctor.core.base.Presenter;

public class PictureFormPresenter extends Presenter<PictureFormViewer> {

    private static final String TAG = PictureFormPresenter.class.getSimpleName();
    private Activity mActivity;

    public PictureFormPresenter(Activity activity, PictureFormViewer viewer) {
        super(viewer);
        mActivity = activity;
    }

    protected Activity getActivity() {
        return mActivity;
    }
}
