/*
 * Declares the Retrofit endpoints for a doctor's patients: adding one or a batch, deleting,
 * archiving, blocking, approving or ignoring, favoriting, recovering past patients, editing info,
 * listing patient categories, SMS reminders and notifications, follow-ups, and reading a patient's
 * request detail. Calling a method only builds a Call, and the request goes out when it is
 * executed or enqueued. Most methods take departId as a query parameter, which Retrofit omits when
 * null. List fields such as patientIds are sent as one repeated field per element, while
 * batchAddPatient and followupPatient send a prebuilt RequestBody unchanged. addPatient and
 * addDeptPatient post to the same path and differ only in departId and the response type they
 * parse.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.followup.PatientFollowUpResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.AddPatientRespone;
import com.garronor.doctor.provider.model.network.http.response.patient.DeptPatientResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientBatchDeleteResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientListResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientSmsTemplateRespone;
import com.garronor.doctor.provider.model.network.http.response.patient.RequestDetailData;
import com.landelin.wrapper.http.base.XRCommonResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @description : 患者相关的请求支持
 */
public interface PatientService {
    /**
     * 删除患者
     * @param patientId
     * @return
     */
    @DELETE("/patient/{patientId}")
    Call<XRResponse> deletePatient(@Path("patientId") Long patientId,
                                   @Query("departId") Long departId);

    /**
     * 新增医生患者
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("/patient/add")
    Call<PatientResponse> addPatient(@Field("phone") String phone);

    /**
     * 新增店长下医生的患者
     * @param phone
     * @param departId
     * @return
     */
    @FormUrlEncoded
    @POST("/patient/add")
    Call<DeptPatientResponse> addDeptPatient(@Field("phone") String phone,
                                             @Query("departId") Long departId);

    /**
     * 取消拉黑
     * @param patientId
     * @return
     */
    @POST("/patient/{patientId}/unblock")
    Call<PatientResponse> unblockPatient(@Path("patientId") Long patientId,
                                         @Query("departId") Long departId);

    /**
     * 确认关系
     * @param patientId
     * @return
     */
    @POST("/patient/{patientId}/approve")
    Call<XRResponse> approvePatient(@Path("patientId") Long patientId,
                                    @Query("departId") Long departId);

    /**
     * 忽略关系
     * @param patientId
     * @return
     */
    @POST("/patient/{patientId}/ignore")
    Call<XRResponse> ignorePatient(@Path("patientId") Long patientId,
                                   @Query("departId") Long departId);

    /**
     * 拉黑
     * @param patientId
     * @return
     */
    @POST("/patient/{patientId}/block")
    Call<PatientResponse> blockPatient(@Path("patientId") Long patientId,
                                       @Query("departId") Long departId);

    /**
     * 批量删除
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST("/patient/batch/delete")
    Call<XRResponse> batchDeletePatient(@Field("patientIds") List<Long> ids,
                                        @Query("departId") Long departId);

    /**
     * 批量归档
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST("/patient/archive")
    Call<XRResponse> batchArchivePatient(@Field("patientIds") List<Long> ids,
                                         @Query("departId") Long departId);

    /**
     * 手机通讯录批量添加
     * @return
     */
    @POST("/patient/batch/add")
    Call<AddPatientRespone> batchAddPatient(@Body RequestBody body,
                                            @Query("departId") Long departId);

    /**
     * 通讯录检查
     * @param departId
     * @return
     */
    @POST("/patient/phone")
    Call<PatientBatchDeleteResponse> getPhonePatients(@Query("departId") Long departId);


    /**
     * 服务中的患者
     * @param departId
     * @return
     */
    @POST("/patient/combine")
    Call<XRResponse> combinePatient(@Query("departId") Long departId);

    /**
     * 未联系上的患者
     * @param departId
     * @return
     */
    @POST("/patient/contact")
    Call<PatientListResponse> notContactPatient(@Query("departId") Long departId);

    /**
     * 既往患者
     * @return
     */
    @POST("/patient/history")
    Call<PatientListResponse> historyPatients(@Query("departId") Long departId);

    /**
     * 须取关的患者
     * @param departId
     * @return
     */
    @POST("/patient/unsubscribe")
    Call<PatientListResponse> unsubscribePatient(@Query("departId") Long departId);

    /**
     * 为患者添加图文咨询
     * @param patientId
     * @return
     */
    @POST("/patient/{patientId}/time/message/add")
    Call<XRResponse> addMessageConsult(@Path("patientId") Long patientId,
                                       @Query("departId") Long departId);

    /**
     * 提醒用户
     * @param patientIds
     * @param departId
     * @return
     */
    @FormUrlEncoded
    @POST("/patient/sms")
    Call<XRResponse> batchSmsRemind(@Field("patientIds") List<Long> patientIds,
                                    @Query("departId") Long departId);


    /**
     * 设置收藏患者
     * @param patientId patientId
     */
    @POST("/patient/{patientId}/favorite")
    Call<XRResponse> favoritePatient(@Path("patientId") Long patientId,@Query("departId") Long departId);

    /**
     * 取消收藏患者
     * @param patientId patientId
     */
    @POST("/patient/{patientId}/unfavorite")
    Call<XRResponse> unfavoritePatient(@Path("patientId") Long patientId,@Query("departId") Long departId);

    /**
     * recoverHistoryPatient is a POST with no body, so Retrofit supplies an empty one. A null
     * patientId makes Retrofit throw IllegalArgumentException while building the request, and this
     * holds for every Long path value in this interface.
     */
    @POST("/patient/{patientId}/recover")
    Call<XRResponse> recoverHistoryPatient(@Path("patientId") Long patientId,@Query("departId") Long departId);

    /**
     * Each map entry becomes one form field, with its value converted to a string. A null value
     * makes Retrofit throw IllegalArgumentException, so absent keys have to be left out of the map
     * rather than mapped to null.
     */
    @FormUrlEncoded
    @POST("/patient/{patientId}/info")
    Call<XRResponse> infoPatient(@FieldMap Map<String, Object> fieldMap,
                                 @Path("patientId") Long patientId,
                                 @Query("departId") Long departId);

    /**
     * 随访患者
     * @param message
     * @param departId
     * @return
     */
    @POST("/patient/followup")
    Call<XRResponse> followupPatient(@Body RequestBody message, @Query("departId") Long departId);

    /**
     * smsTemplate takes no patient and no departId, so nothing in this request scopes the
     * templates to a department.
     */
    @POST("/patient/sms/templates")
    Call<PatientSmsTemplateRespone> smsTemplate();

    /**
     * typ is a primitive int and is always sent, 0 included, while smsid is an Integer and is left
     * out when null.
     */
    @FormUrlEncoded
    @POST("/patient/{patientId}/notify")
    Call<XRResponse> smsNotifyPaitent(@Field("typ") int typ, @Field("smsid") Integer smsid, @Path("patientId") Long patientId, @Query("departId") Long departId);

    /**
     * clearUpPatients takes no arguments, so the request names no patients and no department.
     */
    @POST("/patient/cleanup")
    Call<XRResponse> clearUpPatients();

    /**
     * patientId is a primitive long here, so unlike the other path values in this interface it
     * cannot be null. The path sits under /template rather than /patient.
     */
    @GET("/template/patient/{patientId}")
    Call<PatientFollowUpResponse> getPatientFollowUp(@Path("patientId") long patientId, @Query("departId")Long departId);



    /**
     * 患者申请详情
     */
    @GET("/patient/{patientId}/approve/info")
    Call<XRCommonResponse<RequestDetailData>> requestDetail(@Path("patientId") Long patientId, @Query("departId") Long departId);

}
