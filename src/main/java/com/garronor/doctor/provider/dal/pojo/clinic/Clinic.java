/*
 * ORMLite table row for a clinic that also serializes with Java serialization. Plain columns hold
 * id, name, logo, status, counts, address, type, phone and an own-hospital flag. The business
 * hours and feature list live in two JSON text columns. Their list forms are decoded from JSON on
 * first read and cached in non-column fields. fillBusinessHour writes both lists back to JSON and
 * must run before saving, or edits made to the lists are lost.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 名医门诊数据模型
 */
@DatabaseTable(tableName = Clinic.TABLE_NAME)
public class Clinic implements Serializable {

    public static final String TABLE_NAME = "clinic";

    /**
     * id
     */
    public static final String FIELD_ID = "id";

    /**
     * 名字
     */
    public static final String FIELD_NAME = "name";

    /**
     * logo
     */
    public static final String FIELD_LOGO = "logo";

    /**
     * 是否在线
     */
    public static final String FIELD_ONLINE = "online";

    /**
     * 排版数量
     */
    public static final String FIELD_SCHEDULE_COUNT = "schedule_count";

    /**
     * 地址
     */
    public static final String FIELD_ADDRESS = "address";

    /**
     * 类型
     */
    public static final String FIELD_CLINIC_TYPE = "clinic_type";

    /**
     * 电话
     */
    public static final String FIELD_TELEPHONE = "telephone";

    /**
     * 出诊时间
     */
    public static final String FIELD_BUSINESS_HOUR = "businessHour";


    /**
     * 门诊特点
     */
    public static final String FIELD_FEATURE_JSON = "feature_json";


    /**
     * 自带医院
     */
    public static final int TYPE_HOSPITAL = 0;

    /**
     * 联合医院
     */
    public static final int TYPE_JOINT_HOSPITAL = 1;

    /**
     * 是否个人医院
     */
    public static final String FIELD_IS_MY_HOSPTIAL = "isMyHospital";

    /**
     * uniqueCombo on this column alone gives the id a unique constraint.
     */
    @DatabaseField(columnName = Clinic.FIELD_ID,uniqueCombo = true)
    private long id;

    @DatabaseField(columnName = Clinic.FIELD_NAME)
    private String name;

    @DatabaseField(columnName = Clinic.FIELD_LOGO)
    private String logo;

    @DatabaseField(columnName = Clinic.FIELD_ONLINE)
    private boolean online;

    @DatabaseField(columnName = Clinic.FIELD_SCHEDULE_COUNT)
    private int scheduleCount;

    @DatabaseField(columnName = Clinic.FIELD_ADDRESS)
    private String address;

    @DatabaseField(columnName = Clinic.FIELD_CLINIC_TYPE)
    private int clinicType;

    @DatabaseField(columnName = Clinic.FIELD_TELEPHONE)
    private String telephone;

    /**
     * JSON array of BusinessHour. getBusinessHour decodes it, and fillBusinessHour rewrites it.
     */
    @DatabaseField(columnName = Clinic.FIELD_BUSINESS_HOUR)
    private String businessHourStr;

    @DatabaseField(columnName = Clinic.FIELD_IS_MY_HOSPTIAL)
    private boolean isMyHospital;

    @DatabaseField(columnName = Clinic.FIELD_FEATURE_JSON)
    private String featureJson;

    /**
     * Not a column. It is null until getBusinessHour decodes businessHourStr or until Gson fills
     * it from a payload.
     */
    private List<BusinessHour> businessHour;

    /**
     * Not a column. It is cached from featureJson by getFeatures or assigned through setFeatures.
     */
    private List<Feature> features;

