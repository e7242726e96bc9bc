/*
 * Retrofit callback base that sorts an HTTP result into success or failure. A parsed body goes to
 * onSuccessResponse and then to the abstract onResponse(T). An error body, a missing body or a
 * transport failure goes to the failure hooks. Subclasses may override hasBackground and
 * onBackground to process the body on an RxJava io thread before delivery returns to the Android
 * main thread. isAlive gates the success and Throwable deliveries, so an owner that reports itself
 * dead receives neither.
 */
package com.landelin.zy.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landelin.zy.ZYStore;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 回调接口封装
 */
public abstract class ZYCallback<T extends ZYResponse> implements Callback<T> {
    private static final Gson GSON = new Gson();
    private static final String TAG = "ZYCallback";

    /**
     * 是否有线程的工作，需要开启线程
     * @return
     */
    public boolean hasBackground() {
        // Defaults to false, which makes onResponse deliver the body directly with no thread
        // switch.
        return false;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T responseData = null;
        if (response.isSuccessful()) {
            responseData = response.body();
        } else {
            // responseData stays null on a non-2xx reply. The branch below therefore also reports
            // "Empty body." after any parsed error body has gone to onFailure(ZYResponse).
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    // string() consumes the error body, so it can be read only once; parse and I/O
                    // errors are logged by the catch and go no further.
                    String errorStr = errorBody.string();
                    if (!TextUtils.isEmpty(errorStr)) {
                        // Unlike the other deliveries, this one is not gated by isAlive.
                        onFailure((ZYResponse) GSON.fromJson(errorStr, new TypeToken<ZYResponse>() {}.getType()));
                    }
                } catch (Exception e) {
                    ZYStore.logW(TAG, e);
                }
            }
        }

        if (responseData != null) {
            if (hasBackground()) {
                Observable.just(responseData)
                        .observeOn(Schedulers.io())
                        .filter(new Func1<T, Boolean>() {
                            @Override
                            public Boolean call(T response) {
                                // Drops the item before any background work if the owner is
                                // already gone.
                                return isAlive();
                            }
                        })
                        .map(new Func1<T, T>() {
                            @Override
                            public T call(T response) {
                                onBackground(response);
                                return response;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<T>() {
                            @Override
                            public void call(T response) {
                                // Checked again because the owner may have gone away while
                                // onBackground ran on the io thread.
                                if(isAlive()) {
                                    onSuccessResponse(response);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Reached when onBackground throws; the failure is delivered on
                                // the main thread.
                                if(isAlive()) {
                                    onFailure(throwable);
                                }
                            }
                        });
            } else {
                if(isAlive()) {
                    onSuccessResponse(responseData);
                }
            }
        } else {
            if(isAlive()) {
                // A successful HTTP status with a null body also lands here.
                onFailure(new Exception("Empty body."));
            }
        }
    }

    public void onSuccessResponse(T response) {
        // Subclasses override this to run steps before the abstract onResponse(T).
        onResponse(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Transport-level failures from Retrofit enter here and reach onFailure(Throwable) only
        // while the owner is alive.
        if(isAlive()) {
            onFailure(throwable);
        }
    }

    public void onFailure(Throwable throwable) {
        ZYStore.logW(TAG, throwable);
    }

    /**
     * 是否存活，子类需重写此方法
     * @return 默认为true
     */
    public boolean isAlive() {
        return true;
    }

    /**
     * 如果子线程处理数据，应继承此函数
     */
    public void onBackground(T response) {

    }

    /**
     * 请求成功(服务器返回标志位成功)
     * @param response
     */
    public abstract void onResponse(T response);

    /**
     * 请求失败(服务器返回标志为失败)
     * @param response
     */
    public abstract void onFailure(ZYResponse response);
}
