/*
 * Represents one medicine line of a herbal prescription. It can be filled from JSON through the
 * Gson names, stored in Realm, and passed between Android components as a Parcelable. Every public
 * getter and setter routes through the realmGet$/realmSet$ accessors, which read and write the
 * fields on a plain instance. All three constructors start from the same defaults (quantity 0,
 * price 0, available, method supported) before copying from another medicine or a parcel. The tip
 * methods turn availability and the making method into coloured text for display.
 */
package com.landelin.zy.model.po;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.ZYStore;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.com_landelin_zy_model_po_ZYMedicineRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 中药处方的药品
 */
@RealmClass
public class ZYMedicine implements Parcelable, RealmModel, com_landelin_zy_model_po_ZYMedicineRealmProxyInterface {

    /**
     * Tag passed to ZYStore.logW when setNumber cannot parse its input.
     */
    private static final String TAG = "ZYMedicine";

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("spec")
    private String spec;
    @SerializedName("num")
    private Long num;
    @SerializedName("priceInLi")
    private Long priceInLi;
    @SerializedName("makingMethod")
    private String makingMethod;

    /**
     * Every constructor starts this at true. When it is false, both tip methods show a red notice
     * instead of the making method.
     */
    @SerializedName("isProvide")
    private boolean isProvide;

    /**
     * 药品来源
     * <p>
     * {@link #SOURCE_SEARCH} {@link #SOURCE_HISTORY} {@link #SOURCE_TEMPLATE} {@link #SOURCE_RECOMMEND} {@link #SOURCE_FORMULAS}
     */
    @SerializedName("source")
    @Nullable
    private Integer source;

    /**
     * 药品来源的具体数据的Key
     */
    @SerializedName("sourceKey")
    @Nullable
    private String sourceKey;


    /**
     * 加工方式是否本店支持
     */
    @SerializedName("isSupportMethod")
    private boolean isSupportMethod;


    /**
     * The values that can go into source; source itself may also stay null.
     */
    public static final int SOURCE_SEARCH = 1;
    public static final int SOURCE_HISTORY = 2;
    public static final int SOURCE_TEMPLATE = 3;
    public static final int SOURCE_RECOMMEND = 4;
    public static final int SOURCE_FORMULAS = 5;

