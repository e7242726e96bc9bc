/*
 * Response body wrapping a single DocumentCenterData object under the field data.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 获取docs.data
 */
public class DocumentCenterResponse extends HttpAccessResponse {

    /**
     * 数据
     */
    private DocumentCenterData data;

    /**
     * Returns null until setData assigns a value.
     */
    public DocumentCenterData getData() {
        return data;
    }

    public void setData(DocumentCenterData data) {
        this.data = data;
    }
}
