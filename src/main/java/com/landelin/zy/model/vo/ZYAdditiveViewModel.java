/*
 * Wraps one additive medicine with a selection flag for list display; the flag starts false and
 * changes only through setSelected.
 */
package com.landelin.zy.model.vo;

import com.landelin.zy.model.po.ZYMedicine;

public class ZYAdditiveViewModel {

    private boolean isSelected;
    private ZYMedicine medicine;

    public ZYAdditiveViewModel(ZYMedicine medicine) {
        this.medicine = medicine;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ZYMedicine getMedicine() {
        return medicine;
    }

    public void setMedicine(ZYMedicine medicine) {
        this.medicine = medicine;
    }
}
