/*
 * Base for presenters that send Retrofit calls and RxJava subscriptions on behalf of a Viewer and
 * keep hold of them so they can be stopped together. Calls go through enqueue or execute and are
 * recorded in a list under the presenter's lock. Disposables from every subscribe overload except
 * the SubscribeCallback one go into a second list. cancelAll, reached through onDestroy, cancels
 * and disposes everything and sets both lists to null, after which enqueue and execute do nothing.
 * queryDrugConfig uses the config service built in the constructor to fetch drug settings and
 * writes each returned part into shared preferences.
 */
package com.landelin.yifeng.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.ActionCallback;
import com.landelin.yifeng.work.ConsumerCallback;
import com.landelin.yifeng.work.RequestCallbackAdapter;
import com.landelin.yifeng.work.SubscribeCallback;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFDrugConfigData;
import com.landelin.yifeng.work.pojo.YFDrugConfigResponse;
import com.landelin.yifeng.work.pojo.YFDrugUsage;
import com.landelin.yifeng.work.pojo.YFFreightRule;
import com.landelin.yifeng.work.pojo.YFResponse;
import com.landelin.yifeng.work.pojo.config.YFDrugCategory;
import com.landelin.yifeng.work.pojo.config.YFDrugCategorySum;
import com.landelin.yifeng.work.provider.YFSharedPreferences;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFConfigService;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @description 显现层交互
 * -------------------------------------------
 * 1. 通过UI-->Presenter 请求接口 返回异步的Response
 * 2. 通过Presenter-->UI 同步操作UI的实现类
 */
public abstract class Presenter<V extends Viewer> {

    private static final String TAG = "Presenter";

    private V mViewer;

    /**
     * Disposables gathered by subscribe; cancelAll disposes them and sets this to null.
     */
    private List<Disposable> mDisposables;
    /**
     * Every call passed to enqueue or execute; cancelAll sets this to null, and that is how later
     * requests are refused.
     */
    private List<Call<?>> mRequestCalls;
    /**
     * Created once per presenter and used by queryDrugConfig.
     */
    private YFConfigService mService;

    public Presenter(V viewer) {
        mViewer     = viewer;
        mDisposables = new LinkedList<>();
        mRequestCalls   = new LinkedList<>();
        mService = YFPharmacy.createService(YFConfigService.class);
    }

    /**
     * @return 获取操作实现的对象
     */
    public V getViewer() {
        return mViewer;
    }

    /**
     * 执行一个请求
     * @param call 请求
     * @param <T> 响应数据类型
     */
    public <T extends YFResponse> void enqueue(Call<T> call) {
        // The same lock guards cancelAll, so a call is either recorded before cancelAll cancels
        // the list or skipped because the list is already null; it cannot slip in between.
        synchronized (this) {
            if (mRequestCalls != null) {
                mRequestCalls.add(call);
                // With no callback given, the response goes to a RequestCallbackAdapter bound to
                // this presenter's viewer.
                call.enqueue(new RequestCallbackAdapter<V, T>(mViewer));
            }
        }
    }

    /**
     * @param call 请求
     * @param callback 回调
     * @param <T> 请求响应数据类型
     */
    public <T extends YFResponse> void enqueue(Call<T> call, YFRequestCallback<V, T> callback) {
        synchronized (this) {
            if (mRequestCalls != null) {
                mRequestCalls.add(call);
                call.enqueue(callback);
            }
        }
    }

    /**
     * @param call 请求
     * @param <T> 响应数据类型
     * @return 响应数据
     */
    @Nullable
    public <T> Response<T> execute(Call<T> call) {
        // Only recording the call is locked; the blocking execute below runs outside the lock, so
        // cancelAll on another thread can still reach this call and cancel it.
        synchronized (this) {
            if (mRequestCalls == null) {
                return null;
            }
            mRequestCalls.add(call);
        }
        try {
            // Synchronous, and only IOException is caught here; a Response is returned for HTTP
            // error codes as well.
            return call.execute();
        } catch (IOException e) {
            // On a network failure the loading dialog is taken down and null is returned, the same
            // result as after cancelAll, so callers cannot tell the two apart.
            mViewer.cancelLoadingDialog();
        }
        return null;
    }

