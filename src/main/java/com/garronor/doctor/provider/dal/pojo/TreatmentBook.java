/*
 * Stores one outpatient visit record as a row in treatment_book, together with local sync
 * bookkeeping. Photos and image descriptions are each held twice: as a JSON string column that
 * ORMLite stores (photo, images) and as a list that callers use (photos, imageInfos). The list
 * getters parse the string on first use, and the string getters re-serialize from the list
 * whenever a list is present. ORMLite reads annotated fields directly unless told to use getters,
 * so callers should go through the string getters or setImageInfos before a save. syncStatus is a
 * bit set of update, delete and addition flags: addSyncStatus merges flags, getPrimarySyncStatus
 * picks the one with highest priority, and needSync reports whether the row is pending.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 门诊记录
 */
@DatabaseTable(tableName = TreatmentBook.TABLE_NAME)
public class TreatmentBook implements Serializable {

    public static final String TABLE_NAME = "treatment_book";
    public static final String FIELD_ID = "book_id";
    public static final String FIELD_DEPART_ID = "book_depart_id";
    public static final String FIELD_DOCTOR_ID = "book_doctor_id";
    public static final String FIELD_PATIENT_ID = "book_patient_id";
    public static final String FIELD_NOTE = "book_note";
    public static final String FIELD_VISITED = "book_visited";
    public static final String FIELD_PHOTOS = "book_photos";
    public static final String FIELD_SEQ = "book_seq";
    public static final String FIELD_CREATED = "book_created";
    public static final String FIELD_UPDATED = "book_updated";
    public static final String FIELD_SYNC_STATUS = "book_sync_status";
    public static final String FIELD_IMAGES = "book_images";

    public static final int STATUS_NORMAL = 0;

    /**
     * Each flag uses its own bit (1, 2, 4), so any combination fits in one int. For example, 5
     * means updated and added.
     */
    public static final int STATUS_UPDATE = 1 << 0;
    public static final int STATUS_DELETE = 1 << 1;
    public static final int STATUS_ADDITION = 1 << 2;


    /**
     * 记录ID
     */
    @DatabaseField(columnName = FIELD_ID, uniqueCombo = true)
    private Long id;

    /**
     * 科室ID
     */
    @DatabaseField(columnName = FIELD_DEPART_ID)
    private Long departId;
    /**
     * 医生ID
     */
    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    private Long doctorId;

    /**
     * 患者ID
     */
    @DatabaseField(columnName = FIELD_PATIENT_ID)
    private Long patientId;

    /**
     * 备注
     */
    @DatabaseField(columnName = FIELD_NOTE)
    private String note;


    /**
     * 就诊时间
     */
    @DatabaseField(columnName = FIELD_VISITED)
    private Long visited;


    /**
     * Column holding the photo list as a JSON array of strings. The photos list below is its
     * parsed form.
     */
    @DatabaseField(columnName = FIELD_PHOTOS)
    private String photo;//存储图片列表  字符串数组
    /**
     * This field has no annotation, so ORMLite does not persist it; it caches the parsed photo
     * column.
     */
    private List<String> photos;
    /**
     * 序号
     */
    @DatabaseField(columnName = FIELD_SEQ)
    private Long seq;

