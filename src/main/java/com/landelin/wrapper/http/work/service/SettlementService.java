/*
 * Declares Retrofit endpoints for reading, deleting, creating and defaulting settlement accounts,
 * each scoped by a departId query parameter, plus a password check.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.settlement.PasswordValidateResponse;
import com.garronor.doctor.provider.dal.pojo.response.settlement.SettlementAccountResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 结算管理：添加，编辑，删除
 */

public interface SettlementService {

    /**
     * getAccount and deleteAccount share the /settlement/{id} path, differ only in HTTP method,
     * and both parse SettlementAccountResponse.
     */
    @GET("/settlement/{id}")
    Call<SettlementAccountResponse> getAccount(@Path("id") Long accountId, @Query("departId") Long departId);

    @DELETE("/settlement/{id}")
    Call<SettlementAccountResponse> deleteAccount(@Path("id") Long accountId, @Query("departId") Long departId);

    /**
     * Argument names differ from field names: realName goes out as accountName, and bankName goes
     * out as bank. Any null argument, id included, is left out of the form body.
     */
    @FormUrlEncoded
    @POST("/settlement/new")
    Call<SettlementAccountResponse> newAccount(@Field("accountName") String realName,
                                               @Field("accountNo") String accountNo,
                                               @Field("bank") String bankName,
                                               @Field("id") Long id,
                                               @Field("typ") Integer typ,
                                               @Field("detail") String detail,
                                               @Field("province") String province,
                                               @Field("city") String city, @Query("departId") Long departId);


    @POST("/settlement/{id}/default")
    Call<SettlementAccountResponse> defaultAccount(@Path("id") Long id, @Query("departId") Long departId);

    /**
     * checkAccount is the only method here that takes no departId.
     */
    @FormUrlEncoded
    @POST("/account/check")
    Call<PasswordValidateResponse> checkAccount(@Field("password") String password);
}
