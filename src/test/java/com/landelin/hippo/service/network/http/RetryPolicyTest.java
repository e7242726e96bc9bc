/*
 * Checks that RetryPolicy counts retries up to its limit, then throws with the given cause.
 */
package com.landelin.hippo.service.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.throwable.RetryFailedException;

import org.junit.Test;

/**
 * The socket requests' retry budget.
 */
public class RetryPolicyTest {

    @Test
    public void retriesStopAtTheLimitWithTheCause() throws RetryFailedException {
        RetryPolicy policy = new RetryPolicy(2);
        policy.retry();
        policy.retry();
        assertEquals(2, policy.getCurrentCount());
        HippoException cause = new HippoException("Cannot connect to server.");
        try {
            // The third retry on a limit of 2 throws, carrying the passed exception as its cause.
            policy.retry(cause);
            fail();
        } catch (RetryFailedException e) {
            assertSame(cause, e.getCause());
        }
        // With the count set back to 1, the next retry makes 2 and does not throw.
        policy.setCurrentCount(1);
        policy.retry();
    }

    @Test(expected = RetryFailedException.class)
    public void aLimitOfZeroAllowsNoRetry() throws RetryFailedException {
        // With a limit of 0, the very first retry throws.
        new RetryPolicy(0).retry();
    }
}
