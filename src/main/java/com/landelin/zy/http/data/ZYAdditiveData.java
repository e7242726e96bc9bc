/*
 * Gson maps a JSON object holding a categories array into this class; each category carries a name
 * and its additives as medicine objects.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.po.ZYMedicine;

import java.util.List;

/**
 * The additives a pharmacy offers for a medicine type, by category.
 */
public class ZYAdditiveData {

    /**
     * Gson leaves this null when the key is absent from the JSON.
     */
    @SerializedName("categories")
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public static class Category {
        @SerializedName("name")
        private String name;
        @SerializedName("additives")
        private List<ZYMedicine> additives;

        public String getName() {
            return name;
        }

        public List<ZYMedicine> getAdditives() {
            return additives;
        }
    }
}
