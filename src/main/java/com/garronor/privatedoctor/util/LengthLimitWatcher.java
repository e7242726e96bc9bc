package com.garronor.privatedoctor.util;

import android.content.Context;
import android.widget.EditText;

import com.garronor.privatedoctor.watcher.TextSizeLimitWatcher;

/** The share and reply screens' name for the input length limit. */
public class LengthLimitWatcher extends TextSizeLimitWatcher {

    public LengthLimitWatcher(Context context, EditText editText, int maxLength) {
        super(context, editText, maxLength);
    }
}
