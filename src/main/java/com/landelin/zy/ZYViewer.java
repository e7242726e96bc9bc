package com.landelin.zy;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * What a presenter and its request callbacks may ask of a ZY screen.
 */
public interface ZYViewer {

    Context getContext();

    String getString(@StringRes int resId);

    void showLoadingDialog();

    void cancelLoadingDialog();

    void showToastMessage(@StringRes int messageId);

    void showToastMessage(CharSequence message);
}
