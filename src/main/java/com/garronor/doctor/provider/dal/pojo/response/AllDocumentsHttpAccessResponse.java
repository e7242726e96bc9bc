package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

/**
 * 全部文档
 */
public class AllDocumentsHttpAccessResponse extends XRResponse {

    @SerializedName("documents")
    private List<DocumentVO> documents;

    public List<DocumentVO> getDocuments() {
        return documents;
    }
}
