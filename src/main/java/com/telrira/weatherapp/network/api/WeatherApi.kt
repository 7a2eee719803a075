/*
 * Retrofit endpoints, all suspend functions: a city search, then forecasts by coordinates or by a
 * city id, parsed into CityForSixHour or CityOneHour.
 */
package com.telrira.weatherapp.network.api

import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityName
import com.telrira.weatherapp.network.model.CityOneHour
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface WeatherApi {
    /**
     * Returns Response so callers can check the HTTP status themselves, while methods returning a
     * bare model throw on a non-2xx reply.
     */
    @GET("/api/geonames")
    suspend fun sendCityName(
        @Query("search") cityName: String,
        @Header("Localization") language: String
    ): Response<CityName>

    @GET("/api/forecast")
    suspend fun sendCurrentLaltng(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): CityForSixHour

    @GET("/api/forecast/{cityId}")
    suspend fun sendCityId(@Path("cityId") cityId: Int): CityForSixHour

    /**
     * Same path as sendCityId, but the body is parsed as CityOneHour inside a Response.
     */
    @GET("/api/forecast/{cityId}")
    suspend fun sendCityIdForHour(@Path("cityId") cityId: Int): Response<CityOneHour>

    @GET("/api/forecast_hour_by_hour")
    suspend fun getCurrentHourByHour(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): CityOneHour

    @GET("/api/forecast_hour_by_hour/{cityId}")
    suspend fun getForecastHourByHour(@Path("cityId") cityId: Int): CityOneHour
}
