/*
 * Retrofit declarations for department groups: listing departments at a caller-given URL, adding
 * or removing doctors in bulk, the push setting, approving or ignoring a doctor's request,
 * quitting or dismissing a department, and adding a department patient to one's own list. Every
 * call except the list returns a bare XRResponse. The doctor lists in the form calls go out as a
 * repeated doctorIds field, one entry per id, while departId always fills the path.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DepartService {
    /**
     * 科室详情
     *
     * @param url
     * @param name
     * @return
     */
    @GET
    Call<DepartmentsResponse> departList(@Url String url, @Query("department") String name);

    /**
     * 添加医生到科室
     */
    @FormUrlEncoded
    @POST("/depart/{departId}/doctor")
    Call<XRResponse> batchAddDoctorToDepart(@Field("doctorIds") List<Long> doctorIdSet,
                                            @Path("departId") Long departId);

    /**
     * 更新科室信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/depart/{departId}/info")
    Call<XRResponse> updateInfo(@Field("pushEnabled") boolean isNeedPush, @Path("departId") Long departId);

    /**
     * 审核科室
     *
     * @param departId
     * @param friendId
     * @return
     */
    @POST("/depart/{departId}/doctor/{doctorId}/approve")
    Call<XRResponse> approveDepart(@Path("departId") Long departId, @Path("doctorId") Long friendId);

    /**
     * 忽略科室
     *
     * @param departId
     * @param friendId
     * @return
     */
    @POST("/depart/{departId}/doctor/{doctorId}/ignore")
    Call<XRResponse> ignoreDepart(@Path("departId") Long departId, @Path("doctorId") Long friendId);

    /**
     * 删除科室成员
     */
    @FormUrlEncoded
    @POST("/depart/{departId}/delete")
    Call<XRResponse> batchDeleteDoctorFromDepart(@Field("doctorIds") List<Long> adminId,
                                                 @Path("departId") Long departId);


    /**
     * 退出科室组
     *
     * @param departId
     * @return
     */
    @POST("/depart/{departId}/quit")
    Call<XRResponse> quitDepart(@Path("departId") Long departId);

    /**
     * 解散科室
     *
     * @param departId
     * @return
     */
    @POST("/depart/{departId}/dismiss")
    Call<XRResponse> dismissDepart(@Path("departId") Long departId);

    /**
     * 添加到我的病人
     *
     * @param departId 科室id
     * @param patientId 病人id
     * @return
     */
    @POST("/depart/{departId}/patient/{patientId}/add")
    Call<XRResponse> addToMyPatient(@Path("departId") Long departId,@Path("patientId") Long patientId);
}
