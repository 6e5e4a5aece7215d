/*
 * Builds, once per process, an OkHttp client with fixed timeouts and a Retrofit on top of it that
 * converts JSON with Gson and delivers callbacks on the main thread; callers reach both through
 * getInstance and build their service interfaces from the Retrofit.
 */
package com.cyrabex.hexiaoyu.common.network;

import android.os.Handler;
import android.os.Looper;

import com.cyrabex.hexiaoyu.config.AppSecrets;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client and one Retrofit instance for the app's API host (AppSecrets.getHost()).
 */
public class BaseRetrofitClient {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static BaseRetrofitClient instance;

    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    /**
     * The base URL is read from AppSecrets.getHost() only here, so a host changed later does not
     * reach this Retrofit.
     */
    private BaseRetrofitClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppSecrets.getHost())
                .client(okHttpClient)
                // callbacks on the main thread, as Retrofit does by itself on a device
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper lets callbacks touch views directly.
                        handler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Synchronized so that two threads calling it first at the same time cannot build two clients.
     */
    public static synchronized BaseRetrofitClient getInstance() {
        if (instance == null) {
            instance = new BaseRetrofitClient();
        }
        return instance;
    }

    public Retrofit getDefaultRetrofit() {
        return retrofit;
    }

    public OkHttpClient getDefaultOkHttpClient() {
        return okHttpClient;
    }
}
