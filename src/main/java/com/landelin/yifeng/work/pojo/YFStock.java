/*
 * Gson model of one drug's stock count and channel price, keyed by a long id.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Current stock and price of one drug.
 */
public class YFStock {
    @Expose
    @SerializedName("id")
    private long id;
    /**
     * The count is an int and is 0 when the field is missing, which reads the same as being out of
     * stock.
     */
    @Expose
    @SerializedName("stock")
    private int stock;
    /**
     * The price is a long whose unit is not fixed here. It defaults to 0 when absent.
     */
    @Expose
    @SerializedName("channelPrice")
    private long channelPrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public long getChannelPrice() {
        return channelPrice;
    }

    public void setChannelPrice(long channelPrice) {
        this.channelPrice = channelPrice;
    }
}
