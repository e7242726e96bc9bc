/*
 * A Retrofit callback that turns server replies into UI effects on a BaseViewer it holds only
 * weakly; if that viewer has been collected, replies are dropped without any UI work. Construction
 * posts onStart to the main thread to show the loading dialog. onResponse sends a failed status
 * with an error body to onErrorContent; otherwise it checks the body's code for a forced logout
 * before passing the body to onSuccessResponse. That method dismisses the dialog and shows any
 * server tips before the subclass's onResponse runs. A subclass can first run onResponseBackground
 * on an I/O thread. Transport failures end in onFailure(Throwable), which shows a generic toast.
 */
package com.garronor.privatedoctor.core.base;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.service.intent.LogoutService;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.http.base.EmptyBodyException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 请求回调函数
 */
public abstract class RequestCallback<V extends BaseViewer, T extends XRResponse> implements Callback<T> {

    private static final String TAG = "YFRequestCallback";

    /**
     * Weak so a pending request does not keep a closed screen in memory. The Retrofit and
     * background entry points check get() for null before touching the UI.
     */
    protected WeakReference<V> mViewer;

    public RequestCallback(V viewer) {
        mViewer = new WeakReference<V>(viewer);
        // Observable.just with observeOn the main thread moves onStart onto the main looper, so
        // the loading dialog is shown on the UI thread even if the callback is built on another
        // thread.
        Observable
                .just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onStart();
                    }
                });
    }

    public void onStart() {
        BaseViewer viewer = mViewer.get();
        if (viewer != null) {
            viewer.showLoadingDialog();
        }
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        BaseViewer viewer = mViewer.get();
        // A collected viewer or a null response drops the reply silently, and the loading dialog
        // is not dismissed.
        if (viewer == null || response == null) {
            return;
        }

        if (!response.isSuccessful()) {
            if (call != null && call.request() != null) {
                Logger.w2Sys(TAG, String.format(Locale.CHINA, "[%d:%s] %s", response.code(), response.message(), call.request().toString()));
            }

            ResponseBody errorBody = response.errorBody();
            // An error body ends the handling here: the dialog is dismissed and the text is parsed
            // as a server message. If reading or parsing throws, the exception is only logged.
            if (errorBody != null) {
                viewer.cancelLoadingDialog();
                try {
                    onErrorContent((V) viewer, errorBody.string());
                } catch (Exception e) {
                    Logger.w2Sys(TAG, e);
                }
                return;
            } else if (call != null) {
                Request request = call.request();
                if (request != null) {
                    Logger.w2Sys(TAG, "onResponse[EmptyErrorBody]: " + request.toString());
                }
            }
        }

        T body = response.body();
        // The logout check comes before success handling. For example, a body with code 15 starts
        // a logout and never reaches onResponse.
        if (!shouldLogout((V) viewer, body)) {
            if (body == null && call != null) {
                Request request = call.request();
                if (request != null) {
                    Logger.w2Sys(TAG, "onResponse[EmptyBody]: " + request.toString());
                }
            }
            onSuccessResponse((V) viewer, body);
        } else {
            onLogout();
        }
    }

    /**
     * 后台返回的错误信息
     * @param errorString 错误信息
     */
    public void onErrorContent(V viewer, String errorString) {
        if (errorString == null || errorString.isEmpty()) {
            return;
        }

        // This is only a shape test for a leading { and trailing }; multi-line bodies are parsed
        // too.
        if (errorString.matches("(?s)^(\\{).*(\\})$")) {
            // Parsed as the base XRResponse rather than T, so only the shared fields such as code,
            // mode, message and buttons reach onErrorResponse.
            TypeToken<? extends XRResponse> typeToken = TypeToken.get(XRResponse.class);
            Type type = typeToken.getType();
            Gson gson = new Gson();
            XRResponse response = gson.fromJson(errorString, type);
            if (response != null) {
                onErrorResponse(viewer, response);
            }
        } else {
            // Text that is not shaped like a JSON object, for example an HTML error page, is only
            // logged and never shown to the user.
            Logger.w2Sys(TAG, errorString);
        }
    }

    /**
     * 错误返回的消息提示
     */
    public void onErrorResponse(V viewer, XRResponse response) {
        // A logout code inside an error body logs the user out instead of showing the message.
        if (shouldLogout(viewer, response)) {
            return;
        }
        // Passing true means that on the compatible path the message is toasted even when the
        // error body reports success.
        onAutoTips(viewer, response, true);
    }

    public void onAutoTips(V viewer, XRResponse response, boolean forceTips) {
        if (TextUtils.isEmpty(response.getMsg())){
            return;
        }
        // A positive mode chooses the newer tip styles. A null mode, or a mode of 0 or below,
        // falls back to a toast; for example, mode 0 with message "x" toasts "x".
        if (response.getMode() != null && response.getMode() > 0) {
            onNewestTips(viewer, response);
        } else {
            onCompatibleTips(viewer, response, forceTips);
        }
    }

    /**
     * 新的提示模式
     */
    public boolean onNewestTips(V viewer, XRResponse response) {
        // Accurate mode 1 shows a toast and mode 2 opens a dialog with buttons. Any other value
        // shows nothing and returns false.
        switch (response.getAccurateMode()) {
            case 1: {
                viewer.showToastMessage(response.getMsg());
                // Clearing the message means a later onAutoTips on the same response sees it as
                // empty and shows nothing again.
                response.setMsg("");
                break;
            }
            case 2: {
                showTipsDialog(response);
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    /**
     * 兼容旧版本的提示模式
     */
    public void onCompatibleTips(V viewer, XRResponse response, boolean forceTips) {
        // Shown when the response reports failure, or always when forceTips is true; a success
        // without forceTips stays silent.
        if (!response.isSuccess() || forceTips) {
            // response success时, 通常不会有消息.但是特殊情况下,会有成功的消息返回
            viewer.showToastMessage(response.getMsg());
            Logger.w2Sys(TAG, response.getMsg());
        }
    }

    /**
     * Subclasses return true to run onResponseBackground on an I/O thread before onResponse runs
     * on the main thread.
     */
    public boolean hasBackground() {
        return false;
    }

    /**
     * 请求成功处理回调,用户可以继续设置错误处理, 空处理
     */
    public void onSuccessResponse(final V viewer, final T response) {
        // A null body becomes an EmptyBodyException and is handled like a transport failure, so
        // onResponse never receives null.
        if (response == null) {
            viewer.cancelLoadingDialog();
            onFailure(new EmptyBodyException("response body is null."));
        } else  {
            if (hasBackground()) {
                Observable
                        .just(response)
                        .observeOn(Schedulers.io())
                        .doOnNext(new Action1<T>() {
                            @Override
                            public void call(T response) {
                                onResponseBackground(response);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<T>() {
                            @Override
                            public void call(T response) {
                                // The viewer is read again after switching back to the main
                                // thread, because the screen may have closed while the background
                                // work ran.
                                BaseViewer baseViewer = mViewer.get();
                                if (baseViewer != null) {
                                    baseViewer.cancelLoadingDialog();
                                    onNewestTips((V) baseViewer, response);
                                    onResponse(response);
                                }
                            }
                        }, new Action1<Throwable>() {
                            // An exception thrown by onResponseBackground arrives here and is
                            // reported through onFailure on the main thread.
                            @Override
                            public void call(Throwable e) {
                                BaseViewer baseViewer = mViewer.get();
                                if (baseViewer != null) {
                                    baseViewer.cancelLoadingDialog();
                                    onFailure(e);
                                }
                            }
                        });
            } else {
                viewer.cancelLoadingDialog();
                // Newest-mode tips from a successful body are shown before the subclass sees the
                // data.
                onNewestTips(viewer, response);
                onResponse(response);
            }
        }
    }

    /**
     * 在后台处理业务
     */
    public void onResponseBackground(T response){

    }


    /**
     * 请求结果处理
     * @param response
     */
    public abstract void onResponse(T response);

    public void onLogout() {

    }

    public boolean shouldLogout(V viewer, @Nullable XRResponse response) {
        // Only codes 10 to 25 inclusive mean logout. Codes 9 or 26 return false, while code 10
        // dismisses the dialog and starts LogoutService with the logout text followed by "(10)".
        if (response == null || response.getCode() < 10 || response.getCode() > 25) {
            return false;
        }
        viewer.cancelLoadingDialog();
        LogoutService.logout(viewer.getContext(), String.format(Locale.CHINA, "%s(%d)", viewer.getString(R.string.logout_tips), response.getCode()));
        return true;
    }

    private void showTipsDialog(XRResponse response) {
        final BaseViewer baseViewer = mViewer.get();
        if (baseViewer != null) {

            List<XRResponse.TipsButton> buttons = response.getButtons();
            // The server may send fewer than two buttons, so blank TipsButton entries pad the list
            // and indexes 0 and 1 always exist for the positive and negative buttons.
            if (buttons == null) {
                buttons = new ArrayList<>();
            }
            while (buttons.size() < 2) {
                buttons.add(new XRResponse.TipsButton());
            }
            final List<XRResponse.TipsButton> buttonList = buttons;

            new AlertDialog
                    .Builder(baseViewer.getContext(), R.style.AlertDialogTheme)
                    .setMessage(response.getMsg())
                    .setPositiveButton(buttons.get(0).getTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String link = buttonList.get(0).getLink();
                            // A button with no link only closes the dialog; otherwise Route.to
                            // opens the link with the viewer's context.
                            if (!TextUtils.isEmpty(link)) {
                                Route.to(baseViewer.getContext(), link);
                            }
                        }
                    })
                    .setNegativeButton(buttons.get(1).getTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String link = buttonList.get(1).getLink();
                            if (!TextUtils.isEmpty(link)) {
                                Route.to(baseViewer.getContext(), link);
                            }
                        }
                    })
                    .show();

            // Cleared once the dialog is shown, so later tip handling of the same response finds
            // no message.
            response.setMsg("");
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Retrofit's failure entry point: it does nothing if the viewer is gone, and otherwise
        // dismisses the loading dialog before calling the overridable onFailure(Throwable).
        BaseViewer baseViewer = mViewer.get();
        if (baseViewer != null) {
            baseViewer.cancelLoadingDialog();
            Logger.w2Sys(TAG, "onFailure", t);
            onFailure(t);
        }
    }

    /**
     * 请求失败的Throwable回调
     */
    public void onFailure(Throwable t) {
        Logger.w2Sys(TAG, "onFailure", t );
        BaseViewer v = mViewer.get();
        if (v != null) {
            // The generic failure toast is skipped when NetworkUtils reports CMWAP mode for the
            // viewer's context.
            if (!NetworkUtils.isCMWAPMode(v.getContext())) {
                v.showToastMessage(R.string.common_failure_tips);
            }
        }
    }
}
