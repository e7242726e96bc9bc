/*
 * Carries out the do-not-disturb list's storage work through PreferenceManager. Reads and deletes
 * run on an RxJava io thread, and their results go to the viewer on the main thread. The viewer
 * then reacts: onInitData fills the list, and onDeleteNoDisturb starts a reload. setReply calls
 * the manager directly on the caller's thread. The viewer is kept in this class's own field and
 * not passed to the base constructor.
 */
package com.garronor.privatedoctor.activities.setting.nodisturb;

import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 
 * 免打扰设置Presenter
 *
 */
public class NoDisturbListPresenter extends Presenter {

    private static final String TAG = "NoDisturbListPresenter";
    private PreferenceManager interactor;
    private NoDisturbListViewer viewer;

    public NoDisturbListPresenter(NoDisturbListViewer viewer) {
        this.viewer = viewer;
        interactor = new PreferenceManager();
    }

    /**
     * 查询所有的免打扰信息
     */
    public void getNoDisturbMsgs() {
        // The value 1 only starts the chain; observeOn(io) moves the map, and so the storage read,
        // onto the io thread before results return to the main thread. A failed read is only
        // logged and the list stays empty.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, List<DoNotDisturbReplyViewModel>>() {
                    @Override
                    public List<DoNotDisturbReplyViewModel> call(Integer integer) {
                        return interactor.getDoNotDisturbReplyViewModelList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DoNotDisturbReplyViewModel>>() {
                    @Override
                    public void call(List<DoNotDisturbReplyViewModel> list) {
                        viewer.onInitData(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.w2Sys(TAG, throwable);
                    }
                });
    }

    /**
     * 删除一条免打扰信息
     */
    public void deleteNoDisturbMsg(DoNotDisturbReplyViewModel doNotDisturbReplyViewModel) {
        // The same thread switch as the read: the delete runs in map on the io thread. The map
        // returns null, and that null is what the main-thread subscriber receives before it calls
        // onDeleteNoDisturb.
        Observable.just(doNotDisturbReplyViewModel).observeOn(Schedulers.io()).map(new Func1<DoNotDisturbReplyViewModel, Object>() {
            @Override
            public Object call(DoNotDisturbReplyViewModel doNotDisturbReply) {
                interactor.deleteReply(doNotDisturbReply.getId());
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                viewer.onDeleteNoDisturb();
            }
        });
    }


    /**
     * 设置默认回复
     */
    public void setReply(DoNotDisturbReplyViewModel reply) {
        // Synchronous: the reply is stored on the calling thread, so it is saved before the list
        // activity broadcasts and finishes.
        interactor.setReply(reply);
    }
}
