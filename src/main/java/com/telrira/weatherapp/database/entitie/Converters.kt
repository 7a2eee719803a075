/*
 * Room type converters that store the forecast lists as JSON text through Gson.
 */
package com.telrira.weatherapp.database.entitie

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour

class Converters {
    var gson = Gson()
    var gsonForSix=Gson()

    @TypeConverter
    fun stringToHourList(data: String): List<CityOneHour.HourData.HourForecast.HourTabular.HourListTime?>? {
        // The TypeToken keeps the element type, which erasure would otherwise lose, so Gson builds
        // HourListTime objects rather than generic maps.
        val listType = object : TypeToken<List<CityOneHour.HourData.HourForecast.HourTabular.HourListTime?>?>() {}.type
        return gson.fromJson(data, listType)
    }

    @TypeConverter
    fun hourListToString(list: List<CityOneHour.HourData.HourForecast.HourTabular.HourListTime?>?): String {
        // A null list becomes the text "null", which stringToHourList turns back into null.
        return gson.toJson(list)
    }

    @TypeConverter
    fun stringToWeekList(data: String): List<CityForSixHour.CityData.ForecastDaily>? {
        // Uses the same TypeToken approach for ForecastDaily, through a second Gson with the same
        // default settings.
        val listType = object : TypeToken<List<CityForSixHour.CityData.ForecastDaily?>?>() {}.type
        return gsonForSix.fromJson(data, listType)
    }

    @TypeConverter
    fun weekListToString(list: List<CityForSixHour.CityData.ForecastDaily>?): String {
        return gsonForSix.toJson(list)
    }

}
