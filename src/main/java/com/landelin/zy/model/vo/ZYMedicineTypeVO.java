/*
 * Describes a medicine type as deserialized by Gson from JSON, with nested types for its usages,
 * production methods, usage suggestions with template parameters, and taboo groups.
 * ZYMedicineTypeVM wraps one instance and reads usages and prodMethod from it, while
 * TabooViewModel turns its taboo groups into selectable labels. Lists come straight from JSON and
 * are null when a key is absent.
 */
package com.landelin.zy.model.vo;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZYMedicineTypeVO implements Serializable {
    public static final int TYPE_PIECES = 1;
    public static final int TYPE_EXTERNAL = 2;
    public static final int TYPE_PASTE = 3;
    public static final int TYPE_GRAIN = 4;

    @SerializedName("id")
    @Deprecated
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("remarks")
    private List<String> remarks;

    @SerializedName("useSuggest")
    @Deprecated
    private Suggest suggest;

    @SerializedName("taboo")
    private List<Taboo> taboos;

    /**
     * The JSON key "usage" binds to usages below, not to this field; this list is read from
     * "makingMethod".
     */
    @SerializedName("makingMethod")
    private List<String> usage;

    @SerializedName("intro")
    private String intro;

    @SerializedName("attributeIntro")
    private String attributeIntro;

    @SerializedName("medicineType")
    private long medicineType;

    @SerializedName("additiveIntro")
    private String additiveIntro;

    @SerializedName("prodMethod")
    private List<ProdMethod> prodMethod;

    @SerializedName("consultFees")
    private List<Long> consultFees;

    @SerializedName("usage")
    private List<Usage> usages;

    private List<ZYMedicineStoreVO> stores;

    public ZYMedicineTypeVO() {
    }

    /**
     * Copies only id, name, remarks, suggest, taboos and usage; intro, medicineType, prodMethod,
     * usages, stores and the rest keep their defaults, and the copied lists are shared with the
     * source, not duplicated.
     */
    public ZYMedicineTypeVO(ZYMedicineTypeVO medicineType) {
        this.id = medicineType.id;
        this.name = medicineType.name;
        this.remarks = medicineType.remarks;
        this.suggest = medicineType.suggest;
        this.taboos = medicineType.taboos;
        this.usage = medicineType.usage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<String> getRemarks() {
        return remarks;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    public List<Taboo> getTaboos() {
        return taboos;
    }

    public List<String> getUsage() {
        return usage;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Renders attributeIntro as HTML when it is non-empty, otherwise falls back to the plain
     * intro, so callers get either styled text or a String.
     */
    public CharSequence getAttributeIntro() {
        if (!TextUtils.isEmpty(attributeIntro)) {
            return Html.fromHtml(attributeIntro);
        }

        return intro;
    }

    public long getMedicineType() {
        return medicineType;
    }

    public String getAdditiveIntro() {
        return additiveIntro;
    }

    public List<ProdMethod> getProdMethod() {
        return prodMethod;
    }

    public List<Long> getConsultFees() {
        return consultFees;
    }

    public List<Usage> getUsages() {
        return usages;
    }

    public List<ZYMedicineStoreVO> getStores() {
        return stores;
    }

    public void setStores(List<ZYMedicineStoreVO> stores) {
        this.stores = stores;
    }

    /**
     * Each usage carries its own suggestion, separate from the deprecated type-level suggest
     * field.
     */
    public static class Usage implements Serializable {
        @SerializedName("id")
        private long id;

        @SerializedName("name")
        private String name;

        @SerializedName("useSuggest")
        private Suggest suggest;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Suggest getSuggest() {
            return suggest;
        }

        public void setSuggest(Suggest suggest) {
            this.suggest = suggest;
        }
    }

    /**
     * A production method choice; ZYMedicineTypeVM matches a stored prodMethodId against its id.
     */
    public static class ProdMethod implements Serializable {
        @SerializedName("id")
        private long id;

        @SerializedName("name")
        private String name;

        @SerializedName("remark")
        private String remark;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }
    }

    /**
     * A text template with numeric parameters plus lists of take-time and take-way options.
     */
    public static class Suggest implements Serializable {
        @SerializedName("takeTime")
        private List<String> takeTime;

        @SerializedName("takeWay")
        private List<String> takeWay;

        @SerializedName("template")
        private String template;

        @SerializedName("templateParams")
        private List<TemplateParam> templateParams;

        public String getTemplate() {
            return template;
        }

        public List<TemplateParam> getTemplateParams() {
            return templateParams;
        }

        public List<String> getTakeWay() {
            return takeWay;
        }

        public List<String> getTakeTime() {
            return takeTime;
        }


        /**
         * Bounds and a default for one numeric template parameter, all read as ints; a missing key
         * leaves 0.
         */
        public static class TemplateParam implements Serializable {
            @SerializedName("title")
            private String title;

            @SerializedName("min")
            private int min;

            @SerializedName("max")
            private int max;

            /**
             * default is a Java keyword, so the field takes another name and the annotation maps
             * the JSON key to it.
             */
            @SerializedName("default")
            private int defaultValue;

            public String getTitle() {
                return title;
            }

            public int getMin() {
                return min;
            }

            public int getMax() {
                return max;
            }

            public int getDefaultValue() {
                return defaultValue;
            }
        }
    }

    /**
     * A named group of taboo option strings, which TabooViewModel turns into unselected labels.
     */
    public static class Taboo implements Serializable {
        @SerializedName("name")
        private String name;

        @SerializedName("values")
        private List<String> values;

        public Taboo() {
        }

        public Taboo(String name, List<String> values) {
            this.name = name;
            this.values = values;
        }

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }
}