    public Clinic(){}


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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(int scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    /**
     * Reads and writes the same clinicType field as getClinicType and setClinicType.
     */
    public int getTyp() {
        return clinicType;
    }

    public void setTyp(int typ) {
        this.clinicType = typ;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getClinicType() {
        return clinicType;
    }

    public void setClinicType(int clinicType) {
        this.clinicType = clinicType;
    }

    /**
     * 营业时间
     */

    public List<BusinessHour> getBusinessHour() {
        // Decodes only when nothing is cached and the JSON text is non-empty. An empty column
        // returns null. Once the list is cached, later changes to businessHourStr are not seen.
        if (businessHour == null && !TextUtils.isEmpty(businessHourStr)) {
            businessHour = new GsonBuilder().create().fromJson(businessHourStr, new TypeToken<List<BusinessHour>>(){}.getType());
        }
        return businessHour;
    }

    /**
     * Turns the cached lists back into JSON. A list that is still null leaves its column
     * unchanged, so clearing a column needs a non-null empty list.
     */
    public void fillBusinessHour() {
        if(businessHour != null) {
            businessHourStr = GsonHelper.getGsonInstance().toJson(businessHour);
        }
        if(features != null) {
            featureJson = GsonHelper.getGsonInstance().toJson(features);
        }
    }

    /**
     * 是否有电话
     */
    public boolean isTelephoneExists() {
        return !TextUtils.isEmpty(telephone);
    }

    /**
     * 是否是联合医院
     */
    public boolean isJoinHospital() {
        // Compares against TYPE_JOINT_HOSPITAL (1), so type 0 and any other value give false.
        return clinicType == TYPE_JOINT_HOSPITAL;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Feature> getFeatures(){
        if (features == null){
            // If featureJson is null, Gson returns null. In that case features stays null and the
            // decode runs again on the next call.
            features = (List<Feature>)GsonHelper.getGsonInstance().fromJson(featureJson,new TypeToken<List<Feature>>(){}.getType());
        }
        return features;
    }

    /**
     * Writes the JSON straight away, unlike the business hours, which wait for fillBusinessHour. A
     * null list is stored as Gson's null output.
     */
    public void setFeatures(List<Feature> features){
        this.features = features;
        featureJson = GsonHelper.getGsonInstance().toJson(features);
    }

    /**
     * Leaves out featureJson and features.
     */
    @Override
    public String toString() {
        return "Clinic{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", online=" + online +
                ", scheduleCount=" + scheduleCount +
                ", address='" + address + '\'' +
                ", clinicType=" + clinicType +
                ", telephone='" + telephone + '\'' +
                ", businessHourStr='" + businessHourStr + '\'' +
                ", isMyHospital=" + isMyHospital +
                ", businessHour=" + businessHour +
                '}';
    }

    public boolean isMyHospital() {
        return isMyHospital;
    }

    public void setMyHospital(boolean myHospital) {
        isMyHospital = myHospital;
    }

    /**
     * One element of the business-hours JSON: an enabled flag, start and end times as longs, and a
     * part-of-day code.
     */
    public static class BusinessHour implements Serializable {
        @SerializedName("enabled")
        private boolean enabled;

        @SerializedName("startTime")
        private long startTime;

        @SerializedName("endTime")
        private long endTime;

        @SerializedName("partOfDay")
        private int partOfDay;


        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }


        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getPartOfDay() {
            return partOfDay;
        }

        public void setPartOfDay(int partOfDay) {
            this.partOfDay = partOfDay;
        }
    }


    /**
     * One element of the features JSON: a title, link text and a URL. The fields are
     * package-private and have no setters.
     */
    public static class Feature implements Serializable{
        @SerializedName("title")
        String title;
        @SerializedName("linkMsg")
        String linkMsg;
        @SerializedName("url")
        String url;

        /**
         * No-arg constructor that Gson can use when it decodes featureJson.
         */
        public Feature(){

        }
        public Feature(String title,String linkMsg,String url){
            this.title = title;
            this.linkMsg = linkMsg;
            this.url = url;
        }

        public String getTitle(){
            return title;
        }

        public String getLinkMsg(){
            return linkMsg;
        }

        public String getUrl(){
            return url;
        }
    }
}
