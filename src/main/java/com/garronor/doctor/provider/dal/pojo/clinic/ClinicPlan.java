/*
 * ORMLite row for one clinic timetable slot. It can be sent between Android components as a
 * Parcelable. typ chooses weekly mode, where day is a weekday index, or monthly mode, where day is
 * epoch milliseconds. Together with clinicId, typ, day and partOfDay form the unique key. Nullable
 * boxed fields are read through getters that replace null with -1, or with TYPE_NORMAL for
 * serviceType. equals, hashCode and compareTo build on those getters, so plans can be deduplicated
 * and sorted by day, then part of day.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 门诊可变排版模型
 */
@DatabaseTable(tableName = ClinicPlan.TABLE_NAME)
public class ClinicPlan implements Parcelable,Serializable,Comparable<ClinicPlan>,Cloneable {

    /**
     * Rebuilds a plan through the private Parcel constructor, which reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Creator<ClinicPlan> CREATOR = new Creator<ClinicPlan>() {
        @Override
        public ClinicPlan createFromParcel(Parcel source) {
            return new ClinicPlan(source);
        }

        @Override
        public ClinicPlan[] newArray(int size) {
            return new ClinicPlan[size];
        }
    };

    public static final String TABLE_NAME = "clinic_plan";

    public static final String FIELD_CLINIC_ID = "clinic_id";

    public static final String FIELD_TYPE = "typ";

    public static final String FIELD_DAY = "day";

    public static final String FIELD_PART_OF_DAY = "part_of_day";

    public static final String FIELD_SERVICE_TYPE = "service_type";

    public static final String FIELD_CLINIC_TYPE = "clinic_type";

    public static final String FIELD_ID = "id";

    /**
     * A周类型（每周排班）
     */
    public static final int TYPE_WEEK  = 0;

    /**
     * B周类型 （每月 排班）
     */

    public static final int TYPE_MONTH = 1;
    /**
     * part_of_day = 1 as 上午
     */
    public static final int TYPE_AM = 1;
    /**
     * part_of_day = 2 as 下午
     */
    public static final int TYPE_PM = 2;
    /**
     * part_of_day = 4 as 晚上
     */
    public static final int TYPE_NIGHT = 4;

    /**
     * The database default is -1, and writeToParcel also writes -1 for a null clinicId.
     */
    @DatabaseField(columnName = ClinicPlan.FIELD_CLINIC_ID,uniqueCombo = true,defaultValue = "-1")
    private Long clinicId;
    /**
     * 类型（每周类型  ；每月类型）
     */
    @DatabaseField(columnName = ClinicPlan.FIELD_TYPE,uniqueCombo = true)
    private Integer typ;
    /**
     * 天  每周 ｜ 每月
     */
    @DatabaseField(columnName = ClinicPlan.FIELD_DAY,uniqueCombo = true)
    private Long day;
    /**
     * 早上 ｜ 下午 ｜ 晚上
     */
    @DatabaseField(columnName = ClinicPlan.FIELD_PART_OF_DAY,uniqueCombo = true)
    private Integer partOfDay;
    /**
     * 普通 ｜ 专科...
     * @see com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo.TYPE
     */
    @DatabaseField(columnName = ClinicPlan.FIELD_SERVICE_TYPE)
    private String serviceType;

    /**
     * 门诊类型
     */
    @DatabaseField(columnName = ClinicPlan.FIELD_CLINIC_TYPE)
    private int clinicType;
    /**
     * 备注
     */
    @DatabaseField
    private String extraNote;

    public ClinicPlan(){}

    /**
     * The read order must match writeToParcel exactly. Values written as -1 for null come back as
     * -1, not null.
     */
    private ClinicPlan(Parcel source){
        clinicId = source.readLong();
        typ = source.readInt();
        day = source.readLong();
        partOfDay = source.readInt();
        serviceType = source.readString();
        clinicType = source.readInt();
        extraNote = source.readString();
    }

    /**
     * Copies every field except clinicId, which stays null in the copy.
     */
    public ClinicPlan(ClinicPlan plan){
        typ = plan.typ;
        day = plan.day;
        partOfDay = plan.partOfDay;
        extraNote = plan.extraNote;
        serviceType = plan.serviceType;
        clinicType = plan.clinicType;
    }

    public void setTyp(Integer typ){
        this.typ = typ;
    }

    public void setDay(Long day){
        this.day = day;
    }

    public void setPartOfDay(Integer partOfDay){this.partOfDay = partOfDay;}


    public int getClinicType() {
        return clinicType;
    }

    public void setClinicType(int clinicType) {
        this.clinicType = clinicType;
    }

    public ClinicPlan setTyp(int type){
        this.typ = type;
        return this;
    }

