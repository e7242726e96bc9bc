/*
 * Saves a do-not-disturb reply off the main thread and tells the viewer when it is done. saveReply
 * wraps the model in an Observable and switches to the IO scheduler to call
 * PreferenceManager.createOrUpdateById. It then switches back to the Android main thread before
 * touching the viewer. Errors are only logged, so a failed save leaves the form open with no
 * message to the user.
 */
package com.garronor.privatedoctor.activities.setting.nodisturb.form;

import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NoDisturbFormPresenter extends Presenter{

    private NoDisturbFormViewer viewer;

    private PreferenceManager interactor;

    private static final String TAG="NoDisturbFormPresenter";

    public NoDisturbFormPresenter(NoDisturbFormViewer viewer){
        this.viewer = viewer;
        interactor= new PreferenceManager();
    }

    void saveReply(final DoNotDisturbReplyViewModel reply){
        Observable.just(reply)
                .observeOn(Schedulers.io())
                .map(new Func1<DoNotDisturbReplyViewModel, Object>() {
                    @Override
                    public Object call(DoNotDisturbReplyViewModel doNotDisturbReplyViewModel) {
                        // Uses the captured reply rather than the parameter; both are the same
                        // object because the stream starts from just(reply).
                        return interactor.createOrUpdateById(reply);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The returned value is ignored; any emitted value counts as a successful
                        // save.
                        viewer.onSaveNoDisturb();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the viewer is not notified, only the log gets the throwable.
                        Logger.w2Sys(TAG, throwable);
                    }
                });
    }




}
