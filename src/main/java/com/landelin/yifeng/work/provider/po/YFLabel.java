/*
 * Pairs a label string with a selection flag.
 */
package com.landelin.yifeng.work.provider.po;

import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class YFLabel {
    private String value;
    private boolean isSelected;

    public YFLabel() {
    }

    public YFLabel(String value, boolean isSelected) {
        this.value = value;
        this.isSelected = isSelected;
    }

    /**
     * Each input string becomes an unselected label, in the same order. A null or empty input
     * gives an empty list, never null.
     */
    public static List<YFLabel> getLabelViewModels(final List<String> labels) {
        List<YFLabel> labelViewModels = new ArrayList<>();
        if(!ValueUtils.isEmpty(labels)){
            for(String value : labels){
                labelViewModels.add(new YFLabel(value, false));
            }
        }
        return labelViewModels;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
