/*
 * Declares a Retrofit endpoint that POSTs any body object to a URL supplied per call, with a
 * caller-built header map, and returns the raw response body.
 */
package com.cyrabex.hexiaoyu.common.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PostRequestWithHeader {

    @POST
    Call<ResponseBody> postMap(@Url String url,
                     @Body Object body, @HeaderMap Map<String, String> headers);

}
