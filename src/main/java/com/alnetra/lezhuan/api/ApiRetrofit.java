/*
 * Builds one shared ApiService on first use and hands the same instance to every caller. The HTTP
 * client gives up after 10 seconds when connecting or when waiting for data. The base URL comes
 * from the system property lezhuan.server.url when it is set. Otherwise it is the constant with a
 * trailing slash added, which Retrofit requires. A property value is used exactly as given, so it
 * must end in a slash itself.
 */
package com.alnetra.lezhuan.api;

import com.alnetra.lezhuan.app.ApiConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 创建ApiService。服务器地址取自设置 lezhuan.server.url，没有设置时为 ApiConstant.BASE_SERVER_URL
 */
public class ApiRetrofit {

    private static ApiRetrofit mApiRetrofit;
    private final ApiService mApiService;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("lezhuan.server.url", ApiConstant.BASE_SERVER_URL + "/"))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public static synchronized ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            mApiRetrofit = new ApiRetrofit();
        }
        return mApiRetrofit;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
