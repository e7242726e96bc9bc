package com.landelin.hippo.utils;

/**
 * Steps counted since the count was last saved; StepCountUtil resets it after saving.
 */
public class StepDetector {
    public static int CURRENT_STEP = 0;

    private StepDetector() {
    }
}
