package com.landelin.hippo.service.network.http;

import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.throwable.RetryFailedException;

/**
 * Counts retries up to a limit: retry takes one more, and throws RetryFailedException once the
 * limit is used up (at once for a limit of 0).
 */
public class RetryPolicy {
    private final int mMaxCount;
    private int mCurrentCount;

    public RetryPolicy(int maxCount) {
        mMaxCount = maxCount;
    }

    public void retry() throws RetryFailedException {
        retry(null);
    }

    /**
     * @param cause why the retry is needed; the thrown exception carries it
     */
    public void retry(HippoException cause) throws RetryFailedException {
        if (mCurrentCount >= mMaxCount) {
            throw new RetryFailedException("Retried " + mCurrentCount + " times", cause);
        }
        mCurrentCount++;
    }

    public int getCurrentCount() {
        return mCurrentCount;
    }

    public void setCurrentCount(int currentCount) {
        mCurrentCount = currentCount;
    }
}
