package com.cyrabex.hexiaoyu.common.network;

import com.cyrabex.hexiaoyu.model.protocol.param.BaseParams;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PostRequest {

    /**
     * Posts the envelope as JSON to a path relative to the base URL.
     */
    @POST
    Call<ResponseBody> postMap(@Url String url, @Body BaseParams params);
}
