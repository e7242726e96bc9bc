/*
 * Holds the list of YFStock entries read from the stocks key, and YFStockResponse carries it as
 * data. toString prints the list through each entry's own toString.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YFStockData {

    @Expose
    @SerializedName(value = "stocks")
    private List<YFStock> stocks;

    public List<YFStock> getStocks() {
        return stocks;
    }

    public void setStocks(List<YFStock> stocks) {
        this.stocks = stocks;
    }

    @Override
    public String toString() {
        return "YFStockData{" +
                "stocks=" + stocks +
                '}';
    }
}
