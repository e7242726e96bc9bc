/*
 * Turns the taboo groups of a medicine type into display models in which every option carries a
 * selection flag, starting unselected so the UI can toggle choices.
 */
package com.landelin.zy.model.vo;

import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方用药指导禁忌配药ViewModel
 */
public class TabooViewModel {
    private String name;
    private List<Label> values;

    public TabooViewModel(String name, List<Label> values) {
        this.name = name;
        this.values = values;
    }

    /**
     * Maps each taboo to one view model in input order, converting its values through
     * Label.getTabooViewModel; when ZYUtils.isEmpty reports the input empty, an empty list is
     * returned rather than null.
     */
    public static List<TabooViewModel> getTabooViewModel(List<ZYMedicineTypeVO.Taboo> taboos) {
        List<TabooViewModel> tabooViewModels = new ArrayList<>();
        if (!ZYUtils.isEmpty(taboos)) {
            for (ZYMedicineTypeVO.Taboo taboo : taboos) {
                tabooViewModels.add(new TabooViewModel(taboo.getName(), Label.getTabooViewModel(taboo.getValues())));
            }
        }
        return tabooViewModels;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Label> getValues() {
        return values;
    }

    public void setValues(List<Label> values) {
        this.values = values;
    }

    /**
     * Pairs one taboo option text with a mutable selected flag.
     */
    public static class Label {
        private String value;
        private boolean isSelected;

        public Label() {
        }

        public Label(String value, boolean isSelected) {
            this.value = value;
            this.isSelected = isSelected;
        }

        /**
         * Wraps each string as an unselected Label, so ["a", "b"] yields two labels with
         * isSelected false; empty input gives an empty list.
         */
        public static List<Label> getTabooViewModel(List<String> values) {
            List<Label> labels = new ArrayList<>();
            if (!ZYUtils.isEmpty(values)) {
                for (String value : values) {
                    labels.add(new Label(value, false));
                }
            }
            return labels;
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
}
