package com.garronor.privatedoctor.customview.topsnackbar;

/** Hands the manager's show and dismiss calls to the main thread, where the snackbar acts on them. */
class SnackbarCallback implements SnackbarManager.ManagerCallback {
    static final int MSG_SHOW = 0;
    static final int MSG_DISMISS = 1;

    private final TSnackbar mSnackbar;

    SnackbarCallback(TSnackbar snackbar) {
        mSnackbar = snackbar;
    }

    @Override
    public void show() {
        TSnackbar.HANDLER.sendMessage(TSnackbar.HANDLER.obtainMessage(MSG_SHOW, mSnackbar));
    }

    @Override
    public void dismiss(int event) {
        TSnackbar.HANDLER.sendMessage(TSnackbar.HANDLER.obtainMessage(MSG_DISMISS, event, 0, mSnackbar));
    }
}
