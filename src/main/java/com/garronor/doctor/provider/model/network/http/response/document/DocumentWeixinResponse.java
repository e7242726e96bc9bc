/*
 * Response for a page of weixin documents. The nested DocumentWeixinData holds the entries,
 * reusing DocumentSearchResponse.WeixinDocumentVO, together with a hasMore flag.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

/**
 * 微信收藏文献接口封装
 */
public class DocumentWeixinResponse extends HttpAccessResponse {

    /**
     * 微信收藏文献列表
     */
    private DocumentWeixinData data;

    /**
     * Returns null until setData assigns a value.
     */
    public DocumentWeixinData getData() {
        return data;
    }

    public void setData(DocumentWeixinData data) {
        this.data = data;
    }


    /**
     * 微信文献接口列表
     */
    public static class DocumentWeixinData {

        /**
         * 是否还有更多
         */
        boolean hasMore;

        /**
         * 文献列表
         */
        List<DocumentSearchResponse.WeixinDocumentVO> documents;

        /**
         * Primitive boolean, so a response that never sets it reads as false, meaning no more
         * entries.
         */
        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        /**
         * Each element is a WeixinDocumentVO, so each one reports getId as 0 and takes its creator
         * name from nickname. The list is null if never set.
         */
        public List<DocumentSearchResponse.WeixinDocumentVO> getDocuments() {
            return documents;
        }

        public void setDocuments(List<DocumentSearchResponse.WeixinDocumentVO> documents) {
            this.documents = documents;
        }
    }
}