    /**
     * 数据同步状态，按位组合<br/>
     * 0 正常<br/>
     * 1 数据已更新<br/>
     * 2 数据已删除<br/>
     * 4 新增数据<br/>
     */
    @DatabaseField(columnName = FIELD_SYNC_STATUS,defaultValue = "0")
    private Integer syncStatus = 0;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = FIELD_CREATED)
    private Long created;
    /**
     * 修改时间
     */
    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated;

    @DatabaseField(columnName = FIELD_IMAGES)
    private String images;

    /**
     * This field has no annotation, so ORMLite does not store it; it caches the parsed images
     * column.
     */
    private List<ImageInfo> imageInfos;

    /**
     * When the list is present it takes priority and overwrites the stored string. Edits made to
     * the list returned by getImageInfos therefore reach the images field only once this getter or
     * setImageInfos runs.
     */
    public String getImages() {
        if(imageInfos!=null) {
            images = GsonHelper.getGsonInstance().toJson(imageInfos);
        }
        return images;
    }

    public void setImages(String images) {
        this.images =  images;
    }

    /**
     * Parses images on the first call and caches the result. Once the cache is filled, a later
     * setImages is not parsed again.
     */
    public List<ImageInfo> getImageInfos() {
        if(imageInfos==null) {
            imageInfos = GsonHelper.getGsonInstance().fromJson(images, new TypeToken<List<ImageInfo>>() {
            }.getType());
        }
        return imageInfos;
    }

    /**
     * Updates both the list and its JSON string at once, so the column value is current right
     * away.
     */
    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        images = GsonHelper.getGsonInstance().toJson(imageInfos);
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public Long getId() {
        return id;
    }
    /**
     * A null id reads as 0, so callers get a primitive even before the id is set.
     */
    public long getSafeId() {
        return id == null? 0: id;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public String getNote() {
        return note;
    }

    public Long getVisited() {
        return visited;
    }

    public Long getSeq() {
        return seq;
    }



    public Long getCreated() {
        return created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Parses the photo string on the first call and keeps the result. A later setPhoto does not
     * replace the cached list.
     */
    public List<String> getPhotos() {
        if(photos==null) {
            photos =  GsonHelper.getGsonInstance().fromJson(photo, new TypeToken<List<String>>() {}.getType());
        }
        return photos;
    }

    /**
     * Unlike setImageInfos, this does not serialize the list; the photo string is refreshed on the
     * next getPhoto call.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setVisited(Long visited) {
        this.visited = visited;
    }

    /**
     * When the list is present, it is re-serialized into photo, so the value returned reflects any
     * edits made to the list.
     */
    public String getPhoto() {
        if(photos!=null) {
            photo = GsonHelper.getGsonInstance().toJson(photos);
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public void setCreated(Long created) {
        this.created = created;
    }


    public Integer getSyncStatus() {
        return syncStatus;
    }

    /**
     * Reduces the bit set to one flag, with delete first, then addition, then update. For example,
     * 5 (update and addition) returns STATUS_ADDITION, 3 returns STATUS_DELETE, and null or 0
     * returns STATUS_NORMAL.
     */
    public int getPrimarySyncStatus() {
        if(syncStatus==null) {
            return STATUS_NORMAL;
        } else if((syncStatus&STATUS_DELETE)!=0) {
            return STATUS_DELETE;
        } else if((syncStatus&STATUS_ADDITION)!=0) {
            return STATUS_ADDITION;
        }  else if((syncStatus&STATUS_UPDATE)!=0) {
            return STATUS_UPDATE;
        } else {
            return STATUS_NORMAL;
        }
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * ORs the new flag into the existing bits, or uses it as is when the status is null. For
     * example, adding STATUS_UPDATE to 4 gives 5, and adding a flag that is already set changes
     * nothing.
     */
    public void addSyncStatus(int syncStatus) {
        if(this.syncStatus!=null){
            this.syncStatus = syncStatus |this.syncStatus;
        } else {
            this.syncStatus = syncStatus;
        }

    }


    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * A null update time reads as 0, so comparisons need no null check.
     */
    public long getGenerateUpdated(){
        return updated==null?0:updated;
    }
    /**
     * Replaces a null department id with -1 and leaves any value already set unchanged.
     */
    public void syncDepartId(){
        if(departId == null) {
            departId = -1L;
        }
    }
    public boolean needSync(){
        // True when the record has no positive id or has any sync flag set. The null test runs
        // first, so the unboxing in getId() <= 0 never sees null. For example, id 12 with status 0
        // gives false, id 12 with status 2 gives true, and a null id gives true.
        return getId()==null || getId() <=0 || (syncStatus != null && syncStatus !=0);
    }
    @Override
    public String toString() {
        // Prints both the string and the list form of the photos and images, so you can see
        // whether the two have drifted apart.
        return "TreatmentBook{" +
                "id=" + id +
                ", departId=" + departId +
                ", doctorId=" + doctorId +
                ", patientId=" + patientId +
                ", note='" + note + '\'' +
                ", visited=" + visited +
                ", photo='" + photo + '\'' +
                ", photos=" + photos +
                ", seq=" + seq +
                ", syncStatus=" + syncStatus +
                ", created=" + created +
                ", updated=" + updated +
                ", images='" + images + '\'' +
                ", imageInfos=" + imageInfos +
                '}';
    }
}
