/*
 * Contract and shared constants for choose screens: the extra keys for the current option and the
 * accumulated result, plus request codes for the search screen and, through the shared counter,
 * child screens.
 */
package com.landelin.hippo.ui.controls.select;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

public interface ChooseViewer {

    String PARAM = "com.landelin.hippo.ui.controls.select.SingleChooseActivity.parameter";
    String SELECTED = "selected";
    AtomicInteger seqGenerator = new AtomicInteger(256);
    int SEARCH_REQUEST_CODE = 256;

    public void retrieveOptions();

    public Class<? extends Activity> getChildActivity();

    public Class<? extends Activity> getSearchActivity();
}
