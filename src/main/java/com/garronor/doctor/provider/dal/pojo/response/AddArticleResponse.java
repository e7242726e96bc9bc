package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 添加文章的结果
 */
public class AddArticleResponse extends XRResponse {

    @SerializedName("document")
    private DocumentVO documentVO;

    public DocumentVO getDocumentVO() {
        return documentVO;
    }
}
