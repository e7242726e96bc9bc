/*
 * Represents one clinic session in a week or month plan: typ chooses between TYPE_WEEK and
 * TYPE_MONTH, day and partOfDay place it in time, and it also carries a service type and a note.
 * It is stored in the clinic_plan table, passed between Android components as a Parcelable, and
 * sorted by day, then by part of day. Setters return the same object so calls can be chained.
 * Unset numbers read as -1 and an unset service type reads as TYPE_NORMAL, and equals and hashCode
 * compare these read values.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 门诊计划.
 *
 * 类型   0|1(周计划、月计划)
 * 日期
 * 时间段
 * 门诊类型 普通 点诊
 * 备注
 */
@DatabaseTable(tableName = ClinicPlan.TABLE_NAME)
public class ClinicPlan implements Parcelable, Serializable, Comparable<ClinicPlan>, Cloneable {
    
    public static final int TYPE_WEEK = 0;
    
    public static final int TYPE_MONTH = 1;


    public static final String TABLE_NAME = "clinic_plan";

    public static final String FIELD_PART_OF_DAY = "part_of_day";

    public static final String FIELD_DAY = "day";

    public static final String FIELD_CLINIC_TYPE = "typ";

    public static final String FIELD_TYPE = "service_type";
    
    /**
     * typ, day and partOfDay together form a unique combination in the table, so no two rows can
     * share all three; serviceType is outside that combination.
     */
    @DatabaseField(columnName = FIELD_CLINIC_TYPE, uniqueCombo = true)
    private Integer typ;
    
    @DatabaseField(columnName = FIELD_DAY, uniqueCombo = true)
    private Long day;
    
    @DatabaseField(columnName = FIELD_PART_OF_DAY, uniqueCombo = true)
    private Integer partOfDay;
    
    @DatabaseField
    private String extraNote;
    
    /**
     * 门诊类型  普通 点诊
     */
    @DatabaseField(columnName = FIELD_TYPE)
    private String serviceType;

    public ClinicPlan() {

    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    private ClinicPlan(Parcel source) {
        typ = source.readInt();
        day = source.readLong();
        partOfDay = source.readInt();
        serviceType = source.readString();
        extraNote = source.readString();
    }

    public ClinicPlan(ClinicPlan plan) {
        this.typ = plan.typ;
        this.day = plan.day;
        this.partOfDay = plan.partOfDay;
        this.extraNote = plan.extraNote;
        this.serviceType = plan.serviceType;
    }

    public ClinicPlan setTyp(int typ) {
        this.typ = typ;
        return this;
    }
    
    public int getTyp(){
    	return typ;
    }

    public long getDay() {
        return day == null ? -1 : day;
    }

    public ClinicPlan setDay(long day) {
        this.day = day;
        return this;
    }

    /**
     * Quick method to read the day as a day of week.
     *
     * @return int, -1 when not set
     */
    public int getDayOfWeek() {
        // The stored long is narrowed to int for use as a day-of-week number; setDayOfWeek widens
        // it back.
        return day == null ? -1 : day.intValue();
    }

    public ClinicPlan setDayOfWeek(int dayOfWeek) {
        this.day = (long)dayOfWeek;
        return this;
    }
    
    public int getPartOfDay() {
        return partOfDay == null ? -1 : partOfDay;
    }
    
    public ClinicPlan setPartOfDay(int partOfDay) {
        this.partOfDay = partOfDay;
        return this;
    }
    
    public ClinicPlan setExtraNote(String extraNote) {
        this.extraNote = extraNote;
        return this;
    }
    
    public String getExtraNote() {
        return extraNote;
    }
    
    public ClinicPlan setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }
    
    public String getServiceType() {
    	// A missing service type reads as the normal clinic type, so equals and hashCode treat
    	// null and TYPE_NORMAL as the same value.
    	return this.serviceType == null ? ClinicDetail.TYPE.TYPE_NORMAL : this.serviceType;
    }

    @Override
    public String toString() {
        return "ClinicPlan{" +
                "typ=" + typ +
                ", day=" + day +
                ", partOfDay=" + partOfDay +
                ", serviceType='" + serviceType + '\'' +
                ", extraNote='" + extraNote + '\'' +
                '}';
    }

    @Override
    public ClinicPlan clone() throws CloneNotSupportedException {
        // All fields are immutable Integer, Long or String values, so the shallow copy made by
        // Object.clone shares no mutable state with the source.
        return (ClinicPlan)super.clone();
    }

    /**
     * Compares typ, day, partOfDay and service type, so morning and afternoon plans on the same
     * day and type differ, as in compareTo.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o instanceof ClinicPlan) {
            ClinicPlan plan = (ClinicPlan)o;
            result = (typ == null ? plan.typ == null : typ.equals(plan.typ)) &&
                    getDay() == plan.getDay() &&
                    getPartOfDay() == plan.getPartOfDay() &&
                    getServiceType().equals(plan.getServiceType());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The same read values as equals are used, so equal plans hash alike; the long day is
        // folded into an int by XOR of its high and low halves.
        int result = typ == null ? 0 : typ;
        result = 31 * result + (int)(getDay() ^ (getDay() >>> 32));
        result = 31 * result + getPartOfDay();
        result = 31 * result + getServiceType().hashCode();
        return result;
    }

    /**
     * Orders by day, then partOfDay. Only the sign of the day difference is returned.
     */
    @Override
    public int compareTo(ClinicPlan plan) {
        long deltaDay = getDay() - plan.getDay();
        if(0 == deltaDay) {
            // Within one day, the part-of-day difference decides the order; for example, 1 against
            // 0 gives 1.
            return (int)(getPartOfDay() - plan.getPartOfDay());
        }

        // For example, day 3 against day 5 gives a delta of -2 and returns -1, which avoids
        // casting a large long difference to int.
        return deltaDay < 0 ? -1 : 1;
    }

    // Parcelable >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // Null numbers are written as -1, so after unparcelling they come back as -1 rather than
        // null; getDay and getPartOfDay report both the same way.
        destination.writeInt(null == typ ? -1 : typ);
        destination.writeLong(null == day ? -1 : day);
        destination.writeInt(null == partOfDay ? -1 : partOfDay);
        destination.writeString(serviceType);
        destination.writeString(extraNote);
    }

    public static final Parcelable.Creator<ClinicPlan> CREATOR = new Parcelable.Creator<ClinicPlan>() {
        @Override
        public ClinicPlan createFromParcel(Parcel source) {
            return new ClinicPlan(source);
        }

        @Override
        public ClinicPlan[] newArray(int size) {
            return new ClinicPlan[size];
        }
    };
}
