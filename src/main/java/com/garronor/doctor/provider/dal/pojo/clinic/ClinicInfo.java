/*
 * Clinic service details for one doctor: a service-type label, the price, the address, a note and
 * ids. It also has static helpers that decide whether a numeric or text value counts as empty.
 * Strings that arrive as the literal text "null" are treated as empty too.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * clinic 门诊信息
 */
public class ClinicInfo implements Serializable{

    /**
     * Service-type labels. ClinicPlan.getServiceType falls back to TYPE_NORMAL when its own value
     * is null.
     */
    public static class TYPE{
        public final static String TYPE_FOCUS = "专科";
        public final static String TYPE_POINT = "点诊";
        public final static String TYPE_NORMAL = "普通";
        public final static String TYPE_EXPERT = "专家";
        public final static String TYPE_SPECIAL = "特需";
    }

    /**
     * Literal text "null" that isEmpty(String) treats as missing.
     */
    private final static String EMPTY_TAG = "null";
    /**
     * 医生id
     */
    private long doctorId;
    /**
     * 门诊类型
     */
    private String typ;
    /**
     * 预约费用 (单位分)
     */
    private int price = -1;
    /**
     * 门诊地址
     */
    private String address;

    private String extraNote;
    /**
     * 门诊id
     */
    private long clinicId;

    private int id;

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    /**
     * The primitive field is boxed on the way out. The setter unboxes, so passing null throws
     * NullPointerException.
     */
    public Long getClinicId() {
        return clinicId;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null or negative counts as empty. For example, price keeps its default of -1 until it is
     * set, so isEmpty gives true for it.
     */
    public static boolean isEmpty(Integer integer){
        return integer == null || integer < 0;
    }

    /**
     * Empty for null, "" or the exact four-letter text "null". "NULL" is not matched.
     */
    public static boolean isEmpty(String string){
        return TextUtils.isEmpty(string) || EMPTY_TAG.equals(string);
    }

    @Override
    public String toString() {
        return "ClinicInfo{" +
                "doctorId=" + doctorId +
                ", typ='" + typ + '\'' +
                ", price=" + price +
                ", address='" + address + '\'' +
                ", extraNote='" + extraNote + '\'' +
                ", clinicId=" + clinicId +
                ", id=" + id +
                '}';
    }
}
