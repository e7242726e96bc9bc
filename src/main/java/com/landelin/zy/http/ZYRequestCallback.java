/*
 * Extends the base callback for requests tied to a ZYViewer. Creating the callback shows the
 * viewer's loading dialog, and each result path cancels it while the viewer exists. The viewer is
 * held only weakly, and isAlive reports whether it still exists, which suppresses delivery after
 * it is collected. On success the response is first checked for an errCode that forces logout. If
 * there is none, its mode may show a toast or a two-button dialog before the subclass's
 * onResponse(T) runs.
 */
package com.landelin.zy.http;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.landelin.zy.R;
import com.landelin.zy.ZYStore;
import com.landelin.zy.ZYViewer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ZYRequestCallback<V extends ZYViewer, T extends ZYResponse> extends ZYCallback<T> {
    private static final String TAG = "ZYRequestCallback";

    protected WeakReference<V> mViewer;

    public ZYRequestCallback(V viewer) {
        mViewer = new WeakReference<>(viewer);
        // Because onStart runs in the constructor, the dialog appears as soon as the callback is
        // created.
        onStart();
    }

    public void onStart() {
        V viewer = mViewer.get();
        if (viewer != null) {
            viewer.showLoadingDialog();
        }
    }

    @Override
    public boolean isAlive() {
        return mViewer.get() != null;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // With hasBackground true, super returns before background work finishes, so the dialog is
        // cancelled here while delivery is still pending.
        super.onResponse(call, response);
        V viewer = mViewer.get();

        if (viewer != null) {
            viewer.cancelLoadingDialog();
        }
    }

    @Override
    public void onSuccessResponse(T response) {
        V viewer = mViewer.get();

        if (viewer != null) {
            viewer.cancelLoadingDialog();
        }
        // Logout and tips exclude each other, but the subclass's onResponse(T) still runs after a
        // logout broadcast.
        if (!shouldLogout(viewer, response)) {
            onNewestTips(viewer, response);
        }

        super.onSuccessResponse(response);
    }

    @Override
    public void onFailure(ZYResponse response) {
        // Shows the parsed error message as a toast; nothing happens once the viewer is gone.
        V viewer = mViewer.get();
        if (viewer != null) {
            viewer.cancelLoadingDialog();
            viewer.showToastMessage(response.getErrMessage());
        }
    }


    /**
     * 显示最新的Tips信息
     * @param viewer
     * @param response
     */
    public boolean onNewestTips(V viewer, ZYResponse response) {
        switch (response.getMode()) {
            case ZYResponse.MODE_TOAST:
                viewer.showToastMessage(response.getErrMessage());
                // After this, later readers of getErrMessage on this response see an empty string.
                response.setErrMessage("");
                return true;
            case ZYResponse.MODE_DIALOG:
                showTipsDialog(response);
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否应该登出
     * @param response
     */
    public boolean shouldLogout(V viewer, @Nullable ZYResponse response) {
        // The range is inclusive: errCode 10 and 25 both trigger logout, while 9 and 26 do not.
        // With errCode 12 the extra reads as the zy_logout_tips string followed by "(12)".
        if (null != response && response.getErrCode() >= 10 && response.getErrCode() <= 25) {
            viewer.getContext().sendBroadcast(new Intent()
                    .setAction("com.garronor.privatedoctor.auth.REQUEST_LOGOUT")
                    .putExtra("err_message", String.format(Locale.CHINA, "%s(%d)",
                            viewer.getString(R.string.zy_logout_tips),
                            response.getErrCode())));
            viewer.cancelLoadingDialog();
            return true;
        }
        return false;
    }

    private void showTipsDialog(ZYResponse response) {
        final V viewer = mViewer.get();
        if (viewer == null) {
            return;
        }
        List<ZYResponse.TipsButton> buttons = response.getButtons();
        if (null == buttons) {
            buttons = new ArrayList<>();
        }
        // Padding with empty buttons guarantees that indexes 0 and 1 exist. When getButtons
        // returns the response's own list, the padding is added to that list.
        while (buttons.size() < 2) {
            buttons.add(new ZYResponse.TipsButton());
        }

        final List<ZYResponse.TipsButton> tipsButtons = buttons;
        // The first button becomes the positive button and the second the negative; each click
        // opens its link only when the link is non-empty.
        new AlertDialog.Builder(viewer.getContext(), R.style.zy_AlertDialogTheme)
                .setMessage(response.getErrMessage())
                .setPositiveButton(buttons.get(0).getTitle(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String link = tipsButtons.get(0).getLink();
                                if (!TextUtils.isEmpty(link)) ZYStore.openWeb(viewer.getContext(), link);
                            }
                        })
                .setNegativeButton(buttons.get(1).getTitle(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String link = tipsButtons.get(1).getLink();
                                if (!TextUtils.isEmpty(link)) ZYStore.openWeb(viewer.getContext(), link);
                            }
                        })
                .show();
        // The message is cleared after setMessage has already passed the text to the dialog.
        response.setErrMessage("");
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        super.onFailure(call, throwable);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // super logs the throwable, and this method logs it again under this class's tag.
        super.onFailure(throwable);
        V viewer = mViewer.get();
        if (viewer != null) {
            viewer.cancelLoadingDialog();
        }
        ZYStore.logW(TAG, throwable);
    }
}
