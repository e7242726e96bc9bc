/*
 * Holds a set of treatment books together with images, a minSeq sequence value and an increment
 * flag. All four are stored as given, with nothing derived. The two lists are independent, so
 * nothing here links an ImageInfo to a TreatmentBook.
 */
package com.garronor.doctor.provider.model.network.http.response.patient.book;

import com.garronor.doctor.provider.dal.pojo.TreatmentBook;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

public class TreatmentBookListResponse extends HttpAccessResponse {
    /**
     * Stored as a long so sequence values beyond the int range are kept; it reads 0 when never
     * set.
     */
    private long minSeq;
    private boolean increment;
    private List<TreatmentBook> books;
    private List<ImageInfo> images;

    public boolean isIncrement() {
        return increment;
    }

    public void setIncrement(boolean increment) {
        this.increment = increment;
    }

    public List<TreatmentBook> getBooks() {
        return books;
    }

    public void setBooks(List<TreatmentBook> books) {
        this.books = books;
    }

    public long getMinSeq() {
        return minSeq;
    }

    public void setMinSeq(long minSeq) {
        this.minSeq = minSeq;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }
}
