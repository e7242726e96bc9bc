/*
 * Stores one case photo per row in patient_case_photo through OrmLite, keyed by photo_id and
 * linked to a case and a patient through plain columns. The boxed fields may be null in a row. The
 * getters for case id, type, creation time and patient id turn null into -1, -1, 0 and -1, while
 * photoId and the index are returned as stored. The copy constructor copies all eight mapped
 * fields.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 患者【病历】照片
 */
@DatabaseTable(tableName = PatientCasePhoto.TABLE_NAME)
public class PatientCasePhoto implements Serializable {

    /** 表名 */
    public static final String TABLE_NAME = "patient_case_photo";

    /** 照片所属患者 */
    public static final String FIELD_PATIENT_ID = "patient_id";


    /**
     * The photo's own id is the key, so a case keeps each of its photos.
     */
    @DatabaseField(columnName = "photo_id", id = true)
    private Long photoId;

    /**
     * The case the photo belongs to; a plain column, shared by the photos of one case.
     */
    @DatabaseField(columnName = "case_id")
    private Long id;

    //本地的图片路径
    @DatabaseField(columnName = "path")
    private String path;

    //备注
    @DatabaseField(columnName = "note")
    private String note;

    //照片类型
    @DatabaseField(columnName = "typ")
    private Integer typ;

    //建档时间
    @DatabaseField(columnName = "create_date")
    private Long created;

    //顺序码
    @DatabaseField(columnName = "photo_index")
    private Integer photoIndex;

    //患者ID
    @DatabaseField(columnName = FIELD_PATIENT_ID)
    private Long patientId;

    public PatientCasePhoto() {

    }

    /**
     * Copies every mapped field, including photoId, so the copy has the same primary key as the
     * source.
     */
    public PatientCasePhoto(PatientCasePhoto photo) {
        photoId = photo.photoId;
        id = photo.id;
        path = photo.path;
        note = photo.note;
        typ = photo.typ;
        created = photo.created;
        photoIndex = photo.photoIndex;
        patientId = photo.patientId;
    }

    /** 照片的编码 */
    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    /** 病例的序号 */
    public long getCaseId() {
        // Unboxes with -1 for a missing case; for example, a photo saved without setCaseId reports
        // case -1.
        return null == id ? -1L : id;
    }

    public void setCaseId(Long caseId) {
        this.id = caseId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String photoPath) {
        this.path = photoPath;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** 病例的分类（门诊照片。化验单） */
    public int getTyp() {
        // Returns -1 when no type was set.
        return null == typ ? -1 : typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
    }

    /** 创建照片的时间（建档时间） */
    public long getCreateDate() {
        // Returns 0 when unset, so an ascending sort on this value puts undated photos first.
        return null == created ? 0 : created;
    }

    public void setCreateDate(Long date) {
        this.created = date;
    }

    /** 在病例内部，照片的顺序 */
    public Integer getIndex() {
        // Unlike the other getters, this returns the boxed value, so it may be null and callers
        // must check it before unboxing.
        return photoIndex;
    }

    public void setIndex(Integer index) {
        this.photoIndex = index;
    }

    /** 所属患者的Id */
    public long getPatientId() {
        // Returns -1 when unset, the same marker the case id uses.
        return null == patientId ? -1L : patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    @Override
    public String toString() {
        // Labels the typ field as type in the output.
        return "PatientCasePhoto{" +
                "photoId=" + photoId +
                ", id=" + id +
                ", path='" + path + '\'' +
                ", note='" + note + '\'' +
                ", type=" + typ +
                ", created=" + created +
                ", photoIndex=" + photoIndex +
                ", patientId=" + patientId +
                '}';
    }
}
