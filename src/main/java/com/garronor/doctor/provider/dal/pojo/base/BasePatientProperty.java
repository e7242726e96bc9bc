/*
 * A patient attribute row: CommonField supplies the id, name and type that toString prints, and
 * this class adds the owning patient id, a section, an update time, a free-form value and an image
 * list stored as JSON. The value's shape depends on its use, and separate readers parse it as URL
 * strings, as ImageInfo objects or as ICD codes, each returning an empty list when the value is
 * empty or cannot be parsed. Images are written either from a list or as raw JSON and are read
 * back as ImageInfo objects. isNew is true only for a property built from a CommonField template.
 */
package com.garronor.doctor.provider.dal.pojo.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者属性父类
 */
public class BasePatientProperty extends CommonField implements Serializable{

    public static final String FIELD_PATIENT_ID = "patientId";
    public static final String FIELD_SECTION = "section";
    public static final String FIELD_UPDATE = "updated";
    public static final String FIELD_ID = "id";

    public static final String FIELD_IMAGES = "images";


    @DatabaseField(columnName = FIELD_PATIENT_ID)
    private Long patientId;

    @DatabaseField
    private String value;

    @DatabaseField(columnName = FIELD_SECTION)
    private Integer section;

    @DatabaseField(columnName = FIELD_UPDATE)
    private Long updated;

    @DatabaseField(columnName = FIELD_IMAGES)
    private String images;

    /**
     * Only the CommonField constructor and setIsNew change this; the copy constructor leaves it
     * false.
     */
    private boolean isNew = false;

    public void setIsNew(boolean isNew){
        this.isNew =  isNew;
    }

    public BasePatientProperty(){

    }

    /**
     * Copies patientId, value, section and updated but not images, so a copy starts with no image
     * JSON.
     */
    public BasePatientProperty(BasePatientProperty other){
        super(other);

        patientId = other.patientId;
        value = other.value;
        section = other.section;
        updated = other.updated;
    }

    /**
     * Marks a property made from a template field as new, with no patient, value or section yet.
     */
    public BasePatientProperty(CommonField commonField){
        super(commonField);
        isNew = true;
    }

    @Override
    public String toString() {
        return "BasePatientProperty{" +
                "id=" + id +
                ", patientId=" + patientId +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", typ=" + type +
                ", section=" + section +
                ", updated=" + updated +
                '}';
    }

    /**
     * patientId
     * @return
     */
    public Long getPatientId() {
        return patientId;
    }


    /**
     * patientId
     * @param patientId
     */
    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }


    /**
     * value
     * @return
     */
    public String getValue() {
        return value;
    }


    /**
     * value
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }


    /**
     * section
     * @return
     */
    public Integer getSection() {
        return section;
    }


    /**
     * section
     * @param section
     */
    public void setSection(Integer section) {
        this.section = section;
    }


    /**
     * updated
     * @return
     */
    public Long getUpdated() {
        return updated;
    }

    /**
     * 获取更新时间，为空时返回0
     * @return
     */
    public long getGenerateUpdated(){
        return updated == null ? 0 : updated;
    }


    /**
     * updated
     * @param updated
     */
    public void setUpdated(Long updated) {
        this.updated = updated;
    }


    public boolean isNew(){
        return isNew;
    }


    /**
     * uploaded image urls
     * @return
     */
    public ArrayList<String> getUploadedUrlList(){
        // Null or empty value gives a new empty list rather than null.
        if(value == null || value.length() <= 0){
            return new ArrayList<String>();
        }


        // First reads value as a plain array of URL strings; if that throws, reads it as ImageInfo
        // objects and collects each picUrl, and if that fails too, returns an empty list.
        try{
            ArrayList<String> result = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ArrayList<String>>(){}.getType());
            return result;

        }catch(Exception e){
            try{
                ArrayList<ImageInfo> imageInfos = GsonHelper.getGsonInstance().fromJson(value, new  TypeToken<ArrayList<ImageInfo>>(){}.getType());
                ArrayList<String> urls = new ArrayList<String>();
                for(ImageInfo info : imageInfos){
                    urls.add(info.getPicUrl());
                }
                return urls;

            }catch (Exception ex){
                return new ArrayList<String>();
            }

        }
    }

    /**
     * set images
     * @param images
     */
    public void setImages(List<ImageInfo> images){
        // A null list leaves the stored image JSON unchanged, unlike setImages(String), which also
        // stores a null.
        if(images != null){
            this.images = GsonHelper.getGsonInstance().toJson(images);
        }
    }

    public ArrayList<ImageInfo> getUploadedImages(){
        if(images == null || images.length() <= 0){
            return new ArrayList<ImageInfo>();
        }

        // Parse errors are not caught here, unlike in getPhotos and getICDs.
        ArrayList<ImageInfo> result = GsonHelper.getGsonInstance().fromJson(images, new TypeToken<ArrayList<ImageInfo>>(){}.getType());
        return result;
    }

    /**图片*/
    public List<String> getPhotos(){
        try {
            // A null value or malformed JSON both give an empty list.
            if (getValue() != null)
                return GsonHelper.getGsonInstance().fromJson(getValue(), new TypeToken<List<String>>() {
                }.getType());
        }catch (Exception e){
        }
        return new ArrayList<>();
    }

    /**诊断*/
    public List<ICD> getICDs(){
        try{
            // TextUtils.isEmpty also covers an empty string, so "" gives an empty list without a
            // parse attempt.
            if(!TextUtils.isEmpty(getValue()))
                return GsonHelper.getGsonInstance().fromJson(getValue(),
                        new TypeToken<List<ICD>>(){}.getType());
        }catch (Exception e){
        }
        return new ArrayList<>();
    }


    /**
     * set images json
     * @param images
     */
    public void setImages(String images){
        this.images = images;
    }

    public String getImagesJson(){
        return this.images;
    }


    public String getAPIImagesJson(){
        ArrayList<ImageInfo> images = getUploadedImages();
        // Re-serializes the parsed images with GsonHelper's other Gson instance and returns null
        // if serializing fails.
        if(images != null){
            try{
                return GsonHelper.getGsonExposeInstance().toJson(images);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }
}
