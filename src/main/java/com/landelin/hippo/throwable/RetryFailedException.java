package com.landelin.hippo.throwable;

/**
 * Thrown when a job has used up its retries (see RetryPolicy).
 */
public class RetryFailedException extends HippoException {

    public RetryFailedException(String message) {
        super(message);
    }

    public RetryFailedException(String message, Exception exception) {
        super(message, exception);
    }
}
