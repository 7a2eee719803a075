/*
 * Holds one place's weather values for display, mostly as nullable strings, along with hourly and
 * daily forecast lists that reuse the nested types of CityOneHour and CityForSixHour.
 */
package com.telrira.weatherapp.network.model

/**
 * Every property is a mutable var with a default, so an instance can be created empty and filled
 * in later; changing a property also changes the generated equals and hashCode results.
 */
data class UnitModel(
    var id: Int? = null,
    var name: String? = null,
    var temp: String? = null,
    var countryName: String? = null,
    var current: Boolean = false,
    var sunSet: String? = null,
    var sunRise: String? = null,
    var windSpeed: String? = null,
    var humidity: String? = null,
    var visibility: String? = null,
    var precipitation: String? = null,
    var aciName: String? = null,
    var adminName: String? = null,
    var hourModel: List<CityOneHour.HourData.HourForecast.HourTabular.HourListTime>? = null,
    var weekModel: List<CityForSixHour.CityData.ForecastDaily>? = null,
    var imageName: String? = null,
    var weatherName: String? = null,
    var checkeditem: Boolean = false
)
