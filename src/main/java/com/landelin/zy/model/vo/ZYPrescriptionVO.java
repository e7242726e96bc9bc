/*
 * Holds a past prescription received as JSON through Gson and passed between Android components as
 * a Parcelable. writeToParcel and readFromParcel share one fixed field order, writing each
 * nullable Long as a presence flag followed by its value, so the two must be changed together. The
 * display helpers build text from the fields: a medicine count, a joined medicine list, a usage
 * label for codes 1 and 2, and a description joining the type name, usage and store name.
 */
package com.landelin.zy.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYPrescriptionVO implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("medicineTypeId")
    @Deprecated
    private Long medicineTypeId;
    @SerializedName("storeId")
    private Long storeId;
    @SerializedName("created")
    private Long created;
    @SerializedName("name")
    private String name;
    @SerializedName("goods")
    private List<ZYMedicine> goods;
    @SerializedName("additives")
    private List<ZYMedicine> additives;
    @SerializedName("usage")
    private Long usage;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("medicineType")
    private Long medicineType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMedicineTypeId(Long medicineTypeId) {
        this.medicineTypeId = medicineTypeId;
    }

    public void setGoods(List<ZYMedicine> goods) {
        this.goods = goods;
    }

    public Long getMedicineTypeId() {
        return medicineTypeId;
    }

    public List<ZYMedicine> getGoods() {
        return goods;
    }

    public List<ZYMedicine> getAdditives() {
        return additives;
    }

    public Long getCreated() {
        return created;
    }

    /**
     * Formats the creation timestamp through ZYUtils.formatDate, or gives "" when it is unset.
     */
    public CharSequence getCreatedString() {
        if (this.created != null) {
            return ZYUtils.formatDate(this.created);
        } else {
            return "";
        }
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getUsage() {
        return usage;
    }

    public void setUsage(Long usage) {
        this.usage = usage;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * As a side effect, replaces a null goods list with an empty one; with three goods it returns
     * "(共3味药)".
     */
    public String getMedicineCountStr() {
        if (goods == null) {
            goods = new ArrayList<>();
        }
        return "(共" + goods.size() + "味药)";
    }

    /**
     * Each medicine becomes name, a space, number and spec followed by "、", and the final "、" is
     * cut off: two entries A/10/g and B/5/g give "A 10g、B 5g".
     */
    public String getMedicinesStr() {
        if (goods == null || goods.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ZYMedicine medicine : goods) {
            builder.append(medicine.getName())
                    .append(" ")
                    .append(medicine.getNumber())
                    .append(medicine.getSpec())
                    .append("、");
        }
        return builder.substring(0, builder.length() - 1);
    }

    public String getDesc() {
        // The usage part is appended whenever usage is set, so a code other than 1 or 2 adds a
        // bare "-". A null storeName adds nothing. Usage 1 with store "S" gives "<type>-内服-S".
        StringBuilder builder = new StringBuilder(ZYUtils.getHistoryMedicineTypeName(medicineType));
        if (usage != null) {
            builder
                    .append("-")
                    .append(getUsageStr());
        }
        if (storeName != null) {
            builder
                    .append("-")
                    .append(storeName);
        }
        return builder.toString();
    }

    public String getUsageStr() {
        // The null check comes before the boxed comparisons, so a null usage gives "" instead of
        // failing on unboxing.
        if (usage != null) {
            if (usage == 1L) {
                return "内服";
            } else if (usage == 2L) {
                return "外用";
            }
        }
        return "";
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Long getMedicineType() {
        return medicineType;
    }

    public void setMedicineType(Long medicineType) {
        this.medicineType = medicineType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long is written as a flag int, 0 for null or 1 followed by the long,
        // because writeLong cannot carry null.
        if (this.id == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(this.id);
        }
        if (this.medicineTypeId == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(this.medicineTypeId);
        }
        if (this.storeId == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(this.storeId);
        }
        if (this.created == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(this.created);
        }
        dest.writeString(this.name);
        // writeList writes each element through Parcel.writeValue, so every ZYMedicine must be a
        // type that method supports.
        dest.writeList(this.goods);
        dest.writeList(this.additives);
        dest.writeString(this.storeName);
        if (this.usage == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(this.usage);
        }
        if (this.medicineType == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(this.medicineType);
        }
    }

    public ZYPrescriptionVO() {
    }

    protected ZYPrescriptionVO(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ZYPrescriptionVO> CREATOR = new Creator<ZYPrescriptionVO>() {
        public ZYPrescriptionVO createFromParcel(Parcel source) {
            return new ZYPrescriptionVO(source);
        }

        public ZYPrescriptionVO[] newArray(int size) {
            return new ZYPrescriptionVO[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. A field whose flag is 0 is not assigned, so
     * on a fresh object it stays null, but on a reused one it keeps its earlier value. Goods and
     * additives are replaced by new lists filled with ZYMedicine's class loader, so a list written
     * as null comes back empty rather than null.
     */
    public void readFromParcel(Parcel in) {
        if (in.readInt() == 1) {
            this.id = in.readLong();
        }
        if (in.readInt() == 1) {
            this.medicineTypeId = in.readLong();
        }
        if (in.readInt() == 1) {
            this.storeId = in.readLong();
        }
        if (in.readInt() == 1) {
            this.created = in.readLong();
        }
        this.name = in.readString();
        this.goods = new ArrayList<>();
        in.readList(this.goods, ZYMedicine.class.getClassLoader());
        this.additives = new ArrayList<>();
        in.readList(this.additives, ZYMedicine.class.getClassLoader());
        this.storeName = in.readString();
        if (in.readInt() == 1) {
            this.usage = in.readLong();
        }
        if (in.readInt() == 1) {
            this.medicineType = in.readLong();
        }
    }

    @Override
    public String toString() {
        return "ZYPrescriptionVO{" +
                "id=" + id +
                ", storeId=" + storeId +
                ", medicineTypeId=" + medicineTypeId +
                ", name='" + name + '\'' +
                ", created=" + created +
                ", goods=" + goods +
                ", additives=" + additives +
                ", usage=" + usage +
                ", storeName='" + storeName + '\'' +
                ", medicineType=" + medicineType +
                '}';
    }
}
