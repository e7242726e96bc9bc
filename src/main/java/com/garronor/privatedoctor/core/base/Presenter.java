/*
 * A base presenter that keeps its viewer and records the Retrofit calls, cancelable tasks and Rx
 * subscriptions it is given, so closeAllTask can cancel them all at once. Calls are recorded by
 * enqueue and execute before they run, tasks by addCancelableTask and execute(BaseAccessService),
 * and subscriptions by subscribe. closeAllTask sets the call list to null. After that,
 * execute(Call) returns null without starting the call.
 */
package com.garronor.privatedoctor.core.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.controls.task.CancelableTask;
import com.landelin.hippo.service.BaseAccessService;
import com.landelin.hippo.service.network.http.HippoRequest;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;

public class Presenter<V extends BaseViewer> implements AbstractPresenter<V> {

    private V mViewer;

    /**
     * Access is guarded by synchronized(this), and closeAllTask sets it to null to mark the
     * presenter as closed for synchronous calls.
     */
    private List<Call<?>> mRequestCalls;

    private List<CancelableTask> mTaskList;
    private List<Subscription> mSubscriptionList;

    /**
     * 异步任务.
     *
     * @param _task
     */
    @Override
    public void addCancelableTask(@NonNull CancelableTask _task) {
        mTaskList.add(_task);
    }

    public <T extends XRResponse> void enqueue(Call<T> _call) {
        synchronized (this) {
            mRequestCalls.add(_call);
        }
        // The result is ignored, but the RequestCallback constructor still shows the viewer's
        // loading dialog. Its onResponse still dismisses it, reports errors and handles logout
        // codes.
        _call.enqueue(new RequestCallback<V, T>(mViewer) {
            @Override
            public void onResponse(T response) {

            }
        });
    }

    public <T extends XRResponse> void enqueue(Call<T> _call, RequestCallback<V, T> _callback) {
        synchronized (this) {
            mRequestCalls.add(_call);
        }
        _call.enqueue(_callback);
    }

    /**
     * 执行异步任务; closeAllTask cancels it.
     */
    public void execute(BaseAccessService task) {
        addCancelableTask(task.execute());
    }

    /**
     * 加入请求队列.
     */
    public void addHttpRequest(HippoRequest<?> request) {
        // Goes to the application's shared queue and is not recorded here, so closeAllTask does
        // not cancel it.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 直接执行Retrofit的Call
     *
     * @param call Retrofit请求
     * @return Response
     */
    @Nullable
    public <T> Response<T> execute(Call<T> call) {
        // Blocks the calling thread until the reply arrives. The null check means a presenter that
        // has been closed never starts the call.
        synchronized (this) {
            if (mRequestCalls == null) {
                return null;
            }
            mRequestCalls.add(call);
        }
        try {
            return call.execute();
        } catch (IOException e) {
            // A network error dismisses the loading dialog here because no callback runs for a
            // synchronous call. The caller sees null, the same value a closed presenter returns.
            if (mViewer != null) {
                mViewer.cancelLoadingDialog();
            }
            return null;
        }
    }

    /**
     * 关闭所有异步任务.
     */
    @Override
    public void closeAllTask() {

        // Each recorded call is cancelled, then the list is cleared and set to null, which later
        // execute(Call) calls treat as closed.
        synchronized (this) {
            if (mRequestCalls != null) {
                for (Call<?> call:mRequestCalls) {
                    call.cancel();
                }
                mRequestCalls.clear();
                mRequestCalls = null;
            }
        }

        for (CancelableTask task : mTaskList) {
            task.cancel(true);
        }

        mTaskList.clear();

        for (Subscription subscription : mSubscriptionList) {
            // Subscriptions that have already ended are skipped, and the list is emptied
            // afterwards so subscribe can keep using it.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        mSubscriptionList.clear();
    }

    @Override
    public V getViewer() {
        return mViewer;
    }

    @Override
    public void subscribe(Subscription subscription) {
        mSubscriptionList.add(subscription);
    }

    /**
     * 取消订阅
     *
     * @param subscription 订阅
     */
    public void unsubscribe(Subscription subscription) {
        // Removed from tracking first, so a later closeAllTask no longer touches it, and then
        // ended if it is still active.
        mSubscriptionList.remove(subscription);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Without a viewer, the callbacks built by enqueue(Call) hold a null viewer, so onResponse
     * returns at once and no UI work happens.
     */
    public Presenter() {
        mRequestCalls = new LinkedList<>();
        mTaskList = new LinkedList<>();
        mSubscriptionList = new LinkedList<>();
    }

    /**
     * 使用baseViewer进行实例化，并初始化mTaskList
     * @param baseViewer    实例化的baseViewer
     */
    public Presenter(V baseViewer) {
        mViewer = baseViewer;
        mRequestCalls = new LinkedList<>();
        mTaskList = new LinkedList<>();
        mSubscriptionList = new LinkedList<>();
    }
}
