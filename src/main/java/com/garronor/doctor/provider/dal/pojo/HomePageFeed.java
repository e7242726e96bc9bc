/*
 * Describes one feed entry with a type code, title, text content and image list. Article and Share
 * are separate serializable holders with the same title, thumbnail and url fields, for content
 * that is itself JSON. Nothing here parses content, so callers parse it into the holder they need.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 医生主页的动态; 文章、分享、链接的内容是json, 解析为Article或Share
 */
public class HomePageFeed implements Serializable {

    private int type;

    private String title;

    private String content;

    /**
     * getImages hands out this list itself, so a caller's changes to it are seen here.
     */
    private List<String> images;

    public static class Article implements Serializable {
        private String title;
        private String thumbnail;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Share implements Serializable {
        private String title;
        private String thumbnail;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
