package com.example.tz.tuozhe.Utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the server at UrlUtils.URL.
 */
public class RetrofitUtils {

    private static RetrofitUtils instance;
    private final ApiRet appService;

    private RetrofitUtils() {
        // Retrofit throws unless the base URL ends in "/". The Rx adapter makes calls run on the
        // subscribing thread, so callers pick it with subscribeOn.
        appService = new Retrofit.Builder()
                .baseUrl(UrlUtils.URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiRet.class);
    }

    /**
     * synchronized, so concurrent first calls still build a single client.
     */
    public static synchronized RetrofitUtils getIntance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public ApiRet getAppService() {
        return appService;
    }
}
