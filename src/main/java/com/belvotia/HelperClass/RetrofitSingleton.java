/*
 * Wraps one Retrofit instance whose three form-POST methods return Call objects for the caller to
 * enqueue or execute. Each public method passes Const.caremsurl as the absolute @Url along with
 * the form fields, so the base URL is only the root Retrofit insists on. Gson parses each reply
 * into the matching model, and enqueue callbacks are posted to the main looper.
 */
package com.belvotia.HelperClass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvotia.Model.FlexibleResponseModel;
import com.belvotia.Model.MainDTResponse;
import com.belvotia.PojoModel.ResultModel;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit calls for the replies parsed with Gson. They post the same form to the same URL
 * (Const.caremsurl) as the Volley calls; callbacks arrive on the main thread.
 */
public class RetrofitSingleton {
    private static RetrofitSingleton instance;
    private final Api api;

    private interface Api {
        @FormUrlEncoded
        @POST
        Call<FlexibleResponseModel> flexibleService(@Url String url, @Field("API") String api,
                                                    @Field("customer_id") String cid);

        @FormUrlEncoded
        @POST
        Call<MainDTResponse> dateTime(@Url String url, @Field("API") String api);

        @FormUrlEncoded
        @POST
        Call<ResultModel> complainResult(@Url String url, @Field("API") String api,
                                         @Field("customer_id") String cid,
                                         @Field("service_id") String serviceId,
                                         @Field("booking_date") String dateTime,
                                         @Field("description") String complaint);
    }

    public RetrofitSingleton(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(Const.caremsurl).resolve("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                .build();
        api = retrofit.create(Api.class);
    }

    public static synchronized RetrofitSingleton getInstance(Context context) {
        // synchronized makes concurrent first calls create just one instance; every later call
        // ignores its context.
        if (instance == null) {
            instance = new RetrofitSingleton(context);
        }
        return instance;
    }

    public Call<FlexibleResponseModel> flexibleServiceCall(String api, String cid) {
        // this.api is the Retrofit proxy, while the parameter api is the value sent as the "API"
        // form field.
        return this.api.flexibleService(Const.caremsurl, api, cid);
    }

    public Call<MainDTResponse> dateTimeCall(String api) {
        return this.api.dateTime(Const.caremsurl, api);
    }

    public Call<ResultModel> complainResultCall(String api, String cid, String serviceId,
                                                String dateTime, String complaint) {
        return this.api.complainResult(Const.caremsurl, api, cid, serviceId, dateTime, complaint);
    }
}
