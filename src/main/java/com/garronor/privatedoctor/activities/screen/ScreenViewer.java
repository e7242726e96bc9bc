/*
 * Callbacks the presenter drives the screen with: redraw sessions, fill the single-message view
 * and its name, close, load strings and report send results.
 */
package com.garronor.privatedoctor.activities.screen;

import android.support.annotation.StringRes;

import com.garronor.doctor.provider.dal.pojo.screen.ScreenChat;

public interface ScreenViewer {

    void update();

    void updateSingleMessage(String content, long datetime, long id, long departId);

    void updateSingle(String name, ScreenChat.Label label);

    void requestClose();

    boolean needUpdateSingleName();
    
    String getString(@StringRes int resId);

    void onSendResult(boolean result);
}
