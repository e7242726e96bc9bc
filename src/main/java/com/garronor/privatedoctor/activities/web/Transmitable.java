package com.garronor.privatedoctor.activities.web;

import android.os.Message;

/**
 * Takes messages handed on by a screen, e.g. the web fragment of a web activity.
 */
public interface Transmitable {

    void handleMessage(Message message);
}
