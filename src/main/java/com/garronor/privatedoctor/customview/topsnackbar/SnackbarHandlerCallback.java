package com.garronor.privatedoctor.customview.topsnackbar;

import android.os.Handler;
import android.os.Message;

/** Shows or dismisses the snackbar that a message carries, on the main thread. */
class SnackbarHandlerCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case SnackbarCallback.MSG_SHOW:
                ((TSnackbar) message.obj).showView();
                return true;
            case SnackbarCallback.MSG_DISMISS:
                ((TSnackbar) message.obj).dismissView(message.arg1);
                return true;
            default:
                return false;
        }
    }
}
