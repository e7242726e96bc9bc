/*
 * Response body wrapping a single DocumentVOData object under the field data.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * DocumentVO传输对象的返回封装
 */
public class DocumentVOResponse extends HttpAccessResponse {

    /**
     * DocumentVO列表对象
     */
    private DocumentVOData data;

    public DocumentVOData getData() {
        return data;
    }

    public void setData(DocumentVOData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data, through DocumentVOData's own toString. super.toString() is not called,
        // so base fields do not appear.
        return "DocumentVOResponse{" +
                "data=" + data +
                '}';
    }

}
