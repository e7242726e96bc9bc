/*
 * Handles Retrofit call results for a weakly held Viewer and turns server messages into toasts or
 * dialogs. For each outcome it handles, it first dismisses the Viewer's loading dialog. An
 * unsuccessful response with an error body is parsed as JSON into YFResponse and routed through
 * onErrorResponse and onAutoTips. A present body goes to onNewestTips and then to the subclass's
 * onResponse. The mode 1 and 2 tip paths clear the message after showing it, so the same
 * YFResponse is not announced twice.
 */
package com.landelin.yifeng.work;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.work.pojo.YFResponse;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * YF网络请求结果回调处理
 * </p>
 *
 * @param <T> 应该是YFResponse的子类类型
 */
public abstract class YFRequestCallback<V extends Viewer, T extends YFResponse> implements Callback<T> {
    private static final String TAG = "YFRequestCallback";
    protected WeakReference<V> mViewer;

    public YFRequestCallback(V viewer) {
        mViewer = new WeakReference<>(viewer);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        V v = mViewer.get();
        // If the Viewer has been collected, or response is null, the result is dropped without
        // dismissing anything.
        if (v != null && response != null) {
            v.cancelLoadingDialog();
            if (!response.isSuccessful()) {
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        onErrorContent(v, errorBody.string());
                    } catch (Exception ex) {
                        YFPharmacy.logW(TAG, ex);
                    }
                    // Returning here keeps an error body from also reaching the body checks below.
                    return;
                } else if (call != null) {
                    Request request = call.request();
                    if (request != null) {
                        YFPharmacy.logW(TAG, "onResponse[EmptyErrorBody]: " + request.toString());
                    }
                }
            }
            T body = response.body();
            //返回内容为空
            if (body == null) {
                onFailure(v, new IllegalResultException("response body is null."));
            } else {
                // Runs before onResponse, so a mode 1 or 2 message is shown first and the subclass
                // sees msg already cleared.
                onNewestTips(v, body);
                onResponse(v, body);
            }
        }
    }

    public void onErrorContent(V viewer, String content) {
        if (content == null || content.isEmpty()) {
            return;
        }

        // (?s) lets the dot match line breaks, so any text that starts with { and ends with },
        // including multi-line JSON, is parsed, while other text such as an HTML page is only
        // logged. Parse errors propagate to the try in onResponse, which logs them.
        if (content.matches("(?s)^(\\{).*(\\})$")) {
            Type type = TypeToken.get(YFResponse.class).getType();
            YFResponse bean = new Gson().fromJson(content, type);
            if (bean != null) {
                onErrorResponse(viewer, bean);
            }
        } else {
            YFPharmacy.logW(TAG, content);
        }
    }

    public void onErrorResponse(V viewer, YFResponse response) {
        // isWorry is true, so under the old mode the message is shown even when the response
        // reports success.
        onAutoTips(viewer, response, true);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        V v = mViewer.get();
        if (v != null) {
            v.cancelLoadingDialog();
            onFailure(v, t);
        }
    }

    /**
     * 网络返回的数据提示语处理，兼容模式，优先处理mode为1和2的消息，否则给出默认提示
     *
     * @param viewer   Viewer实例
     * @param response 网络请求结果
     * @param isWorry  是否关注mode字段，如果是由统一错误处理触发，则应该强制提示
     */
    public void onAutoTips(V viewer, @NonNull YFResponse response, boolean isWorry) {
        if (!TextUtils.isEmpty(response.getMsg())) {
            // A null or non-positive mode selects the old toast logic, and positive modes use
            // onNewestTips.
            if (response.getMode() == null || response.getMode() <= 0) {
                onCompatibleTips(viewer, response, isWorry);
            } else {
                onNewestTips(viewer, response);
            }
        }
    }

    /**
     * 新Mode的消息提示逻辑
     *
     * @param viewer   Viewer实例
     * @param response 网络请求结果
     * @return 是否执行了当前处理
     */
    public boolean onNewestTips(V viewer, @NonNull YFResponse response) {
        // Mode 1 shows a toast and mode 2 opens a dialog; any other value shows nothing and
        // returns false.
        switch (response.getAccurateMode()) {
            case 1:
                // Toast提示
                viewer.showToastMessage(response.getMsg());
                // Clearing msg and errMessage makes a later onAutoTips call on the same response
                // find no message and stay silent.
                response.setMsg("");
                response.setErrMessage("");
                return true;
            case 2:
                // 对话框提示
                showTipsDialog(response);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 兼容旧的消息提示模式，isWorry为true时即使请求成功也会提示
     * 如果需要统一处理某个mode，还请在子类中实现
     *
     * @param viewer   Viewer实例
     * @param response 网络请求结果
     * @param isWorry  判定是否关注mode字段
     */
    public void onCompatibleTips(V viewer, @NonNull YFResponse response, boolean isWorry) {
        // Shows the toast only for a failed response, unless isWorry forces it.
        if (!response.isSuccess() || isWorry) {
            viewer.showToastMessage(response.getMsg());
        }
    }

    private void showTipsDialog(@NonNull final YFResponse response) {
        final V v = mViewer.get();
        if (v != null) {
            List<YFResponse.YFTipsButton> buttonList = response.getButtons();
            if (buttonList == null) {
                buttonList = new ArrayList<>();
            }
            // Pads the list to at least two entries with default buttons so the get(0) and get(1)
            // calls below stay in range; buttons beyond the first two are not used.
            while (buttonList.size() < 2) {
                buttonList.add(new YFResponse.YFTipsButton());
            }
            final List<YFResponse.YFTipsButton> finalButtonList = buttonList;

            Context context = v.getContext();
            new AlertDialog.Builder(context)
                    .setMessage(response.getMsg())
                    .setPositiveButton(buttonList.get(0).getTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String link = finalButtonList.get(0).getLink();
                            // With an empty link, the button only closes the dialog.
                            if (!TextUtils.isEmpty(link)) {
                                YFPharmacy.openWeb(v.getContext(), link);
                            }

                        }
                    })
                    .setNegativeButton(buttonList.get(1).getTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String link = finalButtonList.get(1).getLink();
                            if (!TextUtils.isEmpty(link)) {
                                YFPharmacy.openWeb(v.getContext(), link);
                            }
                        }
                    })
                    .show();

            // Cleared after show so that later tip handling does not show the message again.
            response.setMsg("");
            response.setErrMessage("");
        }
    }

    /**
     * 处理从服务器返回的正常结果
     *
     * @param viewer   委托Viewer实例
     * @param response 服务器响应
     */
    public abstract void onResponse(V viewer, T response);

    /**
     * 处理从网络请求或者解析出错时的异常
     *
     * @param viewer    委托Viewer实例
     * @param throwable 网络请求或者解析的异常信息
     */
    public abstract void onFailure(V viewer, Throwable throwable);

    /**
     * 获取Viewer
     *
     * @return 可能为null， 谨慎使用
     */
    @Deprecated
    public V getViewer() {
        return mViewer.get();
    }
}
