/*
 * Declares Retrofit endpoints for a doctor's services. They use or upgrade a service, read service
 * detail, change free days for one or many patients, read a patient's services and orders, read
 * recommended services, and manage per-group prices. Every method is scoped by a departId query
 * parameter that Retrofit omits when null. Request bodies come in three forms: trialService
 * converts a TrialService object through the Retrofit instance's converter, updateGroupPrice sends
 * a prebuilt RequestBody unchanged, and the remaining bodies are form-encoded.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.response.BatchTrialServiceResponse;
import com.garronor.doctor.provider.dal.pojo.response.PriceGroupsResponse;
import com.garronor.doctor.provider.dal.pojo.response.RecommendServicesResponse;
import com.garronor.doctor.provider.dal.pojo.response.TrialServiceResponse;
import com.garronor.doctor.provider.model.PatientOrderSummaryData;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientServiceResponse;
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
 * In serviceDetail the three int fields are primitives and are always sent, 0 included. The
 * FieldMap methods send each map entry as a field and fail with IllegalArgumentException on a null
 * value.
 */
public interface ServiceService {
    /**
     * 使用/升级服务
     */
    @POST("/account/service")
    Call<TrialServiceResponse> trialService(@Body TrialService trialService, @Query("departId") Long departId);

    /**
     * 服务内容详情
     */
    @FormUrlEncoded
    @POST("/account/service/detail")
    Call<TrialServiceResponse> serviceDetail(@Field("typ") int typ,
                                             @Field("message") int message,
                                             @Field("period") int period,
                                             @Query("departId") Long departId);

    /**
     * 该医生下的所有病人的微量服务天数修改
     */
    @FormUrlEncoded
    @POST("/patient/batch/free")
    Call<BatchTrialServiceResponse> modifyALlFreeDays(@FieldMap Map<String, Object> infomodel,
                                                      @Field("patientIds") List<Long> patientIds,
                                                      @Query("departId") Long departId);

    /**
     * 单个病人的微量服务天数修改
     */
    @FormUrlEncoded
    @POST("/patient/{patientId}/free")
    Call<XRResponse> modifyFreeDays(@FieldMap Map<String, Object> fields,
                                    @Path("patientId") Long patientId,
                                    @Query("departId") Long departId);

    /**
     * 获取医生下病人或关注者的服务
     * @param patientId
     * @param departId
     * @return
     */
    @GET("/patient/{patientId}/services")
    Call<PatientServiceResponse> getPatientService(@Path("patientId") Long patientId,
                                                   @Query("departId") Long departId);
    /**
     * 获取医生推荐服务
     * @param departId
     * @return
     */
    @GET("/doctor/services")
    Call<RecommendServicesResponse> doctorServices(@Query("departId") Long departId);


    /**
     * 微服务设置
     */
    /**
     * 按病人群组修该价格
     * @param groupId
     * @param patientIds
     * @param departId
     * @return
     */
    @FormUrlEncoded
    @POST("/patient/batch/price/{groupId}")
    Call<XRResponse> modifyGroupPrice(@Field("patientIds") List<Long> patientIds,
                                      @Path("groupId") Long groupId,
                                      @Query("departId") Long departId);


    /**
     * 更新某个服务的病人分组价格
     * @param body
     * @param departId
     * @return
     */
    @POST("/service/group")
    Call<XRResponse> updateGroupPrice(@Body RequestBody body,
                                      @Query("departId") Long departId);

    /**
     * 获取所有新添加的服务的病人分组价格
     * @param departId
     * @return
     */
    @GET("/service/group")
    Call<PriceGroupsResponse> getPriceGroup(@Query("departId") Long departId);

    /**
     * deleteGroupPrice appends the group id to the same /service/group path that the get and
     * update methods use. A null groupId throws while the request is being built.
     */
    @DELETE("/service/group/{groupId}")
    Call<XRResponse> deleteGroupPrice(@Path("groupId") Long groupId,
                                      @Query("departId") Long departId);

    /**
     * serviceId is a primitive long, so it is always sent. patientIds becomes one patientIds field
     * per element, and a null list sends no patientIds field at all.
     */
    @FormUrlEncoded
    @POST("/patient/service/notify")
    Call<XRResponse> batchNoticyService(@Field("serviceId") long serviceId,
                                        @Field("patientIds") List<Long> patientIds,
                                        @Query("departId") Long departId);

    /**
     * patientId is a primitive long here and can never be null. The order summary comes wrapped in
     * XRCommonResponse rather than in a dedicated response class.
     */
    @GET("/patient/{patientId}/order/summary")
    Call<XRCommonResponse<PatientOrderSummaryData>> getPatientOrders(@Path("patientId") long patientId,
                                                                     @Query("departId") Long departId);

}
