/*
 * Holds a list of YFDrugCategory values, set through the constructor or the setter and returned as
 * the same list reference by the getter.
 */
package com.landelin.yifeng.work.pojo.config;

import java.util.List;

public class YFDrugCategorySum {

    private List<YFDrugCategory> categories;

    public YFDrugCategorySum(List<YFDrugCategory> categories) {
        this.categories = categories;
    }

    public List<YFDrugCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<YFDrugCategory> categories) {
        this.categories = categories;
    }
}
