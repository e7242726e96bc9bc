/*
 * Retrofit declarations for reference data and lookups: schools, departments and parent
 * departments, hospitals by location or name, cities, titles, majors, banks and the common app
 * config. There are also two form POSTs that add a school or hospital by name. Each call is read
 * into its own response class, not the shared XRCommonResponse wrapper. The search calls take a
 * size and a name query, and searching hospitals by location sends province, city and district
 * separately.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.AddHospitalResponse;
import com.garronor.doctor.provider.dal.pojo.response.BankResponse;
import com.garronor.doctor.provider.dal.pojo.response.SearchHospitalResponse;
import com.garronor.doctor.provider.dal.pojo.response.SearchSchoolResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.CommonConfigResponse;
import com.garronor.doctor.provider.model.network.http.response.common.ParentDeptResponse;
import com.garronor.doctor.provider.model.network.http.response.common.RetrieveDeptResponse;
import com.garronor.doctor.provider.model.network.http.response.common.RetrieveLocationResponse;
import com.garronor.doctor.provider.model.network.http.response.common.RetrieveMajorResponse;
import com.garronor.doctor.provider.model.network.http.response.common.RetrieveSchoolResponse;
import com.garronor.doctor.provider.model.network.http.response.common.RetrieveTitleResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * commonConfig sends the caller's version string as a query. A null version is omitted from the
 * URL by Retrofit.
 */
public interface ConfigService {

    /**
     * 获取学校列表
     */
    @GET("/config/school")
    Call<RetrieveSchoolResponse> retrieveSchool();

    /**
     * 搜索学校
     */
    @GET("/school/search/name")
    Call<SearchSchoolResponse> searchSchool(@Query("size") int size, @Query("name") String name);

    /**
     * 添加学校
     */
    @FormUrlEncoded
    @POST("/school/add")
    Call<XRResponse> schoolAdd(@Field("name") String name);

    /**
     * 获取科室列表
     *
     * @return
     */
    @GET("/config/department")
    Call<RetrieveDeptResponse> retrieveDept();

    /**
     * 搜索医院
     */
    @GET("/hospital/search/location")
    Call<SearchHospitalResponse> retrieveHospital(@Query("province") String province, @Query("city") String city, @Query("district") String district);

    /**
     * 搜索医院
     */
    @GET("/hospital/search/name")
    Call<SearchHospitalResponse> searchHospital(@Query("size") int size, @Query("name") String name);

    /**
     * 获取地址列表
     *
     * @return
     */
    @GET("/config/cities")
    Call<RetrieveLocationResponse> retrieveCities();

    /**
     * 添加医院
     *
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("/hospital/add")
    Call<AddHospitalResponse> addHospital(@Field("name") String name);

    /**
     * 获取职称列表
     *
     * @return
     */
    @GET("/config/title")
    Call<RetrieveTitleResponse> retrieveTitle();

    /**
     * 获取常规配置
     *
     * @return
     */
    @GET("/app/config/common")
    Call<CommonConfigResponse> commonConfig(@Query("version") String version);

    /**
     * Sends the department string under the query key d and reads a ParentDeptResponse.
     */
    @GET("/config/department/parent")
    Call<ParentDeptResponse> getParentDepart(@Query("d") String department);

    /**
     * Takes no parameters and reads a RetrieveMajorResponse.
     */
    @GET("/config/major")
    Call<RetrieveMajorResponse> retrieveMajor();

    /**
     * Takes no parameters and reads the bank list as a BankResponse.
     */
    @GET("/config/banks")
    Call<BankResponse> getBanks();


}
