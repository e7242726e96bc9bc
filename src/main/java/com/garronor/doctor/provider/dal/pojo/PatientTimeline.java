/*
 * ORMLite entity for one patient timeline entry, unique over the combination of timeline id,
 * patient id and department id, with a reference type and id that point at the item it summarizes.
 * The properties and images lists are not columns. They are parsed lazily from the propertiesJson
 * and imagesJson columns on first access and cached, and serializable() writes them back. Callers
 * that change either list must call serializable() before saving, or the columns keep the old
 * JSON. Several getters turn null or the -1 marker into defaults, so a raw field and its getter
 * can differ.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.model.common.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Timeline in patient detail.
 */
@DatabaseTable(tableName = PatientTimeline.TABLE_NAME)
public class PatientTimeline implements Serializable {

    /**
     * Column names for query code; id, patient_id and department_id together form the unique
     * combination.
     */
    public static final String TABLE_NAME = "PatientTimeline";
    public static final String FIELD_ID = "id";
    public static final String FIELD_PATIENT_ID = "patient_id";
    public static final String FIELD_OWNER_TYPE = "owner_type";
    public static final String FIELD_REF_ID = "ref_id";
    public static final String FIELD_REF_TYPE = "ref_type";
    public static final String FIELD_LOCKED = "locked";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_DEPARTMENT_ID = "department_id";
    public static final String FIELD_SUMMARY = "summary";
    public static final String FIELD_URL = "url";
    public static final String FIELD_PROPERTIES = "properties";
    public static final String FIELD_IMAGES = "images";
    public static final String FIELD_VISITED = "visited";
    public static final String FIELD_CREATED = "created";
    public static final String FIELD_UPDATED = "updated";

    /**
     * These values are stored in refType; getRefTypeActually returns -1 when the type is unset,
     * which matches none of them.
     */
    public static final int REF_TYPE_CASE_BOOK1 = 0;
    public static final int REF_TYPE_CASE_BOOK2 = 1;
    public static final int REF_TYPE_DRUG_RECOMMEND = 2;
    public static final int REF_TYPE_INPUT = 99;
    public static final int REF_TYPE_PRESCRIPTION = 3;
    public static final int REF_TYPE_SURVEY = 4;
    public static final int REF_TYPE_REPORT = 5;

    /**
     * One Gson instance, shared by every object of this class, parses and writes both JSON
     * columns.
     */
    private static final Gson GSON = new Gson();

    /**
     * timeline id
     */
    @DatabaseField(columnName = FIELD_ID, uniqueCombo = true)
    private Long id;

    /**
     * Patient id
     */
    @DatabaseField(columnName = FIELD_PATIENT_ID, uniqueCombo = true)
    private Long patientId;

    /**
     * Department id, -1 when absent.
     */
    @DatabaseField(columnName = FIELD_DEPARTMENT_ID, defaultValue = "-1", uniqueCombo = true)
    private Long departmentId;

    /**
     * Owner of this record, self or others.
     */
    @DatabaseField(columnName = FIELD_OWNER_TYPE)
    private Integer ownerType;

    /**
     * Reference id, eg: survey id, prescription id...
     */
    @DatabaseField(columnName = FIELD_REF_ID)
    private Long refId;

    /**
     * Reference type, eg: survey, prescription...
     */
    @DatabaseField(columnName = FIELD_REF_TYPE)
    private Integer refType;

    /**
     * Locked flag
     */
    @DatabaseField(columnName = FIELD_LOCKED)
    private Boolean locked;

    /**
     * Title of timeline
     */
    @DatabaseField(columnName = FIELD_TITLE)
    private String title;


    /**
     * Summary of timeline
     */
    @DatabaseField(columnName = FIELD_SUMMARY)
    private String summary;

    /**
     * URL of detail
     */
    @DatabaseField(columnName = FIELD_URL)
    private String url;


    /**
     * Properties, JSON Array string
     */
    @DatabaseField(columnName = FIELD_PROPERTIES)
    private String propertiesJson;

    /**
     * Image info in patient timline
     */
    @DatabaseField(columnName = FIELD_IMAGES)
    private String imagesJson;

    /**
     * Visited time
     */
    @DatabaseField(columnName = FIELD_VISITED)
    private Long visited;

    /**
     * Create time
     */
    @DatabaseField(columnName = FIELD_CREATED)
    private Long created;


    /**
     * Update time
     */
    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated;

    /**
     * Properties, JSON Array
     */
    private List<Property> properties;

