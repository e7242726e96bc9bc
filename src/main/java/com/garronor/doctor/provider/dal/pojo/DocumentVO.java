/*
 * Stores patient-education documents in an ORMLite table. Each row has a title, link, author
 * details, timestamps and counters for heat, use and collection. The two id fields, id and
 * documentId, are kept equal by both setters, and getId falls back to documentId, so either field
 * can supply the key. extra is an in-memory integer that is not a column.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 患教资料
 */
@DatabaseTable(tableName = DocumentVO.TABLE_NAME)
public class DocumentVO implements Serializable {

    public static final String TABLE_NAME = "patient_education_resource";
    public static final String FIELD_ID = "id";
    public static final String FIELD_DOCUMENT_ID = "document_id";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_THUMBNAIL = "thumbnail";
    public static final String FIELD_LINK = "link";
    public static final String FIELD_HOT_VALUE = "hot_value";
    public static final String FIELD_USED = "used";
    public static final String FIELD_COLLECT = "collect";
    public static final String FIELD_CREATED = "created";
    public static final String FIELD_UPDATED = "updated";


    /**
     * id is the primary key, and a separate document_id column holds the same value after either
     * setter.
     */
    @DatabaseField(columnName = FIELD_ID,id = true)
    private Long id;
    @DatabaseField(columnName = FIELD_DOCUMENT_ID)
    private Long documentId;
    /**
     * The title column cannot be null, so a document must have a title before it is stored.
     */
    @DatabaseField(canBeNull = false)
    private String title; // 标题
    @DatabaseField(columnName = FIELD_LINK)
    private String link; // 文章链接
    @DatabaseField
    private Long creatorId; // 作者ID
    @DatabaseField
    private String creatorName; // 作者
    @DatabaseField
    private String creatorTitle; // 职位
    @DatabaseField
    private String creatorHospital; // 医院
    @DatabaseField(columnName = FIELD_CREATED)
    private Long created; // 创建时间
    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated; // 更新时间
    @DatabaseField(columnName = FIELD_THUMBNAIL)
    private String creatorThumbnail; // 用户头像
    /**
     * The field starts at -1 and the column default is also -1, so a new object and a row with an
     * empty column agree.
     */
    @DatabaseField(columnName = FIELD_HOT_VALUE, defaultValue = "-1")
    private Long hotValue = -1L;
    /**
     * used and collected start at 0 both in Java and as column defaults.
     */
    @DatabaseField(columnName = FIELD_USED, defaultValue = "0")
    private Long used = 0L;
    @DatabaseField(columnName = FIELD_COLLECT, defaultValue = "0")
    private Long collected = 0L;

    /**
     * extra has no DatabaseField annotation, so it is not stored and always starts at 0.
     */
    private int extra = 0;

    public DocumentVO(){

    }

    //copy constructor
    public DocumentVO(DocumentVO document){
        // extra is not copied.
        this.id = document.id;
        this.documentId = document.documentId;
        this.creatorThumbnail = document.creatorThumbnail;
        this.hotValue = document.hotValue;
        this.used = document.used;
        this.collected = document.collected;
        this.title = document.title;
        this.link = document.link;
        this.creatorId = document.creatorId;
        this.creatorName = document.creatorName;
        this.creatorTitle = document.creatorTitle;
        this.creatorHospital = document.creatorHospital;
        this.created = document.created;
        this.updated = document.updated;
    }


    public Long getId() {
        // Falls back to documentId when id is null. The copy constructor copies both fields, so a
        // copy resolves its id the same way.
        return id == null ? documentId : id;
    }

    public String getCompatId() {
        // getId returns a Long, so String.valueOf gives its digits, for example "42", or the text
        // "null" when both ids are null.
        return String.valueOf(getId());
    }

    public void setId(Long id) {
        // The same value goes into both fields, so id and documentId cannot drift apart through
        // this setter.
        this.id = id;
        this.documentId = id;
    }

    public Long getDocumentId() {
        // This reads through getId, so it returns id when set and documentId otherwise.
        return getId();
    }

    public void setDocumentId(Long documentId) {
        // This mirrors setId: both fields receive the value, so calling either setter gives the
        // same state.
        this.id = documentId;
        this.documentId = documentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorTitle() {
        return creatorTitle;
    }

    public void setCreatorTitle(String creatorTitle) {
        this.creatorTitle = creatorTitle;
    }

    public String getCreatorHospital() {
        return creatorHospital;
    }

    public void setCreatorHospital(String creatorHospital) {
        this.creatorHospital = creatorHospital;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getCreatorThumbnail() {
        return creatorThumbnail;
    }

    public void setCreatorThumbnail(String creatorThumbnail) {
        this.creatorThumbnail = creatorThumbnail;
    }

    @NonNull
    public Long getHotValue() {
        // The field starts at -1, so an object built here returns -1 until setHotValue is called.
        return hotValue;
    }

    public void setHotValue(Long hotValue) {
        this.hotValue = hotValue;
    }

    public Long getUsed() {
        return used;
    }

    public void setUsed(Long used) {
        this.used = used;
    }

    public Long getCollected() {
        return collected;
    }

    public void setCollected(Long collected) {
        this.collected = collected;
    }

    /**
     * extra is an in-memory value set through setExtra. It is neither stored nor copied.
     */
    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
