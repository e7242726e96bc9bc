package com.landelin.yifeng.work;

import android.support.annotation.Nullable;

import com.landelin.yifeng.ui.Viewer;

import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;

/**
 * <p> RxJava Action 处理接口，处理过程中对Viewer做判空处理，并且转变为弱引用方式，以免内存泄漏 </p>
 *
 * @param <V> Viewer的类型
 */
public abstract class ActionCallback<V extends Viewer> implements Action {
    protected WeakReference<V> mViewer;

    /**
     * Only a weak reference is kept, so the caller must hold the viewer strongly for the action to
     * run.
     */
    public ActionCallback(V viewer) {
        mViewer = new WeakReference<>(viewer);
    }

    @Override
    public final void run() throws Exception {
        // The viewer is held weakly, so run(V) is skipped silently once it has been collected.
        V v = mViewer.get();
        if (v != null) {
            run(v);
        }
    }

    /**
     * <p>
     * 执行方法
     * </p>
     *
     * @param viewer 对应的Viewer
     * @throws Exception 执行过程中的异常
     */
    public abstract void run(V viewer) throws Exception;

    /**
     * 获取关联Viewer
     *
     * @return 可能为null， 谨慎使用
     */
    @Deprecated
    @Nullable
    public V getViewer() {
        return mViewer.get();
    }
}
