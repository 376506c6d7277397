/*
 * Retrofit interface that sends a multipart POST to a URL given on each call, with a "description"
 * part and one file part, and returns the raw body.
 */
package com.dorvidor.net;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadService {
    @Multipart
    @POST
    Call<ResponseBody> upload(
            @Url String url,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file
    );
}
