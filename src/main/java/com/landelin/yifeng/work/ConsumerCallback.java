package com.landelin.yifeng.work;

import android.support.annotation.Nullable;

import com.landelin.yifeng.ui.Viewer;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * <p> RxJava Consumer 处理接口，处理过程中对Viewer做判空处理，并且转变为弱引用方式，以免内存泄漏 </p>
 *
 * @param <V> Viewer的实际类型
 * @param <T> 执行结果的判定范型
 */
public abstract class ConsumerCallback<V extends Viewer, T> implements Consumer<T> {
    protected WeakReference<V> mViewer;

    /**
     * 创建回调处理的弱引用
     *
     * @param viewer 关联Viewer
     */
    public ConsumerCallback(V viewer) {
        // Only a weak reference is kept, so the viewer can be collected while the consumer is
        // still subscribed.
        mViewer = new WeakReference<>(viewer);
    }

    /**
     * 执行方法，并且把关联的Viewer对象透出
     *
     * @param subject  执行的结果
     * @throws Exception 处理过程中的异常
     */
    @Override
    public final void accept(T subject) throws Exception {
        // If the viewer has been collected, the value is dropped and accept(V, T) is never called.
        V v = mViewer.get();
        if (v != null) {
            accept(v, subject);
        }
    }

    /**
     * 处理结果
     *
     * @param viewer 关联的Viewer
     * @param subject  实际结果
     */
    public abstract void accept(V viewer, T subject);

    /**
     * @deprecated 获取关联的Viewer, 此方法只应该当在特殊情况下使用
     */
    @Nullable
    @Deprecated
    public V getViewer() {
        return mViewer.get();
    }
}
