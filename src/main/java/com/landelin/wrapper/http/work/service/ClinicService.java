/*
 * Retrofit declarations for a doctor's clinics: listing and deleting clinics, clinic details and
 * info updates, stopping and reopening a clinic, weekly and plan settings, schedule views by week,
 * month and day, creating, reading and deleting schedules, booking management and cancellation,
 * and sending clinic times to patients. Most replies are wrapped in XRCommonResponse; the delete,
 * stop and update-info calls return a bare XRResponse. Bodies annotated @Body are serialized by
 * the converter the Retrofit instance was built with.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.clinic.BookingCancel;
import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicScheduleSetting;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklySetting;
import com.garronor.doctor.provider.dal.pojo.data.CancelBookingData;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.clinic.ClinicInfoData;
import com.garronor.doctor.provider.model.clinic.ClinicRoomScheduleData;
import com.garronor.doctor.provider.model.clinic.ClinicScheduleData;
import com.garronor.doctor.provider.model.clinic.ClinicSchedulesData;
import com.garronor.doctor.provider.model.clinic.ClinicWeeklyData;
import com.garronor.doctor.provider.model.clinic.PostClinicPlan;
import com.garronor.doctor.provider.model.network.http.response.ShareInfoData;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicPlanData;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicScheduleCountData;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicScheduleListData;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicStopData;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicWeeklyScheduleData;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ClinicService {

    /**
     * 我的医院
     */
    @GET("/clinic/list")
    Call<XRCommonResponse<ClinicScheduleListData>> queryClinicSchedules();

    /**
     * 全量预约
     */
    @GET("/schedule/clinic/list")
    Call<XRCommonResponse<ClinicSchedulesData>> queryLandelinSchedules(@Query("clinicId") long clinicId);

    /**
     * 删除我的医院
     */
    @DELETE("/clinic/{clinicId}")
    Call<XRResponse> deleteMyHostpial(@Path("clinicId") long clinicId);

    /**
     * clinic详情
     */
    @GET("/clinic/info/{clinicId}")
    Call<XRCommonResponse<ClinicInfoData>> queryInformation(@Path("clinicId") long clinicId);

    /**
     * 停诊
     */
    @FormUrlEncoded
    @POST("/clinic/stop")
    Call<XRResponse> stop(@Field("notice") String notice, @Field("end") String end, @Field("notify") boolean notify, @Field("clinicId") long clinicId);

    /**
     * 开诊
     */
    @DELETE("/clinic/stop")
    Call<XRResponse> deleteStop(@Query("clinicId") long clinicId);

    /**
     * 停诊信息
     */
    @GET("/clinic/stop/{clinicId}")
    Call<XRCommonResponse<ClinicStopData>> queryStop(@Path("clinicId") long clinicId);

    /**
     * 更新clinic信息
     */
    @FormUrlEncoded
    @POST("/clinic/info")
    Call<XRResponse> updateInfo(@Field("typ") String typ, @Field("clinicId") long clinicId, @Field("price") Integer price, @Field("address") String address, @Field("extraNote") String extraNote);


    /**
     * Reads one weekly setting by id. updateWeekly posts a ClinicWeeklySetting and answers with
     * the same ClinicWeeklyData type, so both can fill the same model.
     */
    @GET("/weekly/{weeklyId}")
    Call<XRCommonResponse<ClinicWeeklyData>> queryWeekly(@Path("weeklyId") long weeklyId);

    /**
     * 方案更新
     */
    @POST("/clinic/plan")
    Call<XRCommonResponse<ClinicPlanData>> updatePlans(@Body PostClinicPlan input);

    /**
     * 每周视图
     */
    @GET("/schedule/weekly/list")
    Call<XRCommonResponse<ClinicWeeklyScheduleData>> queryWeeklySchedules(@Query("clinicId") long clinicId);

    /**
     * 每月视图
     */
    @GET("/schedule/month/list")
    Call<XRCommonResponse<ClinicSchedulesData>> queryMonthSchedules(@Query("clinicId") long clinicId);

    /**
     * 一天视图
     */
    @GET("/room/schedule/list")
    Call<XRCommonResponse<ClinicRoomScheduleData>> queryRoomSchedule(@Query("clinicId") long clinicId, @Query("day") long timestamp);

    /**
     * 周期更新
     */
    @POST("/weekly/update")
    Call<XRCommonResponse<ClinicWeeklyData>> updateWeekly(@Body ClinicWeeklySetting weekly);

    /**
     * 取消预约
     */
    @POST("/booking/cancel")
    Call<XRCommonResponse<CancelBookingData>> cancelBookings(@Body BookingCancel cancel);

    /**
     * 预约数量
     */
    @GET("/schedule/count/{clinicId}")
    Call<XRCommonResponse<ClinicScheduleCountData>> queryScheduleCount(@Path("clinicId") long clinicId);

    /**
     * 创建schedule
     */
    @POST("/schedule")
    Call<XRCommonResponse<ClinicScheduleData>> updateSchedule(@Body ClinicScheduleSetting scheduleSetting);

    /**
     * 查询schedule
     */
    @GET("/schedule/{scheduleId}")
    Call<XRCommonResponse<ClinicScheduleData>> querySchedule(@Path("scheduleId") long scheduleId);

    /**
     * 默认
     */
    @GET("/schedule/default")
    Call<XRCommonResponse<ClinicScheduleData>> queryDefault(@Query("clinicId") long clinicId,@Query("serviceType") String serviceType);

    /**
     * 预约管理
     */
    @GET("/schedule/list")
    Call<XRCommonResponse<BookingManagerData>> queryBookings(@Query("clinicId") long clinicId);

    /**
     * 删除schedule
     */
    @DELETE("/schedule/{scheduleId}/{clinicId}")
    Call<XRResponse> deleteSchedule(@Path("clinicId") long clinicId, @Path("scheduleId") long scheduleId);

    /**
     * 发时间转发
     */
    @FormUrlEncoded
    @POST("/clinic/time")
    Call<XRCommonResponse<ShareInfoData>> sendClinicTime(@Field("patientIds") long[] patientIds, @Field("messageSource") int source, @Query("departId") Long departId);

}
