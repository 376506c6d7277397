/*
 * Retrofit interface whose methods each return the response body as an Observable String, with the
 * target URL passed per call through @Url except for json. TreeMap parameters send form fields and
 * query parameters in sorted key order, and json posts to the base URL itself through the relative
 * path ".".
 */
package com.dorvidor.net;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 表单提交
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> fields);

    /***
     * 表单提交，参数为 TreeMap
     */
    @FormUrlEncoded
    @POST
    Observable<String> postAdilRequest(@Url String url, @FieldMap TreeMap<String, Object> fields);

    /**
     * body
     */

    @POST
    Observable<String> post(@Url String url, @Body RequestBody body);

    /**
     * json 请求体
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST(".")
    Observable<String> json(@Body RequestBody body);

    /**
     * Requests the given URL as it is; the overload below adds query parameters.
     */
    @GET
    Observable<String> getAdilRequest(@Url String Url);

    /**
     * Same request shape as the single-argument getAdilRequest.
     */
    @GET
    Observable<String> get(@Url String Url);

    /**
     * 请求参数
     */
    @GET
    Observable<String> getAdilRequest(@Url String url,@QueryMap TreeMap<String, Object> map);
}
