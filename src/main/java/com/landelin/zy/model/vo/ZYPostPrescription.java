/*
 * Request body for submitting a prescription, filled through setters and turned into JSON by Gson,
 * which reads the private fields directly under the keys given by @SerializedName. There are no
 * getters, so the values are seen only through serialization. Goods and additives are lists of
 * PostMedicine, each of which copies four fields from a ZYMedicine when it is built.
 */
package com.landelin.zy.model.vo;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.po.ZYMedicine;

import java.util.List;

public class ZYPostPrescription {
    /**
     * Under Gson's default settings, null fields are left out of the JSON, so any setter that is
     * never called leaves its key absent.
     */
    @SerializedName("storeId")
    private Long storeId;
    @SerializedName("patientId")
    private Long patientId;
    @SerializedName("medicineType")
    private Long medicineType;
    @SerializedName("usageId")
    private Long usageId;
    @SerializedName("useParams")
    private List<Integer> useParams;
    @SerializedName("unitPriceInFen")
    private Long unitPriceInFen;
    @SerializedName("diagnosis")
    private String diagnosis;
    @SerializedName("useSuggest")
    private String useSuggest;
    @SerializedName("taboo")
    private String taboo;
    @SerializedName("goods")
    private List<PostMedicine> goods;
    @SerializedName("additives")
    private List<PostMedicine> additives;
    @SerializedName("consultFeeInFen")
    private Long consultFeeInFen;
    @SerializedName("isHideSpec")
    private Boolean isHideSpec;
    @SerializedName("prodMethod")
    private Long prodMethod;

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMedicineType(Long medicineType) {
        this.medicineType = medicineType;
    }

    public void setUsageId(Long usageId) {
        this.usageId = usageId;
    }

    public void setUseParams(List<Integer> useParams) {
        this.useParams = useParams;
    }

    public void setUnitPriceInFen(Long unitPriceInFen) {
        this.unitPriceInFen = unitPriceInFen;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setUseSuggest(String useSuggest) {
        this.useSuggest = useSuggest;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public void setGoods(List<PostMedicine> goods) {
        this.goods = goods;
    }

    public void setConsultFeeInFen(Long consultFeeInFen) {
        this.consultFeeInFen = consultFeeInFen;
    }

    /**
     * The JSON key is "isHideSpec", taken from the annotation, while the setter name drops the
     * "is".
     */
    public void setHideSpec(Boolean hideSpec) {
        isHideSpec = hideSpec;
    }

    public void setProdMethod(Long prodMethod) {
        this.prodMethod = prodMethod;
    }

    public void setAdditives(List<PostMedicine> additives) {
        this.additives = additives;
    }

    /**
     * Snapshot of one medicine line: the values are read once at construction, so later setter
     * changes on the ZYMedicine are not sent.
     */
    public static class PostMedicine {
        @SerializedName("id")
        private Long id;
        @SerializedName("num")
        private Long num;
        @SerializedName("priceInLi")
        private Long priceInLi;
        @SerializedName("makingMethod")
        private String makingMethod;

        /**
         * A null medicine throws NullPointerException at the first getter call.
         */
        public PostMedicine(ZYMedicine medicine) {
            this.id = medicine.getId();
            this.num = medicine.getNum();
            this.priceInLi = medicine.getPriceInLi();
            this.makingMethod = medicine.getMakingMethod();
        }
    }
}