    /**
     * Image Info List
     */
    private List<ImageInfo> images;


    public PatientTimeline() {
    }

    /**
     * Copies every field, but the properties and images lists are shared by reference, so changing
     * one copy's list also changes the other's.
     */
    public PatientTimeline(PatientTimeline record) {
        this.id = record.id;
        this.patientId = record.patientId;
        this.departmentId = record.departmentId;
        this.ownerType = record.ownerType;
        this.refId = record.refId;
        this.refType = record.refType;
        this.locked = record.locked;
        this.title = record.title;
        this.summary = record.summary;
        this.url = record.url;
        this.propertiesJson = record.propertiesJson;
        this.imagesJson = record.imagesJson;
        this.visited = record.visited;
        this.created = record.created;
        this.updated = record.updated;
        this.properties = record.properties;
        this.images = record.images;
    }

    public Long getId() {
        return id;
    }

    public Long getPatientId() {
        return patientId;
    }

    @Nullable
    public Long getDepartmentId() {
        // Turns the stored -1 marker back into null, so callers see an absent department as null;
        // a null field is returned unchanged.
        if (null != departmentId) {
            return departmentId == -1 ? null : departmentId;
        }

        return departmentId;
    }

    public Integer getOwnerType() {
        return ownerType;
    }

    public Long getRefId() {
        // Null reads as -1, so callers can test for a missing reference without unboxing null.
        return refId == null ? -1 : refId;
    }

    public Integer getRefType() {
        return refType;
    }

    public int getRefTypeActually() {
        // Primitive form of getRefType, with -1 for a missing type.
        return refType == null ? -1 : refType;
    }

    public Boolean getLocked() {
        return locked;
    }

    public boolean isLocked() {
        // Null counts as unlocked.
        return locked != null && locked;
    }
    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getPropertiesJson() {
        return propertiesJson;
    }

    public String getImagesJson() {
        return imagesJson;
    }

    public Long getVisited() {
        return visited;
    }

    public Long getCreated() {
        return created;
    }

    public Long getUpdated() {
        return updated;
    }

    public List<Property> getProperties() {
        // Parses only while the cache is empty. If the column is null, Gson returns null and the
        // next call parses again. The TypeToken keeps the element type, so Gson builds Property
        // objects rather than generic maps.
        if (properties == null) {
            properties = GSON.fromJson(propertiesJson, new TypeToken<List<Property>>() {}.getType());
        }
        return properties;
    }

    public List<ImageInfo> getImages() {
        // Uses the same lazy parse and cache as getProperties, for the image list.
        if (images == null)
            images = GSON.fromJson(imagesJson, new TypeToken<List<ImageInfo>>() {}.getType());
        return images;
    }

    /**
     * Writes the cached lists back into their JSON columns; a list that is still null, never read
     * or set, leaves its column as it was. Call this before saving, because only the JSON strings
     * are persisted.
     */
    public void serializable() {
        if (properties != null)
            propertiesJson = GSON.toJson(properties);
        if (images != null)
            imagesJson = GSON.toJson(images);
    }


    public void setDepartmentId(Long departmentId) {
        // Stores null as -1, the column's default for an absent department, so rows written
        // through this setter hold -1 rather than null in the unique combination.
        this.departmentId = departmentId==null?-1:departmentId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisited(Long visited) {
        this.visited = visited;
    }

    /**
     * Replaces only the cached list; imagesJson is unchanged until serializable() runs.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwnerType(Integer ownerType) {
        this.ownerType = ownerType;
    }

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    public void setRefType(Integer refType) {
        this.refType = refType;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * As with setImages, propertiesJson keeps its old value until serializable() runs.
     */
    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        // Prints both the JSON strings and the cached lists, which can differ before
        // serializable() runs.
        return "PatientTimeline{" +
                "id=" + id +
                ", patientId=" + patientId +
                ", ownerType=" + ownerType +
                ", refId=" + refId +
                ", refType=" + refType +
                ", locked=" + locked +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", url='" + url + '\'' +
                ", propertiesJson='" + propertiesJson + '\'' +
                ", imagesJson='" + imagesJson + '\'' +
                ", visited=" + visited +
                ", created=" + created +
                ", updated=" + updated +
                ", properties=" + properties +
                ", images=" + images +
                '}';
    }

    /**
     * Detail properties of this timeline item
     */
    public static class Property implements Serializable {
        /**
         * A name and value pair, filled by Gson from each element of the properties JSON array.
         */
        private String name;
        private String value;

        public Property(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }


}
