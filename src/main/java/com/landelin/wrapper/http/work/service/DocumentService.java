package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.doctor.provider.dal.pojo.data.DocumentWeixinData;
import com.garronor.doctor.provider.model.network.http.response.patient.education.AddArticleResponse;
import com.garronor.doctor.provider.dal.pojo.response.AllDocumentsHttpAccessResponse;
import com.garronor.doctor.provider.dal.pojo.response.DocumentDataVO;
import com.garronor.doctor.provider.dal.pojo.response.ResolveLinkResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.document.DocumentSearchData;
import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.landelin.wrapper.http.base.XRCommonResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 文献相关
 */
public interface DocumentService {

    /**
     * 获取全部文献
     * 获取
     */
    @GET("/document/center")
    Call<XRCommonResponse<DocumentCenterData>> queryAll();

    /**
     * 查询文章详情
     */
    @GET("/document/{documentId}")
    Call<XRCommonResponse<DocumentDataVO>> queryDocument(@Path("documentId") Long articleId);

    /**
     * 获取自己的文献
     * 获取
     */
    @GET("/document/list")
    Call<AllDocumentsHttpAccessResponse> queryMine();

    /**
     * 刷新的文章列表
     */
    @GET
    Call<XRCommonResponse<DocumentVOData>> documentList(@Url String url, @Query("page") Integer page,@Query("tab") String tab);

    /**
     * 收藏文章
     *
     * @param articleId 文章id
     */
    @POST("/document/{documentId}/collect")
    Call<XRResponse> favoriteDocument(@Path("documentId") Long articleId);

    /**
     * 取消收藏
     *
     * @param articleId 文章id
     */
    @DELETE("/document/{documentId}/collect")
    Call<XRResponse> unFavoriteDocument(@Path("documentId") Long articleId);


    /**
     * 分享给同事
     *
     * @param articleId      文章id
     * @param imStanzaUserId 好友ids
     */
    @FormUrlEncoded
    @POST("/document/{documentId}/share/toFriend")
    Call<XRResponse> sendToFriend(@Field("friendIds") String imStanzaUserId, @Path("documentId") Long articleId);

    /**
     * 分享给某患者
     *
     * @param patientStanzaGuid 患者ids
     * @param articleId         文章id
     * @param messageSource     消息来自
     */
    @FormUrlEncoded
    @POST("/document/{documentId}/share/toPatient")
    Call<XRResponse> sendToPatient(@Field("patientIds") String patientStanzaGuid,
                                   @Field("messageSource") Integer messageSource, @Path("documentId") Long articleId,
                                   @Query("departId") Long departId);

    /**
     * 分享给某群
     *
     * @param groupChatId 群id
     * @param articleId   文章id
     */
    @FormUrlEncoded
    @POST("/document/{documentId}/share/toGroup")
    Call<XRResponse> sendToGroup(@Field("groupId") Long groupChatId, @Path("documentId") Long articleId);


    /**
     * 文献搜索
     * 获取
     *
     * @param keyword
     */
    @GET("/document/search")
    Call<XRCommonResponse<DocumentSearchData>> search(@Query("key") String keyword);

    /**
     * 星人的文献搜索分页
     *
     * @param key
     * @param page
     * @param from
     */
    @GET("/document/search")
    Call<XRCommonResponse<DocumentVOData>> searchLandelin(@Query("key") String key, @Query("page") Integer page, @Query("from") String from);

    /**
     * 微信的文献搜索分页
     *
     * @param key
     * @param page
     * @param from
     */
    @GET("/document/search")
    Call<XRCommonResponse<DocumentWeixinData>> searchWeixin(@Query("key") String key, @Query("page") Integer page, @Query("from") String from);

    /**
     * 给患者发送微信文章
     * @param params
     */
    @FormUrlEncoded
    @POST("/document/weixin/share")
    Call<XRResponse> sendWeixinDocument(@FieldMap Map<String, Object> params, @Query("departId") Long departId);

    /**
     * 根据图片新建文章
     * 新增
     *
     * @param title
     * @param isRecommend
     * @param photoIds
     */
    @FormUrlEncoded
    @POST("/document/new/byPhoto")
    Call<AddArticleResponse> addByPhoto(@Field("title") String title,
                                        @Field("isShare") boolean isRecommend,
                                        @Field("photos") String photoIds, @Field("department") String department,
                                        @Field("subDepartment") String subDepartment);

    /***
     * 解析链接
     *
     * @param link
     * @return ResolveLinkResponse
     */
    @FormUrlEncoded
    @POST("/document/new/byLink/resolve")
    Call<ResolveLinkResponse> resolveLink(@Field("link") String link);

    /***
     * 根据链接新建文章
     *
     * @param title title
     * @param link                   链接
     * @param isRecommend            isShare
     * @return AddArticleResponse
     */
    @FormUrlEncoded
    @POST("/document/new/byLink")
    Call<AddArticleResponse> addByLink(@Field("title") String title,
                                       @Field("isShare") boolean isRecommend,
                                       @Field("link") String link,
                                       @Field("department") String department,
                                       @Field("subDepartment") String subDepartment,
                                       @Query("departId") Long departId);

}
