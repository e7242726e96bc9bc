/*
 * Caches education articles in an ORMLite table keyed by a supplied id, with title, link, creator
 * and update time. The copy constructor duplicates every persisted field, so a caller can hold an
 * instance apart from the one ORMLite loaded.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 患者教育资料(文章)
 */
@DatabaseTable(tableName = PatientEducationResource.TABLE_NAME)
public class PatientEducationResource implements Serializable {

    public static final String TABLE_NAME = "patient_education_resource";

    /**
     * Not generated, so inserting a row whose id already exists collides; refreshing a cached
     * article needs an update or createOrUpdate.
     */
    @DatabaseField(columnName = "id", id = true)
    private Long id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String link;

    /** 创建者id, 非本人时为引用的文章 */
    @DatabaseField
    private Long creatorId;

    /**
     * A nullable Long column, so an absent update time stays null instead of 0.
     */
    @DatabaseField(columnName = "updated")
    private Long updated;

    public PatientEducationResource() {
    }

    public PatientEducationResource(PatientEducationResource resource) {
        this.id = resource.id;
        this.title = resource.title;
        this.link = resource.link;
        this.creatorId = resource.creatorId;
        this.updated = resource.updated;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public Long getUpdated() {
        return updated;
    }
}
