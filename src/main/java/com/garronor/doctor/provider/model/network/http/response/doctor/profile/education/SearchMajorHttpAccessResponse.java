package com.garronor.doctor.provider.model.network.http.response.doctor.profile.education;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 搜索专业返回
 */
public class SearchMajorHttpAccessResponse extends HttpAccessResponse {
}
