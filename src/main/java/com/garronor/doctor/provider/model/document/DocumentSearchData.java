/*
 * Holds document search results split into two lists: DocumentVO entries under landelin and
 * WeixinDocumentVO entries under weixin.
 */
package com.garronor.doctor.provider.model.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;

import java.util.List;

public class DocumentSearchData {

    /**
     * Package-private fields without serialization annotations; the getters and setters pass the
     * list references unchanged.
     */
    List<DocumentVO> landelin;

    List<WeixinDocumentVO> weixin;

    public List<DocumentVO> getLandelin() {
        return landelin;
    }

    public void setLandelin(List<DocumentVO> landelin) {
        this.landelin = landelin;
    }

    public List<WeixinDocumentVO> getWeixin() {
        return weixin;
    }

    public void setWeixin(List<WeixinDocumentVO> weixin) {
        this.weixin = weixin;
    }

}
