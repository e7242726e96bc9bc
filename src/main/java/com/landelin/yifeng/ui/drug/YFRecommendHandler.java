package com.landelin.yifeng.ui.drug;

import com.landelin.yifeng.work.provider.po.YFLabel;

/**
 * Clicks of the usage options of a drug: the presets, the custom input, and the common and "more"
 * choices of usage, route and frequency.
 */
public interface YFRecommendHandler {

    void onCustomClick();

    void onHotWordClick(int position, YFLabel label);

    void onUsageCommonClick(YFLabel label);

    void onUsageMoreClick();

    void onUsageMoreClick(YFLabel label);

    void onRouteCommonClick(YFLabel label);

    void onRouteMoreClick();

    void onRouteMoreClick(YFLabel label);

    void onFrequenceCommonClick(YFLabel label);

    void onFrequenceMoreClick();

    void onFrequenceMoreClick(YFLabel label);
}
