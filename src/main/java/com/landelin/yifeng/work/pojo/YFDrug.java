/*
 * A drug record filled from JSON, holding listing, price, stock, prompt and default usage data.
 * With Gson set to honour @Expose, every field except id is read but not written, so serializing a
 * drug emits only its id. isAdded has no annotation and is tracked only in memory. Identity is by
 * id alone through equals and hashCode, and the helper methods derive the purchasable maximum, a
 * yuan price and stock state from these fields.
 */
package com.landelin.yifeng.work.pojo;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * com.landelin.yifeng.work.pojo.YFDrug 被定义为药品实例。
 */
public class YFDrug implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;

    @SerializedName("thumbnail")
    @Expose(serialize = false)
    private String thumbnail;
    @SerializedName("name")
    @Expose(serialize = false)
    private String name;
    @SerializedName("genericName")
    @Expose(serialize = false)
    private String genericName;
    @SerializedName("channelPrice")
    @Expose(serialize = false)
    private long channelPrice;
    @SerializedName("recommendIndex")
    @Expose(serialize = false)
    private String recommendIndex;
    @SerializedName("stock")
    @Expose(serialize = false)
    private int stock;
    @SerializedName("prompt")
    @Expose(serialize = false)
    private Prompt prompt;
    @SerializedName("isPrescription")
    @Expose(serialize = false)
    private boolean isPrescription;
    @SerializedName("dosage")
    @Expose(serialize = false)
    private String dosage;
    @SerializedName("isCollected")
    @Expose(serialize = false)
    private boolean isCollected;
    @SerializedName("limitedCount")
    @Expose(serialize = false)
    private int limitedCount;
    private boolean isAdded;
    @Expose(serialize = false)
    @SerializedName("defaultUsage")
    private List<YFDefaultUsage> defaultUsage;


    public YFDrug() {
    }

    /**
     * Copies every field, but prompt and defaultUsage are copied by reference, so the copy shares
     * them with the source.
     */
    public YFDrug(YFDrug drug) {
        this.id = drug.id;
        this.thumbnail = drug.thumbnail;
        this.name = drug.name;
        this.genericName = drug.genericName;
        this.channelPrice = drug.channelPrice;
        this.recommendIndex = drug.recommendIndex;
        this.stock = drug.stock;
        this.prompt = drug.prompt;
        this.isPrescription = drug.isPrescription;
        this.dosage = drug.dosage;
        this.isCollected = drug.isCollected;
        this.limitedCount = drug.limitedCount;
        this.isAdded = drug.isAdded;
        this.defaultUsage = drug.defaultUsage;
    }

    public long getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getGenericName() {
        return genericName;
    }

    public long getChannelPrice() {
        return channelPrice;
    }

    public String getRecommendIndex() {
        return recommendIndex;
    }

    public int getStock() {
        return stock;
    }

    public int getMaxValue() {
        // A limit of 0 or less means no purchase limit. Limit 5 with stock 3 gives 3, and limit 0
        // with stock 3 gives 3.
        if (limitedCount > 0) {
            return Math.min(limitedCount, stock);
        } else {
            return stock;
        }
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChannelPrice(long channelPrice) {
        this.channelPrice = channelPrice;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public void setRecommendIndex(String recommendIndex) {
        this.recommendIndex = recommendIndex;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
    }

    public static class Prompt implements Serializable {
        @SerializedName("msg")
        @Expose
        String msg;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setColor(String color) {
            this.color = color;
        }

        @SerializedName("color")
        @Expose
        String color;

        public Prompt() {
        }

        public Prompt(String msg, String color) {
            this.msg = msg;
            this.color = color;
        }

        public String getMsg() {
            return msg;
        }

        public String getColor() {
            return color;
        }

        /**
         * Turns the server colour string into a colour int: an empty or null string gives black,
         * and a string that cannot be parsed gives red.
         */
        public int getColorValue() {
            try {
                if (!TextUtils.isEmpty(color)) {
                    if (!color.startsWith("#")) {
                        // Writes the normalised value back into the field, so "ff8800" is stored
                        // as "#ff8800" after the first call.
                        color = "#" + color;
                    }
                    return Color.parseColor(color);
                } else {
                    return Color.BLACK;
                }
            } catch (IllegalArgumentException e) {
                return Color.RED;
            }
        }

        @Override
        public String toString() {
            return "Prompt{" +
                    "msg='" + msg + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public boolean isPrescription() {
        return isPrescription;
    }

    public void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    public float getChannelPriceYuan() {
        // Divides by 100 as a float, so 1250 gives 12.5.
        return channelPrice / 100f;
    }

    public boolean getEnable() {
        // Same condition as !isOOS(): a stock of 0 or below disables the item.
        return stock > 0;
    }



    public boolean isOOS() {
        return getStock() <= 0;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public int getLimitedCount() {
        return limitedCount;
    }

    public void setLimitedCount(int limitedCount) {
        this.limitedCount = limitedCount;
    }

    public List<YFDefaultUsage> getDefaultUsage() {
        return defaultUsage;
    }

    public void setDefaultUsage(List<YFDefaultUsage> defaultUsage) {
        this.defaultUsage = defaultUsage;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof YFDrug) {
            // Two drugs with the same id are equal even if every other field differs.
            return this.getId() == ((YFDrug) obj).getId();
        }
        // Any object that is not a YFDrug, including null, falls back to identity comparison,
        // which returns false for them.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, keeping it consistent
        // with the id-only equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "YFDrug{" +
                "id=" + id +
                ", thumbnail='" + thumbnail + '\'' +
                ", name='" + name + '\'' +
                ", genericName='" + genericName + '\'' +
                ", channelPrice=" + channelPrice +
                ", recommendIndex='" + recommendIndex + '\'' +
                ", stock=" + stock +
                ", prompt=" + prompt +
                ", isPrescription=" + isPrescription +
                ", dosage='" + dosage + '\'' +
                ", isCollected=" + isCollected +
                ", limitedCount=" + limitedCount +
                ", defaultUsage=" + defaultUsage +
                ", isAdded=" + isAdded +
                '}';
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }
}
