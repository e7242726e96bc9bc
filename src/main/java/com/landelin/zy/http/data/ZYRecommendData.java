/*
 * Gson model of a pricing reply: a unit price plus price lists for medicines and additives, each
 * entry pairing an id with priceInLi.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZYRecommendData {
    /**
     * Boxed Long, so it is null rather than zero when the key is absent.
     */
    @SerializedName("unitPriceInFen")
    private Long unitPriceInFen;
    @SerializedName("prices")
    private List<MedicinePrice> prices;
    @SerializedName("additivesPrices")
    private List<MedicinePrice> additivesPrices;

    public Long getUnitPriceInFen() {
        return unitPriceInFen;
    }

    public List<MedicinePrice> getPrices() {
        return prices;
    }

    public List<MedicinePrice> getAdditivesPrices() {
        return additivesPrices;
    }

    /**
     * Its primitive fields stay 0 when a key is missing from the JSON.
     */
    public static class MedicinePrice {
        @SerializedName("id")
        private long id;
        @SerializedName("priceInLi")
        private long priceInLi;

        public MedicinePrice(long id, long priceInLi) {
            this.id = id;
            this.priceInLi = priceInLi;
        }

        public long getId() {
            return id;
        }

        public long getPriceInLi() {
            return priceInLi;
        }

        @Override
        public String toString() {
            return "MedicinePrice{" +
                    "id=" + id +
                    ", priceInLi=" + priceInLi +
                    '}';
        }
    }
}
