/*
 * Read-only pair of a link URL and a picture string; the class has getters but no setters.
 */
package com.garronor.doctor.provider.model.view.worksite;

/**
 * 功能描述：Banner数据类
 *
 */
public class Banner {

    private String url;

    private String pic;

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }
}
