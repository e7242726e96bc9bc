/*
 * Carries one TreatmentBook beside the inherited HttpAccessResponse fields; it is null until
 * setBook is called.
 */
package com.garronor.doctor.provider.model.network.http.response.patient.book;

import com.garronor.doctor.provider.dal.pojo.TreatmentBook;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class TreatmentBookResponse extends HttpAccessResponse {

    private TreatmentBook book;


    public TreatmentBook getBook() {
        return book;
    }

    public void setBook(TreatmentBook book) {
        this.book = book;
    }
}