    /**
     * Sets the defaults so that a medicine built empty has quantity and price 0 rather than null,
     * and counts as available with a supported method.
     */
    public ZYMedicine() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setNum(0L);
        setPriceInLi(0L);
        setProvide(true);
        setSupportMethod(true);
    }

    /**
     * Applies the same defaults first, then overwrites every field from the given medicine. A null
     * num or priceInLi on the source is therefore copied as null, not 0.
     */
    public ZYMedicine(ZYMedicine medicine) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setNum(0L);
        setPriceInLi(0L);
        setProvide(true);
        setSupportMethod(true);
        setId(medicine.getId());
        setName(medicine.getName());
        setSpec(medicine.getSpec());
        setNum(medicine.getNum());
        setPriceInLi(medicine.getPriceInLi());
        setMakingMethod(medicine.getMakingMethod());
        setProvide(medicine.isProvide());
        setSource(medicine.getSource());
        setSourceKey(medicine.getSourceKey());
        setSupportMethod(medicine.isSupportMethod());
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getSpec() {
        return realmGet$spec();
    }

    public void setSpec(String spec) {
        realmSet$spec(spec);
    }

    public Long getNum() {
        return realmGet$num();
    }

    /**
     * Unlike getNum, this never returns null: a missing quantity is first stored as 0, so calling
     * this getter can also change the object.
     */
    public long getSafeNum() {
        if (realmGet$num() == null) {
            realmSet$num(0L);
        }
        return realmGet$num();
    }

    /**
     * Gives the quantity as text for an input field, returning an empty string for null so the
     * text "null" never shows.
     */
    public String getNumber() {
        return realmGet$num() != null ? String.valueOf(realmGet$num()) : "";
    }

    /**
     * Parses user text into the quantity. Empty or null text is ignored. Text that Long.parseLong
     * rejects, such as "12a" or a number above Long.MAX_VALUE, is logged as a warning. In both
     * cases the previous quantity stays unchanged.
     */
    public void setNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            try {
                realmSet$num(Long.parseLong(number));
            } catch (NumberFormatException e) {
                ZYStore.logW(TAG, e);
            }
        }
    }

    public void setNum(Long num) {
        realmSet$num(num);
    }

    public Long getPriceInLi() {
        return realmGet$priceInLi();
    }

    /**
     * Same rule as getSafeNum: a null price is stored as 0 before it is returned.
     */
    public long getSafePriceInLi() {
        if (realmGet$priceInLi() == null) {
            realmSet$priceInLi(0L);
        }
        return realmGet$priceInLi();
    }

    public void setPriceInLi(Long priceInLi) {
        realmSet$priceInLi(priceInLi);
    }

    public String getMakingMethod() {
        return realmGet$makingMethod();
    }

    /**
     * Unavailability takes priority, so an unavailable medicine that has a making method still
     * shows only the red replace notice. Otherwise a non-empty making method is shown through
     * buildMarking, and anything else gives null.
     */
    @Nullable
    public CharSequence getMedicineTips() {
        if (!realmGet$isProvide()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("暂无，请替换");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        if (!TextUtils.isEmpty(realmGet$makingMethod())) {
            return buildMarking();
        }
        return null;
    }

    /**
     * Checks the same cases in the same order as getMedicineTips. showDelete only chooses which
     * red notice text an unavailable medicine gets.
     */
    @Nullable
    public CharSequence getMedicineEditTips(boolean showDelete) {
        if (!realmGet$isProvide()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(showDelete ? "暂无，请删除" : "暂无，点击替换");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        if (!TextUtils.isEmpty(realmGet$makingMethod())) {
            return buildMarking();
        }
        return null;
    }

    /**
     * Colours the whole making-method text: the fixed ARGB colour when the store supports the
     * method, red when it does not. Both callers only reach this after checking that the method is
     * non-empty.
     */
    private CharSequence buildMarking() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(realmGet$makingMethod());
        if (realmGet$isSupportMethod()) {
            ForegroundColorSpan span = new ForegroundColorSpan(0xFF4CA1FB);
            ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Matches the null case of the tip methods: it is false only when the medicine is available
     * and has no making method. A caller can therefore hide the tip row exactly when the tips
     * would be null.
     */
    public boolean isShowMedicineTips() {
        if (TextUtils.isEmpty(realmGet$makingMethod()) && realmGet$isProvide()) {
            return false;
        }
        return true;
    }

    public void setMakingMethod(String makingMethod) {
        realmSet$makingMethod(makingMethod);
    }

    /**
     * Joins quantity and spec with no separator, so num 10 and spec "g" give "10g".
     */
    public String getMedicineAmount() {
        return realmGet$num() + realmGet$spec();
    }

    public boolean isProvide() {
        return realmGet$isProvide();
    }

    public void setProvide(boolean provide) {
        realmSet$isProvide(provide);
    }

    public boolean isSupportMethod() {
        return realmGet$isSupportMethod();
    }

    public void setSupportMethod(boolean supportMethod) {
        realmSet$isSupportMethod(supportMethod);
    }

    @Nullable
    public Integer getSource() {
        return realmGet$source();
    }

    public void setSource(@Nullable Integer source) {
        realmSet$source(source);
    }

    @Nullable
    public String getSourceKey() {
        return realmGet$sourceKey();
    }

    public void setSourceKey(@Nullable String sourceKey) {
        realmSet$sourceKey(sourceKey);
    }

    /**
     * Each nullable number is written as a presence flag (1 or 0), followed by its value only when
     * present. Strings go through writeString, and booleans are written as 1 or 0. readFromParcel
     * reads in this exact order, so any field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Long id = realmGet$id();
        if (id == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(id);
        }
        Long num = realmGet$num();
        if (num == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(num);
        }
        Long priceInLi = realmGet$priceInLi();
        if (priceInLi == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(priceInLi);
        }
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$spec());
        dest.writeString(realmGet$makingMethod());
        dest.writeInt(realmGet$isProvide() ? 1 : 0);
        Integer source = realmGet$source();
        if (source == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(source);
        }
        dest.writeString(realmGet$sourceKey());
        dest.writeInt(realmGet$isSupportMethod() ? 1 : 0);
    }

    /**
     * Reads the layout written by writeToParcel. When a presence flag is 0 the field is left as it
     * was. Through the Parcel constructor, a null num or priceInLi therefore comes back as 0 from
     * the defaults, while id and source stay null.
     */
    public void readFromParcel(Parcel parcel) {
        if (parcel.readInt() == 1) {
            realmSet$id(parcel.readLong());
        }
        if (parcel.readInt() == 1) {
            realmSet$num(parcel.readLong());
        }
        if (parcel.readInt() == 1) {
            realmSet$priceInLi(parcel.readLong());
        }
        realmSet$name(parcel.readString());
        realmSet$spec(parcel.readString());
        realmSet$makingMethod(parcel.readString());
        realmSet$isProvide(parcel.readInt() == 1);
        if (parcel.readInt() == 1) {
            realmSet$source(parcel.readInt());
        }
        realmSet$sourceKey(parcel.readString());
        realmSet$isSupportMethod(parcel.readInt() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        return "ZYMedicine{" +
                "id=" + realmGet$id() +
                ", name='" + realmGet$name() + '\'' +
                ", spec='" + realmGet$spec() + '\'' +
                ", num=" + realmGet$num() +
                ", priceInLi=" + realmGet$priceInLi() +
                ", makingMethod='" + realmGet$makingMethod() + '\'' +
                ", isProvide=" + realmGet$isProvide() +
                ", source=" + realmGet$source() +
                ", sourceKey='" + realmGet$sourceKey() + '\'' +
                '}';
    }

    /**
     * Applies the defaults first, then lets readFromParcel either replace them or keep them for
     * absent values.
     */
    protected ZYMedicine(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setNum(0L);
        setPriceInLi(0L);
        setProvide(true);
        setSupportMethod(true);
        readFromParcel(in);
    }

    /**
     * Lets Android rebuild single ZYMedicine objects and arrays of them from a Parcel.
     */
    public static final Creator<ZYMedicine> CREATOR = new Creator<ZYMedicine>() {
        @Override
        public ZYMedicine createFromParcel(Parcel in) {
            return new ZYMedicine(in);
        }

        @Override
        public ZYMedicine[] newArray(int size) {
            return new ZYMedicine[size];
        }
    };

    /**
     * These accessors implement the Realm proxy interface. On a plain object they read and write
     * the fields directly, and all the public getters and setters above delegate to them.
     */
    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isProvide() {
        return isProvide;
    }

    @Override
    public boolean realmGet$isSupportMethod() {
        return isSupportMethod;
    }

    @Override
    public String realmGet$makingMethod() {
        return makingMethod;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Long realmGet$num() {
        return num;
    }

    @Override
    public Long realmGet$priceInLi() {
        return priceInLi;
    }

    @Override
    public Integer realmGet$source() {
        return source;
    }

    @Override
    public String realmGet$sourceKey() {
        return sourceKey;
    }

    @Override
    public String realmGet$spec() {
        return spec;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isProvide(boolean isProvide) {
        this.isProvide = isProvide;
    }

    @Override
    public void realmSet$isSupportMethod(boolean isSupportMethod) {
        this.isSupportMethod = isSupportMethod;
    }

    @Override
    public void realmSet$makingMethod(String makingMethod) {
        this.makingMethod = makingMethod;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$num(Long num) {
        this.num = num;
    }

    @Override
    public void realmSet$priceInLi(Long priceInLi) {
        this.priceInLi = priceInLi;
    }

    @Override
    public void realmSet$source(Integer source) {
        this.source = source;
    }

    @Override
    public void realmSet$sourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public void realmSet$spec(String spec) {
        this.spec = spec;
    }

}
