/*
 * Models one named item: a type code, a text value, a locked flag and optional image and diagnosis
 * lists. The copy constructor gives the copy its own list containers while sharing their elements.
 * getPhotos reads value as a JSON array of strings through the shared Gson instance.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.diagnose.Diagnosis;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病历(模板)的一项: 名称、类型与值; 图片和ICD10诊断各自成表
 */
public class Property implements Serializable {

    private String name;

    /** 0 文本, 3 图片等 */
    private int type;

    private String value;

    private boolean locked;

    private List<ImageInfo> images;

    private List<Diagnosis> icd10s;

    public Property() {
    }

    /** A copy with its own image and ICD10 lists. */
    public Property(Property p) {
        this.name = p.name;
        this.type = p.type;
        this.value = p.value;
        this.locked = p.locked;
        // A null list stays null and an empty one becomes a new empty list, so the copy keeps the
        // same distinction as the source.
        this.images = p.images == null ? null : new ArrayList<>(p.images);
        this.icd10s = p.icd10s == null ? null : new ArrayList<>(p.icd10s);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isLocked() {
        return locked;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public List<Diagnosis> getIcd10s() {
        return icd10s;
    }

    public void setIcd10s(List<Diagnosis> icd10s) {
        this.icd10s = icd10s;
    }

    /** 值中以json存放的图片路径 */
    public List<String> getPhotos() {
        // Returns a new empty list when value is null or is not a JSON array of strings, for
        // example the text abc. A JSON null makes fromJson return null, which is passed through.
        try {
            if (value != null) {
                return GsonHelper.getGsonInstance().fromJson(value, new TypeToken<List<String>>() {}.getType());
            }
        } catch (Exception e) {
            // not a list of paths
        }
        return new ArrayList<>();
    }
}
