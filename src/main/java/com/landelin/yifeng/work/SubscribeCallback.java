/*
 * Wraps a Reactive Streams Subscriber around a weakly held Viewer. Each of the four signals is
 * forwarded to the matching two-argument method only while the Viewer is still reachable, and is
 * dropped otherwise. Subclasses supply onNext; the defaults request unbounded demand on subscribe
 * and dismiss the loading dialog on completion or error.
 */
package com.landelin.yifeng.work;

import android.support.annotation.Nullable;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.Viewer;

import java.lang.ref.WeakReference;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * <p> RxJava Subscribe 处理接口，处理过程中对Viewer做判空处理，并且转变为弱引用方式，以免内存泄漏 </p>
 *
 * @param <V> Viewer的实际类型
 * @param <T> 执行结果的判定范型
 */
public abstract class SubscribeCallback<V extends Viewer, T> implements Subscriber<T> {
    private static final String TAG = "SubscribeCallback";
    protected WeakReference<V> mViewer;

    public SubscribeCallback(V viewer) {
        mViewer = new WeakReference<>(viewer);
    }

    /**
     * If the Viewer is already gone here, nothing is requested, so no onNext signals will follow.
     */
    @Override
    public final void onSubscribe(Subscription s) {
        V v = mViewer.get();
        if (v != null) {
            onSubscribe(v, s);
        }
    }

    @Override
    public final void onComplete() {
        V v = mViewer.get();
        if (v != null) {
            onComplete(v);
        }
    }

    @Override
    public final void onError(Throwable t) {
        V v = mViewer.get();
        if (v != null) {
            onError(v, t);
        }
    }

    @Override
    public final void onNext(T t) {
        V v = mViewer.get();
        if (v != null) {
            onNext(v, t);
        }
    }

    /**
     * 当执行被订阅时，如果需要对订阅本身有控制诉求，则应该实现此方法
     *
     * @param viewer       关联Viewer
     * @param subscription 订阅本身
     */
    public void onSubscribe(V viewer, Subscription subscription) {
        // Long.MAX_VALUE asks for unbounded demand; an override that never calls request itself
        // will receive no items.
        subscription.request(Long.MAX_VALUE);
    }

    /**
     * 获取执行的结果
     *
     * @param viewer 关联的Viewer
     * @param t      确定的结果类型
     */
    public abstract void onNext(V viewer, T t);

    /**
     * 执行完毕之后的处理方法，除关闭加载框之外没有更多事需要做
     *
     * @param viewer 关联的Viewer
     */
    public void onComplete(V viewer) {
        // Overrides should call this or dismiss the dialog themselves, otherwise it stays visible
        // after the stream ends.
        viewer.cancelLoadingDialog();
    }

    /**
     * 出现异常时的处理方法，一般只做异常的反馈，由子类做更加详细的处理
     * 由于Throwable可能涵盖Error而不仅是Exception，所以只要出现此方法，则会把异常或者错误记录到logcat
     *
     * @param viewer    关联的Viewer
     * @param throwable 处理异常
     */
    public void onError(V viewer, Throwable throwable) {
        viewer.cancelLoadingDialog();
        YFPharmacy.logW(TAG, throwable);
    }

    /**
     * 获得关联的Activity Fragment等视图
     *
     * @return 视图指针
     */
    @Nullable
    @Deprecated
    public V getViewer() {
        return mViewer.get();
    }
}