    /**
     * @param disposable 异步的订阅表达式
     */
    public void subscribe(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * @param flowable 数据源
     * @param callback 回调
     * @param <T> 数据类型
     */
    public <T> void subscribe(Flowable<T> flowable, SubscribeCallback<V, T> callback) {
        // Nothing is added to mDisposables here, so cancelAll does not reach this subscription.
        flowable.subscribe(callback);
    }

    /**
     * @param flowable 数据源
     * @param callback 相应回调
     * @param <T> 数据类型
     */
    public <T> void subscribe(Flowable<T> flowable, ConsumerCallback<V, T> callback) {
        mDisposables.add(flowable.subscribe(callback));
    }

    /**
     * @param flowable 数据源
     * @param callback 回调
     * @param errorCallback 错误回调
     * @param <T> 数据类型
     */
    public <T> void subscribe(Flowable<T> flowable,
                              ConsumerCallback<V, T> callback,
                              ConsumerCallback<V, Throwable> errorCallback) {
        mDisposables.add(flowable.subscribe(callback, errorCallback));
    }

    /**
     * @param flowable 数据源
     * @param callback 回调
     * @param errorCallback 错误回调
     * @param completeCallback 完成回调
     * @param <T> 数据流响应的类型
     */
    public <T> void subscribe(Flowable<T> flowable,
                              ConsumerCallback<V, T> callback,
                              ConsumerCallback<V, Throwable> errorCallback,
                              ActionCallback<V> completeCallback) {
        mDisposables.add(flowable.subscribe(callback, errorCallback, completeCallback));
    }

    /**
     * 取消所有未结束的任务
     */
    public void cancelAll() {
        // Each recorded call is cancelled, and the list is then set to null so that any later
        // enqueue or execute is ignored.
        synchronized (this) {
            if (mRequestCalls != null) {
                for (Call<?> call : mRequestCalls) {
                    call.cancel();
                }
                mRequestCalls.clear();
                mRequestCalls = null;
            }
        }
        if (mDisposables != null) {
            for (Disposable d : mDisposables) {
                // Entries that are already disposed are skipped.
                if (!d.isDisposed()) {
                    d.dispose();
                }
            }
            mDisposables.clear();
            mDisposables = null;
        }
    }

    /**
     * 此事件在Activity或者Fragment回调手动调用
     */
    @CallSuper
    public void onDestroy() {
        cancelAll();
    }

    /**
     * 查询软件配置数据
     * @param context
     */
    public void queryDrugConfig(final Context context) {
        getViewer().showLoadingDialog();

        // The stored version is sent with the request; after a successful reply it is replaced
        // with the version the server returns, so the next query carries the newer value.
        String version = YFSharedPreferences.VERSION.getString(context);
        enqueue(mService.drugConfig(version), new YFRequestCallback<V, YFDrugConfigResponse>(getViewer()) {
            @Override
            public void onResponse(Viewer viewer, YFDrugConfigResponse response) {
                YFDrugConfigData data = response.getData();

                // A failed reply or one without data leaves every stored setting unchanged.
                if (!response.isSuccess() || data == null) {
                    return;
                }
                //catch the version
                YFSharedPreferences.VERSION.set(context, data.getVersion());

                //catch the categories
                List<YFDrugCategory> drugCategory = data.getDrugCategory();
                if (drugCategory != null) {
                    // The category list is stored wrapped in a YFDrugCategorySum rather than as a
                    // bare list.
                    YFDrugCategorySum categorySum = new YFDrugCategorySum(drugCategory);
                    YFSharedPreferences.DRUG_CATEGORY.set(context, categorySum);
                }
                //catch the usage
                YFDrugUsage drugUsage = data.getDrugUsage();
                // Besides being saved, the usage's times map is passed to
                // YFDrugItem.setFrequencyRefer so the new map takes effect straight away.
                if (drugUsage != null) {
                    YFSharedPreferences.DRUG_USAGE.set(context, drugUsage);

                    // 更新速查帮助表
                    YFDrugItem.setFrequencyRefer(drugUsage.getTimesMap());
                }
                //catch freight
                YFFreightRule freightRule = data.getFreightRule();
                if (freightRule != null) {
                    YFSharedPreferences.FREIGHT_RULE.set(context, freightRule);
                }
            }

            @Override
            public void onFailure(Viewer viewer, Throwable t) {
                // Failures are only logged, and the stored settings stay as they were.
                YFPharmacy.logW(TAG, t);
            }
        });
    }
}
