/*
 * Describes one step of a follow-up plan. A step has a name, an interval of gap times a TimeUnit,
 * optional document and survey references, and free-text content. It is Parcelable, as is the
 * nested Reference, so steps can travel in Android Bundles and Intents; writeToParcel and the
 * Parcel constructor must handle fields in the same order. Steps sort by their interval converted
 * to days through TimeUnit.getDays. For example, a 2-week step (14 days) sorts before a 1-month
 * step (30 days).
 */
package com.garronor.doctor.provider.dal.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 随访计划 计划详情
 */
public class TemplatePattern implements Parcelable, Comparable<TemplatePattern> {

    /**
     * Android finds this static field by its name to rebuild instances from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TemplatePattern> CREATOR = new Parcelable.Creator<TemplatePattern>() {
        @Override
        public TemplatePattern createFromParcel(Parcel source) {
            return new TemplatePattern(source);
        }

        @Override
        public TemplatePattern[] newArray(int size) {
            return new TemplatePattern[size];
        }
    };

    /**
     * 计划详情模板引用
     */
    public static final class Reference implements Parcelable {

        /**
         * Constant -1, used as the id of a reference that does not point at a real item.
         */
        public static final int INVAILD_ID = -1;

        private long id;

        private String title;


        public Reference(long id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * Reads the id and then the title, the same order in which writeToParcel writes them.
         */
        protected Reference(Parcel in) {
            this.id = in.readLong();
            this.title = in.readString();
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Reference{" +
                    "title='" + title + '\'' +
                    ", id=" + id +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.title);
        }

        /**
         * Creator that Android uses when readParcelable rebuilds a document or survey reference.
         */
        public static final Parcelable.Creator<Reference> CREATOR = new Parcelable.Creator<Reference>() {
            @Override
            public Reference createFromParcel(Parcel source) {
                return new Reference(source);
            }

            @Override
            public Reference[] newArray(int size) {
                return new Reference[size];
            }
        };
    }

    /**
     * 时间单位 天 周 月 年
     */
    public enum TimeUnit {

        DAY(0, "天"),
        WEEK(1, "周"),
        MONTH(2, "月"),
        YEAR(3, "年");
        /**
         * Each type code equals its constant's ordinal, 0 to 3. Because of this, the outer unit
         * field, which starts from DAY.ordinal(), matches the type codes that getDays and getLabel
         * compare against.
         */
        int    type;
        String label;

        TimeUnit(int type, String label) {
            this.type = type;
            this.label = label;
        }

        /**
         * Searches the four constants in order. An unknown code such as 7 falls back to the day
         * label instead of returning null.
         */
        public static String getLabel(int type) {
            for (TimeUnit unit : TimeUnit.values()) {
                if (unit.type == type)
                    return unit.label;
            }
            return DAY.label;
        }

        public String getLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns the labels in type order 0 to 3, so the index of a chosen label equals its type
         * code.
         */
        public static String[] labels() {
            return new String[]{DAY.label, WEEK.label, MONTH.label, YEAR.label};
        }

        /**
         * Converts num units to days using fixed lengths: 7 for a week, 30 for a month and 365 for
         * a year. An unknown unit counts as days. For example, num 3 with unit 2 returns 90.
         */
        public static long getDays(long num, int unit) {
            if (unit == DAY.type)
                return num;
            if (unit == WEEK.type)
                return num * 7;
            if (unit == MONTH.type)
                return num * 30;
            if (unit == YEAR.type)
                return num * 365;
            return num;
        }
    }

    private String    name;
    /**
     * By default a step's interval is 1 day.
     */
    private long      gap  = 1;
    private int       unit = TimeUnit.DAY.ordinal();
    private Reference document;
    private Reference survey;
    private String    content;

    public TemplatePattern() {
    }

    /**
     * Reads name, gap, unit, document, survey and content, in the same order writeToParcel writes
     * them. Passing Reference's class loader lets readParcelable create the nested Reference
     * objects.
     */
    protected TemplatePattern(Parcel in) {
        this.name = in.readString();
        this.gap = in.readLong();
        this.unit = in.readInt();
        this.document = in.readParcelable(Reference.class.getClassLoader());
        this.survey = in.readParcelable(Reference.class.getClassLoader());
        this.content = in.readString();
    }

    /**
     * Shallow copy. The document and survey Reference objects are shared, so calling setTitle on
     * one copy's reference changes the other copy too.
     */
    public TemplatePattern(TemplatePattern pattern) {
        this.name = pattern.name;
        this.gap = pattern.gap;
        this.unit = pattern.unit;
        this.document = pattern.document;
        this.survey = pattern.survey;
        this.content = pattern.content;
    }

    public TemplatePattern(String name, long gap, int unit, Reference document, Reference survey, String content) {
        this.name = name;
        this.gap = gap;
        this.unit = unit;
        this.document = document;
        this.survey = survey;
        this.content = content;
    }

    /**
     * A step is empty when it has no content text (null or "") and no document or survey
     * reference. Its name and interval are not checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.content) && this.document == null && this.survey == null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getGrap() {
        return this.gap;
    }

    public void setGrap(long grap) {
        this.gap = grap;
    }

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public Reference getDocument() {
        return this.document;
    }

    public void setDocument(Reference document) {
        this.document = document;
    }

    public Reference getSurvey() {
        return this.survey;
    }

    public void setSurvey(Reference survey) {
        this.survey = survey;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TemplatePattern{" +
                "content='" + content + '\'' +
                ", survey=" + survey +
                ", document=" + document +
                ", unit=" + unit +
                ", gap=" + gap +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.gap);
        dest.writeInt(this.unit);
        // writeParcelable records the class name before the data and accepts null. The matching
        // readParcelable call then restores a missing reference as null.
        dest.writeParcelable(this.document, flags);
        dest.writeParcelable(this.survey, flags);
        dest.writeString(this.content);
    }

    @Override
    public int compareTo(@NonNull TemplatePattern rhs) {
        // Subtracts the two intervals in days. For example, 2 weeks against 1 month gives 14 - 30
        // = -16, so this step sorts first. The long difference is cast to int for the return
        // value.
        long result = TimeUnit.getDays(this.gap, this.unit) - TimeUnit.getDays(rhs.gap, rhs.unit);
        return (int) result;
    }
}
