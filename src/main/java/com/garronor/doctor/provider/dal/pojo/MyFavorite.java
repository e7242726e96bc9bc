/*
 * Holds a read-only favorite: id, title, picture address and url. With no setters or constructors,
 * only reflection-based deserialization fills it.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 我的收藏
 */
public class MyFavorite implements Serializable {

    private Long id;

    private String title;

    private String pic;

    private String url;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
