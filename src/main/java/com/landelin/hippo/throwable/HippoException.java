/*
 * Checked exception whose message is prefixed with the class's simple name, as in "HippoException:
 * timeout".
 */
package com.landelin.hippo.throwable;

public class HippoException extends Exception {
    private static final String TAG = HippoException.class.getSimpleName();

    public HippoException(final String message) {
        super(TAG + ": " + message);
    }

    public HippoException(final String message, final Exception exception) {
        super(TAG + ": " + message, exception);
    }
}
