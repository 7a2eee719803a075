/*
 * Room row for one city, keyed by id, holding its hourly and weekly forecast lists plus display
 * fields. Converters turns the two lists into JSON text for storage.
 */
package com.telrira.weatherapp.database.entitie

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import java.io.Serializable

/**
 * timeStamp is fixed when the object is constructed, not when it is saved, and getCities sorts on
 * it newest first. Serializable also requires every nested model type to be serializable.
 */
@Entity(tableName = "cityList")
class CityList(
    @PrimaryKey
    var id: Int,
    @TypeConverters(Converters::class) var model: List<CityOneHour.HourData.HourForecast.HourTabular.HourListTime>? = null,
    @TypeConverters(Converters::class) var weekModel: List<CityForSixHour.CityData.ForecastDaily>? = null,
    var dayCell: Int? = null,
    var nightCell: Int? = null,
    var current: Boolean = false,
    var locationImage: Int? = null,
    var timeStamp: Long = System.currentTimeMillis(),
    var cCell: String? = null,
    var windSpeed: String? = null,
    var precipitation: String? = null,
    var humidity: String? = null,
    var visibile: String? = null,
    var sunRise: String? = null,
    var sunSet: String? = null,
    var cName: String? = null,
    var cCountryName: String? = null,
    var position: Int = -1,
    var imageName: String? = null,
    var weatherName: String? = null,
    var checkedItem : Boolean=false
):Serializable
