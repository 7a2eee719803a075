/*
 * Builds one shared Retrofit instance when the object is first used and hands out WeatherApi
 * implementations from it. The instance uses an OkHttp client that logs full request and response
 * bodies, and Gson for JSON conversion. Every caller of api shares this client and its timeouts.
 */
package com.telrira.weatherapp.network.networkmanager

import com.telrira.weatherapp.network.api.WeatherApi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {
            /**
             * Read from the weather.api.url system property when it is set, otherwise the default
             * shown; Retrofit's baseUrl throws during init if the value cannot be parsed as a URL.
             */
            private val BASE_URL = System.getProperty("weather.api.url", "https://weather.example")

    private val retrofit: Retrofit

    init {
        val interceptor =  HttpLoggingInterceptor()
         interceptor.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.MINUTES)
                .writeTimeout(20, TimeUnit.MINUTES)
                .readTimeout(20, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .build()

        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
             .build()
    }


    /**
     * Each read calls create again, so callers get a fresh interface proxy that is backed by the
     * same client.
     */
    val api: WeatherApi get() {

        return retrofit.create(WeatherApi::class.java)
    }


}
