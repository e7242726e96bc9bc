/*
 * Event carrying an initialization progress fraction and a tip message, with a helper that renders
 * the fraction as a whole-number percentage string.
 */
package com.landelin.wrapper.ws.event;

import java.util.Locale;

public class XREventInitState extends XREvent {

    private String tips;

    private float progress;

    public XREventInitState(float progress, String tip) {
        this.tips = tip;
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Scales progress by 100, caps it at 100 and rounds to no decimals. For example, 0.456 gives
     * "46%" and 1.2 gives "100%". Values below zero are not raised, so -0.1 gives "-10%".
     */
    public String getProcessPercent() {
        return String.format(Locale.CHINA, "%.0f%%", Math.min(progress * 100.0f, 100.0f));
    }

    @Override
    public String toString() {
        return "XREventInitState{" +
            "progress=" + progress +
            ", tips='" + tips + '\'' +
            "} " + super.toString();
    }
}
