/*
 * Declares the server endpoints as Retrofit methods, with paths resolved against the base URL set
 * in ApiRetrofit. GET calls send their map or @Query values as the query string. POST calls are
 * form-encoded, with the @FieldMap entries as the request body. Responses typed as ResultResponse
 * are parsed by Gson and are meant for SubscriberCallBack, which checks their status field. String
 * responses arrive unparsed.
 */
package com.alnetra.lezhuan.api;

import com.alnetra.lezhuan.model.entity.BindUserEntity;
import com.alnetra.lezhuan.model.entity.Channel;
import com.alnetra.lezhuan.model.entity.Config;
import com.alnetra.lezhuan.model.entity.Device;
import com.alnetra.lezhuan.model.entity.MessageEntity;
import com.alnetra.lezhuan.model.entity.MyMenu;
import com.alnetra.lezhuan.model.entity.News;
import com.alnetra.lezhuan.model.entity.UserEntity;
import com.alnetra.lezhuan.model.entity.VideoEntity;
import com.alnetra.lezhuan.model.response.CommentResponse;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 服务器接口
 */
public interface ApiService {

    /**
     * Each method returns a cold Observable: no request is sent until something subscribes,
     * normally through BasePresenter.addSubscription.
     */
    @GET("api/device/register")
    Observable<ResultResponse<Device>> register(@QueryMap Map<String, String> params);

    @GET("api/news/cats")
    Observable<ResultResponse<List<Channel>>> getCats(@QueryMap Map<String, String> params);

    @GET("api/news/list")
    Observable<ResultResponse<List<News>>> getNewsList(@QueryMap Map<String, String> params);

    /**
     * String results bypass Gson: the scalars converter hands back the raw response body, so the
     * caller has to parse it itself.
     */
    @GET("api/news/detail")
    Observable<String> getNewsDetail(@QueryMap Map<String, String> params);

    /**
     * Unlike the map-based calls, comment paging takes each query value as a separate string
     * parameter, so numbers must be converted by the caller first.
     */
    @GET("api/comment/list")
    Observable<CommentResponse> getComment(@Query("id") String id, @Query("type") String type,
                                           @Query("offset") String offset, @Query("count") String count);

    @GET("api/video/cats")
    Observable<ResultResponse<List<Channel>>> getVideoCats(@QueryMap Map<String, String> params);

    @GET("api/video/list")
    Observable<ResultResponse<VideoEntity>> getVideoList(@QueryMap Map<String, String> params);

    @GET("api/video/view")
    Observable<String> getVideoView(@QueryMap Map<String, String> params);

    @GET("api/task/view")
    Observable<String> getTaskView(@QueryMap Map<String, String> params);

    /**
     * The result is a list of menu sections, each a list of MyMenu entries; MineFragment parses
     * the same nested shape from JSON.
     */
    @GET("api/setting")
    Observable<ResultResponse<List<List<MyMenu>>>> getSetting(@QueryMap Map<String, String> params);

    @GET("api/base")
    Observable<ResultResponse<Config>> getBase(@QueryMap Map<String, String> params);

    @GET("api/share/info")
    Observable<ResultResponse<JsonObject>> getShareInfo(@QueryMap Map<String, String> params);

    @GET
    Observable<String> sendRequest(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/wxlogin")
    Observable<ResultResponse<UserEntity>> wxLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/mobilelogin")
    Observable<ResultResponse<UserEntity>> mobilelogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/bindsms")
    Observable<String> getBindSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/bind")
    Observable<ResultResponse<BindUserEntity>> bind(@FieldMap Map<String, String> params);

    @GET("api/user/info")
    Observable<ResultResponse<UserEntity>> getUserInfo(@QueryMap Map<String, String> params);

    @GET("api/message/list")
    Observable<ResultResponse<List<MessageEntity>>> getMessage(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/message/makeread")
    Observable<String> makeread(@FieldMap Map<String, String> params);
}
