/*
 * Fetches a raw response body from any URL, absolute or relative to the base URL.
 */
package com.cyrabex.hexiaoyu.common.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetRequest {

    @GET
    Call<ResponseBody> getUrl(@Url String url);
}
