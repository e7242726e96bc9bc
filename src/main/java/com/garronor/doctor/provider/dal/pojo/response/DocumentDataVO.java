/*
 * Plain Gson wrapper, not an XRResponse subclass, that unwraps the document object from its JSON.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;

/**
 * 档案的具体数据
 */
public class DocumentDataVO {

    @SerializedName("document")
    private DocumentVO document;

    public DocumentVO getDocument() {
        return document;
    }
}
