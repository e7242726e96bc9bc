/*
 * Counts connection retries against a limit and computes an exponential back-off delay capped at a
 * maximum number of seconds. reset starts the count over again.
 */
package com.landelin.wrapper.ws;

/**
 * <p>
 * WS 重试策略
 * </p>
 */
public class XRWSRetryPolicy {
    private static final int DEFAULT_MAX_RETRY_COUNT = 16;
    private static final int DEFAULT_MAX_WAIT_SECOND = 17;
    private int mRetryCount = 0;
    private int mMaxWaitSeconds = DEFAULT_MAX_WAIT_SECOND;
    private int mMaxRetryCount = DEFAULT_MAX_RETRY_COUNT;

    public XRWSRetryPolicy(int maxRetryCount, int maxWaitSeconds) {
        this.mMaxRetryCount = maxRetryCount;
        this.mMaxWaitSeconds = maxWaitSeconds;
        // Zero or negative limits fall back to the defaults of 16 retries and 17 seconds.
        if (this.mMaxRetryCount <= 0) {
            this.mMaxRetryCount = DEFAULT_MAX_RETRY_COUNT;
        }

        if (this.mMaxWaitSeconds <= 0) {
            this.mMaxWaitSeconds = DEFAULT_MAX_WAIT_SECOND;
        }
    }

    public int retryCount() {
        return mRetryCount;
    }

    public void reset() {
        this.mRetryCount = 0;
    }

    public boolean retry() {
        // Compares the old count and then increments it. With a limit of 16, calls 1 to 16 return
        // true and the 17th returns false. The counter keeps rising after that.
        return this.mRetryCount++ < mMaxRetryCount;
    }

    public int waitSeconds() {
        // Gives 2 to the power of the retry count, capped at the maximum. For example, a count of
        // 0 gives 1, 3 gives 8 and 5 gives min(32, 17) = 17. The exponent is held at 10, so the
        // shift never overflows.
        return Math.min(1 << Math.min(mRetryCount, 10), mMaxWaitSeconds);
    }
}
