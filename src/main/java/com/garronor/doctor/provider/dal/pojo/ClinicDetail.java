/*
 * Holds the price, address and remark for one clinic type of a doctor, stored in the clinicDetail
 * table and also mapped by Gson, where typ and extraNote in JSON fill type and remark. Getters
 * turn missing values into markers: price becomes -1 and empty text becomes the string "null". The
 * static isEmpty overloads treat those same markers as empty, so a getter's result can be passed
 * to isEmpty to test whether a value was filled in.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 门诊-价格、地址、备注信息
 */
@DatabaseTable(tableName = ClinicDetail.TABLE_NAME)
public class ClinicDetail implements Serializable {

    private static final String TAG = "ClinicDetail";

    private static final String EMPTY_TAG = "null";

    public static final String TABLE_NAME = "clinicDetail";

    public static final String FIELD_DOCTOR_ID = "doctorId";
    public static final String FIELD_TYPE = "typ";
    public static final String FIELD_PRICE = "price";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_REMARK = "extraNote";

    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    private Long doctorId;

    /**
     * With the unique flag, only one row can hold a given type, so the table keeps at most one
     * detail per clinic type.
     */
    @SerializedName("typ")
    @DatabaseField(columnName = FIELD_TYPE, unique = true)
    private String type;

    @DatabaseField(columnName = FIELD_PRICE)
    private Integer price;

    @DatabaseField(columnName = FIELD_ADDRESS)
    private String address;

    @SerializedName("extraNote")
    @DatabaseField(columnName = FIELD_REMARK)
    private String remark;

    @DatabaseField
    private Long update;

    public ClinicDetail() {

    }

    /**
     * Constructor
     *
     * @param doctorId
     * @param type
     * @param price
     * @param address
     * @param remark
     * @param update
     */
    public ClinicDetail(Long doctorId, String type, Integer price, String address, String remark, Long update) {
        super();
        this.doctorId = doctorId;
        this.type = type;
        this.price = price;
        this.address = address;
        this.remark = remark;
        this.update = update;
    }

    /**
     *  get doctor id
     *
     *  @return Long
     */
    public Long getDoctorId() {
        return doctorId;
    }

    /**
     *  set doctor id
     *
     *  @param doctorId
     */
    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    /**
     *  get type
     *
     *  @return String
     */
    public String getType() {
        return type;
    }

    /**
     *  set type
     *
     *  @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *  get price
     *
     *  @return Integer, value > 0 (x < 0代表未填写)
     */
    public Integer getPrice() {
        // A null price reads as -1, which isEmpty(Integer) then reports as empty, as it does for
        // any negative value.
        return price == null ? -1 : price;
    }

    /**
     *  set price
     *
     *  @param price
     */
    public void setPrice(Integer price) {
        // Null is stored as given, and getPrice later reports it as -1.
        this.price = price;
    }

    /**
     *  get address
     *
     *  @return String
     */
    public String getAddress() {
        // An empty or null address reads as the literal text "null", which isEmpty(String)
        // recognises; for example, address "" gives "null", and isEmpty("null") is true.
        return TextUtils.isEmpty(address) ? "null" : address;
    }

    /**
     *  set address
     *
     *  @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }
    
    /**
     *  get remark
     *
     *  @return String
     */
    public String getRemark() {
        // The same marker rule as getAddress applies, so an unset remark also reads as "null".
        return TextUtils.isEmpty(remark) ? "null" : remark;
    }

    /**
     *  set remark
     *
     *  @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设定更新时间戳.
     */
    public void setUpdate(Long timestamp) {
        this.update = timestamp;
    }

    /**
     * 获取更新时间戳.
     */
    public Long getUpdate() {
        return update;
    }

    /**
     * 门诊类型字段.
     */
    public static class TYPE {

        // 普通门诊
        public static final String TYPE_NORMAL = "普通";

        // 点诊门诊
        public static final String TYPE_POINT = "点诊";

        // 特需门诊
        public static final String TYPE_SPECIAL = "特需";

        // 专科门诊
        public static final String TYPE_FOCUS = "专科";

        // 专家门诊
        public static final String TYPE_EXPERT = "专家";
    }

    @Override
    public String toString() {
        return "ClinicDetail{" +
                ", doctorId=" + doctorId +
                ", type=" + type +
                ", price=" + price +
                ", address='" + address + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
    
    /**
     * True for null and for any negative number, matching the -1 that getPrice returns when no
     * price is stored.
     */
    public static boolean isEmpty(Integer value) {
        return value == null || value < 0;
    }
    
    /**
     * True for null, "" and the text "null"; a stored value that is literally "null" is therefore
     * also reported as empty.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
