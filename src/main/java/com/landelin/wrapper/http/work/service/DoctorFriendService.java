/*
 * Retrofit declarations for doctor-to-doctor friendships. Several searches (by phones, hospital,
 * school, or serial), an invited-friends list, adding with a remark, approving, ignoring,
 * deleting, sharing a patient case with a friend, and reading a friend's feed images. Ids go in
 * the path, and only addFriend sends a form field. The plural searches return
 * DoctorsSearchResponse, and the serial search returns the single DoctorSearchResponse.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.DoctorAddFriendResponse;
import com.garronor.doctor.provider.dal.pojo.response.DoctorSearchResponse;
import com.garronor.doctor.provider.dal.pojo.response.DoctorsSearchResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorFeedImagesResponse;
import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriendsResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 好友相关
 */
public interface DoctorFriendService {


    /**
     * The caller's RequestBody is sent unchanged, so its content type and the format of the phone
     * list are whatever the caller built.
     */
    @POST("/friend/search/byPhones")
    Call<DoctorsSearchResponse> searchFriendByPhones(@Body RequestBody JsonRequestBody);

    /**
     * Sends no parameters; nothing in the request names a hospital.
     */
    @GET("/friend/search/byHospital")
    Call<DoctorsSearchResponse> searchFriendByHosptial();

    /**
     * Sends no parameters, like the hospital search, and uses the same response type.
     */
    @GET("/friend/search/bySchool")
    Call<DoctorsSearchResponse> searchFriendBySchool();

    /**
     * Looks up by one serial string and reads the single-result DoctorSearchResponse.
     */
    @GET("/friend/search")
    Call<DoctorSearchResponse> searchBySerial(@Query("serial") String serial);

    /**
     * Takes no parameters and reads the account's invited friends.
     */
    @GET("/account/friends")
    Call<InvitedFriendsResponse> getInvitedFriends();

    /**
     * 添加好友
     *
     * @param friendId
     * @param remarkName
     * @return
     */
    @FormUrlEncoded
    @POST("/friend/{friendId}/add")
    Call<DoctorAddFriendResponse> addFriend(@Field("remark") String remarkName, @Path("friendId") Long friendId);

    /**
     * 同意加好友
     *
     * @param friendId
     * @return
     */
    @POST("/friend/{friendId}/approve")
    Call<DoctorAddFriendResponse> approveFriendRequest(@Path("friendId") Long friendId);

    /**
     * 忽略加好友
     *
     * @param friendId
     * @return
     */
    @POST("/friend/{friendId}/ignore")
    Call<XRResponse> ignoreFriendRequest(@Path("friendId") Long friendId);

    /**
     * 删除好友
     *
     * @param friendId
     * @return
     */
    @DELETE("/friend/{friendId}/delete")
    Call<XRResponse> deleteFriend(@Path("friendId") Long friendId);

    /**
     * 分享信息
     * @param friendId 朋友id
     * @param patientId 患者id
     * @return
     */
    @POST("/friend/{friendId}/share/{patientId}")
    Call<XRResponse> sharePatientCase(@Path("friendId") long friendId, @Path("patientId") long patientId);

    /**
     * 好友动态图片
     * @return
     */
    @GET("/friend/{friendId}/images")
    Call<DoctorFeedImagesResponse> friendFeedImages(@Path("friendId") Long friendId);
}
