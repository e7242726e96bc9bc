/*
 * Extends the drug record with a list of photo strings and a list of property entries. Gson reads
 * and writes both under their annotated names, and they travel with the object when it is
 * serialized.
 */
package com.landelin.yifeng.work.provider.po;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.pojo.YFDrug;

import java.io.Serializable;
import java.util.List;

public class YFDrugDetail extends YFDrug implements Serializable{
    @Expose
    @SerializedName("photoList")
    private List<String> photoList;

    @Expose
    @SerializedName("properties")
    private List<YFProperties> properties;

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public List<YFProperties> getProperties() {
        return properties;
    }

    public void setProperties(List<YFProperties> properties) {
        this.properties = properties;
    }
}
