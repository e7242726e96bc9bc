/*
 * A text case record made of an id, a note, a visited value and a list of ImageInfo, which Gson
 * fills from the JSON keys of the same names. It can be built empty for Gson or filled from a
 * stored PatientCaseBook, and as a Serializable it can be carried whole by Java serialization.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 上传的文字病历
 */
public class PatientTextBook implements Serializable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("visited")
    private Long visited;

    @Expose
    @SerializedName("images")
    private List<ImageInfo> images;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getVisited() {
        return visited;
    }

    public void setVisited(Long visited) {
        this.visited = visited;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public PatientTextBook() {
    }

    /**
     * Copies the four values from book. images keeps whatever list book.getImages() returns, with
     * no copy made here, and a null book throws NullPointerException.
     */
    public PatientTextBook(PatientCaseBook book) {
        this.id = book.getId();
        this.note = book.getNote();
        this.visited = book.getVisited();
        this.images = book.getImages();
    }
}