    /**
     * Unboxes typ, so a plan whose typ was never set throws NullPointerException here, and so do
     * equals and getDayOfWeek.
     */
    public int getTyp(){
        return typ;
    }

    /**
     * Returns -1 for a missing day, so two plans without a day compare as equal.
     */
    public long getDay(){
        return day == null ? -1 : day;
    }

    public ClinicPlan setDay(long day){
        this.day = day;
        return this;
    }
    /**
     * 每周，天数 从 0-6
     */
    public int getDayOfWeek(){
        // Weekly plans store the weekday index itself in day. Any other type treats day as epoch
        // milliseconds.
        if(typ == TYPE_WEEK){
            return day == null ? -1 : day.intValue();
        }

        // Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for Saturday.
        // The date is read in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        return calendar.get(Calendar.DAY_OF_WEEK)-1;
    }

    /**
     * Writes the index into the same day field that monthly plans use for a date. This only makes
     * sense when typ is TYPE_WEEK.
     */
    public ClinicPlan setDayOfWeek(int dayOfWeek){
        this.day = (long)dayOfWeek;
        return this;
    }

    public int getPartOfDay(){
        return partOfDay == null ? -1 : partOfDay;
    }

    public ClinicPlan setPartOfDay(int partOfDay){
        this.partOfDay = partOfDay;
        return this;
    }

    public ClinicPlan setExtraNote(String note){
        extraNote = note;
        return this;
    }

    public String getExtraNote(){
        return extraNote;
    }

    public ClinicPlan setServiceType(String serviceType){
        this.serviceType = serviceType;
        return this;
    }

    /**
     * Because of this default, a null serviceType and TYPE_NORMAL are equal in equals and
     * hashCode.
     */
    public String getServiceType(){
        return serviceType == null ? ClinicInfo.TYPE.TYPE_NORMAL : serviceType;
    }

    @Override
    public String toString() {
        return "ClinicPlan{" +
                "typ=" + typ +
                ", day=" + day +
                ", partOfDay=" + partOfDay +
                ", serviceType='" + serviceType + '\'' +
                ", clinicType=" + clinicType +
                ", extraNote='" + extraNote + '\'' +
                ", clinicId=" + clinicId +
                '}';
    }

    /**
     * The copy is shallow, but the boxed numbers and strings cannot change, so the copy and the
     * original do not share anything mutable.
     */
    @Override
    public ClinicPlan clone() throws CloneNotSupportedException {
        return (ClinicPlan)super.clone();
    }

    /**
     * clinicId, clinicType and extraNote are ignored, so plans from different clinics with the
     * same slot are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof  ClinicPlan){
            ClinicPlan plan = (ClinicPlan)o;
            // typ, day, partOfDay and serviceType are compared, and hashCode uses the same fields.
            result = getTyp() == plan.getTyp() &&
                             getDay() == plan.getDay() &&
                             getPartOfDay() == plan.getPartOfDay() &&
                             getServiceType().equals(plan.getServiceType());
        }
        return result;
    }

    @Override
    public int compareTo(ClinicPlan obj) {
        // Sorting is by day, then by part of day. Only the sign of the long difference is returned,
        // so day values far apart, such as epoch milliseconds, keep their order.
        long result = this.getDay() - obj.getDay();
        if(result == 0){
            // For day 3, an afternoon slot (2) against a morning slot (1) gives 2 - 1 = 1, so the
            // afternoon sorts after. typ and serviceType are not used, so unequal plans can
            // compare as 0.
            result = this.getPartOfDay() - obj.getPartOfDay();
        }
        return result < 0 ? -1 : (result == 0 ? 0 : 1);
    }

    @Override
    public int hashCode() {
        // A null typ hashes to 0 here, though getTyp would throw for the same plan.
        int result = typ != null ? typ.hashCode() : 0;
        // The long day is folded to an int by XOR-ing its high and low halves, matching
        // Long.hashCode.
        result = 31 * result + (int)(getDay() ^ (getDay() >>> 32));
        result = 31 * result + getPartOfDay();
        result = 31 * result + getServiceType().hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // Null boxed fields are written as -1, because Parcel cannot write a null primitive.
       dest.writeLong(clinicId == null ? -1 : clinicId);
       dest.writeInt(typ == null ? -1 : typ);
       dest.writeLong(day == null ? -1 : day);
       dest.writeInt(partOfDay == null ? -1 : partOfDay);
       dest.writeString(serviceType);
       dest.writeInt(clinicType);
       dest.writeString(extraNote);
    }

    public Long getClinicId() {
        return clinicId;
    }

    public void setClinicId(Long clinicId) {
        this.clinicId = clinicId;
    }
}
