/*
 * A thin fluent wrapper over the support AlertDialog.Builder. Each setter passes its value to the
 * builder and returns the same CustomerBuilder so calls can chain, and create() builds the dialog
 * without showing it.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A confirm dialog with a title, a message and two named buttons, each with its own listener.
 */
public class CustomAlertDialog {

    public static class CustomerBuilder {

        private final AlertDialog.Builder mBuilder;

        public CustomerBuilder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public CustomerBuilder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public CustomerBuilder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        /**
         * AlertDialog closes itself after a button's listener runs, so the listener need not call
         * dismiss().
         */
        public CustomerBuilder setPositiveClickListener(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public CustomerBuilder setNegativeClickListener(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            return mBuilder.create();
        }
    }
}
