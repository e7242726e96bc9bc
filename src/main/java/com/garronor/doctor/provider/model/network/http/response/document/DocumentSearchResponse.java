/*
 * Response for a document search. The nested DocumentSearchData holds two result lists: plain
 * DocumentVO entries under landelin and WeixinDocumentVO entries under weixin. WeixinDocumentVO
 * fits the second kind into the DocumentVO shape: its constructor sets the extra tag to 1, getId
 * always gives 0, getCompatId reads contentIdStringValue, and getCreatorName reads the nickname
 * field.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

/**
 * 文献搜索返回
 */
public class DocumentSearchResponse extends HttpAccessResponse {

    /**
     * 文献搜索数据
     */
    private DocumentSearchData data;

    /**
     * Returns null until setData assigns a value.
     */
    public DocumentSearchData getData() {
        return data;
    }

    public void setData(DocumentSearchData data) {
        this.data = data;
    }

    /**
     * 文献搜索结果
     */
    public static class DocumentSearchData {

        /**
         * 杏仁文献
         */
        List<DocumentVO> landelin;

        /**
         * 微信文献
         */
        List<WeixinDocumentVO> weixin;

        /**
         * Null when the response carries no landelin list; callers should check before iterating.
         */
        public List<DocumentVO> getLandelin() {
            return landelin;
        }

        public void setLandelin(List<DocumentVO> landelin) {
            this.landelin = landelin;
        }

        /**
         * Returns the stored list as is, or null if setWeixin was never called.
         */
        public List<WeixinDocumentVO> getWeixin() {
            return weixin;
        }

        public void setWeixin(List<WeixinDocumentVO> weixin) {
            this.weixin = weixin;
        }
    }


    /**
     *  微信文献回参
     * Weixin Document VO,
     */
    public static class WeixinDocumentVO extends DocumentVO {

        /**
         * Tag that the constructor sets on every instance. Code reading getExtra can compare
         * against it to tell these entries apart from plain DocumentVO objects.
         */
        public static final int EXTRA_WEIXIN = 1;

        public WeixinDocumentVO() {
            super();
            // Set in the constructor, so any instance created through it, including by a
            // deserializer that calls it, carries the tag without another call.
            setExtra(EXTRA_WEIXIN);
        }

        /**
         * 固定返回0。
         *
         * @return 0
         */
        @Override
        public Long getId() {
            // Every entry therefore reports the same id, and callers that key or compare on getId
            // cannot tell two such entries apart.
            return 0L;
        }

        /**
         * 作为兼容ID返回的字符串值
         */
        String contentIdStringValue;

        /**
         * 昵称，同时作为creatorName返回
         */
        String nickname;


        @Override
        public String getCompatId() {
            // Reads the local contentIdStringValue field, which is null if never assigned, instead
            // of any compat id held by the parent.
            return contentIdStringValue;
        }

        @Override
        public String getCreatorName() {
            // Reads the local nickname rather than the parent's creator name. A value set only
            // through setNickname still shows here.
            return nickname;
        }

        @Override
        public void setCreatorName(String nickname) {
            // Writes both the parent's field and nickname, so the two match after this call.
            super.setCreatorName(nickname);
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Updates only the local field. The parent's creator name keeps its old value, yet
         * getCreatorName returns this new nickname.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

    }

}
