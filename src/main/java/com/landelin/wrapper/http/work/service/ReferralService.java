/*
 * Declares Retrofit endpoints for referrals. They cover sending a referral request built from a
 * field map, browsing and searching referral doctors, and asking another doctor to take a patient
 * and answering that request. They also list, read, accept or ignore referral requests. section,
 * province, term and maxId are query parameters that Retrofit omits when null, and a null remark
 * is left out of the form. None of these calls carries departId.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.referral.ReferralRequestDetailResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.referral.ReferralRequestResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.referral.ReferralRequestsResponse;
import com.garronor.doctor.provider.model.network.http.response.referral.ReferralDoctorsResponse;
import com.garronor.doctor.provider.model.network.http.response.referral.SectionProvinceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * referral for doctors.
 */

public interface ReferralService {

    /** 发送转诊请求 */
    @FormUrlEncoded
    @POST("/referral/request")
    Call<XRResponse> sendReferralRequest(@FieldMap Map<String, Object> fieldMap);

    /** 按科室和省份筛选的医生*/
    @GET("/referral/doctors")
    Call<ReferralDoctorsResponse> referralDoctors(@Query("section") String section, @Query("province") String province, @Query("maxId") Long maxId);

    /** 已有筛选条件*/
    @GET("/referral/filters")
    Call<SectionProvinceResponse> referralFilters();

    /** 精准搜索医生*/
    @GET("/referral/request/search")
    Call<ReferralDoctorsResponse> referralSearchDoctor(@Query("term") String term, @Query("maxId") Long maxId);

    /**
     * 发起医生间转诊申请
     * @param patientId 患者ID
     * @param toAccountId 接收方医生ID
     * @param remark 备注
     */
    @FormUrlEncoded
    @POST("/friend/{friendId}/referral/{patientId}")
    Call<XRResponse> requestPatientReferral(@Field("remarks") String remark,
                                            @Path("friendId") Long toAccountId,
                                            @Path("patientId") Long patientId);

    /** 忽略医生间转诊申请 */
    @POST("/friend/referral/{referralId}/ignore")
    Call<XRResponse> referralIgnore(@Path("referralId") Long referralId);

    /** 同意医生间转诊申请 */
    @POST("/friend/referral/{referralId}/accept")
    Call<XRResponse> referralAccept(@Path("referralId") Long referralId);

    /**
     * 以下为转诊请求接口
     */
    @GET("/referral/requests")
    Call<ReferralRequestsResponse> referralRequestList();

    /**
     * Path values here are required, so a null requestId makes Retrofit throw
     * IllegalArgumentException while building the request.
     */
    @GET("/referral/request/{requestId}")
    Call<ReferralRequestDetailResponse> referralRequestDetail(@Path("requestId") Long requestId);

    /**
     * acceptReferralRequest and ignoreReferralRequest both return ReferralRequestResponse and
     * differ only in the last path segment.
     */
    @POST("/referral/request/{requestId}/accept")
    Call<ReferralRequestResponse> acceptReferralRequest(@Path("requestId") Long requestId);

    @POST("/referral/request/{requestId}/ignore")
    Call<ReferralRequestResponse> ignoreReferralRequest(@Path("requestId") Long requestId);
}
