/*
 * Builds a named group of additive view models from one additive category, wrapping each medicine
 * so it can be selected independently.
 */
package com.landelin.zy.model.vo;

import com.landelin.zy.http.data.ZYAdditiveData;
import com.landelin.zy.model.po.ZYMedicine;

import java.util.ArrayList;
import java.util.List;

public class ZYAdditiveCategoryViewModel {

    private String name;
    private List<ZYAdditiveViewModel> models;

    public ZYAdditiveCategoryViewModel(ZYAdditiveData.Category category) {
        this.name = category.getName();

        this.models = new ArrayList<>();

        List<ZYMedicine> medicines = category.getAdditives();
        // A null additive list leaves models as an empty list, so getModels() does not return null
        // unless setModels is later called with null.
        if (medicines != null) {
            for (ZYMedicine medicine : medicines) {
                models.add(new ZYAdditiveViewModel(medicine));
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ZYAdditiveViewModel> getModels() {
        return models;
    }

    public void setModels(List<ZYAdditiveViewModel> models) {
        this.models = models;
    }
}
