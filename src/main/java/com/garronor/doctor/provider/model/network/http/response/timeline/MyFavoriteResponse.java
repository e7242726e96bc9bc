/*
 * Response body for a page of favorites plus a sequence marker. The class has getters only, so
 * something outside it must fill both fields.
 */
package com.garronor.doctor.provider.model.network.http.response.timeline;

import com.garronor.doctor.provider.dal.pojo.MyFavorite;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

/**
 * MyFavorite Response
 */
public class MyFavoriteResponse extends HttpAccessResponse {
    private long lastSeq;
    private List<MyFavorite> news;

    public long getLastSeq() {
        return lastSeq;
    }

    /**
     * Returns the field named news, which stays null unless something outside this class fills it.
     */
    public List<MyFavorite> getMyFavoriteList() {
        return news;
    }
}
