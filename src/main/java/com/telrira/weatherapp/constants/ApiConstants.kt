/*
 * Shared string constants kept in a companion object, read as ApiConstants.NAME without creating
 * an instance. They hold a reassignable URL field, a const suffix, three status keys, and weather
 * values in two styles: capitalized phrases with spaces, and lowercase underscore names ending in
 * "-min".
 */
package com.telrira.weatherapp.constants

class ApiConstants {
    companion object {
        /**
         * This is the only var here, so any code may reassign it at runtime, and every reader then
         * sees the latest value.
         */
        var BACKGROUND_FIRST_URL = ""

        /**
         * Starts with .png and carries a query string, so any text appended after it would become
         * part of that query.
         */
        const val backgroundSecondUrl = ".png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
        /**
         * These three are plain vals rather than const, so they are read through the companion
         * getter and cannot be used where a compile-time constant is required, such as annotation
         * arguments.
         */
        val NO_INTERNET = "noInternet"
        val NO_RESULT = "noResult"
        val SERVER_ERROR = "serverError"



        /**
         * Equality against these phrases is exact, so case and spacing matter: "clear sky" is not
         * equal to CLEAR_SKY.
         */
        const val CLEAR_SKY = "Clear sky"
        /**
         * Only some conditions have lowercase day and night variants: clear sky, fair, light rain,
         * partly cloud, rain and snow. CLOUD and THUNDESRSTORM each have a single name.
         */
        const val CLEAR_SKY_DAY = "clear_sky_day-min"
        const val CLEAR_SKY_NIGHT = "clear_sky_night-min"
        const val CLOUD = "cloud-min"
        const val CLOUDY = "Cloudy"
        const val FAIR = "Fair"
        const val FAIR_DAY = "fair_day-min"
        const val FAIR_NIGHT = "fair_night-min"
        const val FOG = "Fog"
        const val HEAVY_RAIN = "Heavy rain"
        const val HEAVY_RAIN_AND_THUNDER = "Heavy rain and thunder"
        const val HEAVY_RAIN_SHOWERS = "Heavy rain showers"
        const val HEAVY_RAIN_SHOWERS_AND_THUNDER = "Heavy rain showers and thunder"
        const val HEAVY_SLEET = "Heavy sleet"
        const val HEAVY_SLEET_AND_ThUNDER = "Heavy sleet and thunder"
        const val HEAVY_SLEET_SHOWERS = "Heavy sleet showers"
        const val HEAVY_SLEET_SHOWERS_AND_THUNDER = "Heavy sleet showers and thunder"
        const val HEAVY_SNOW = "Heavy snow"
        const val HEAVY_SNOW_AND_THUNDER = "Heavy snow and thunder"
        const val HEAVY_SNOW_SHOWERS = "Heavy snow showers"
        const val HEAVY_SNOW_SHOWERS_AND_THUNDER = "Heavy snow showers and thunder"
        const val LIGHT_RAIN = "Light rain"
        const val LIGHT_RAIN_DAY = "light_rain_day-min"
        const val LIGHT_RAIN_NIGHT = "light_rain_night-min"
        const val LIGHT_RAIN_SHOWERS = "Light rain showers"
        const val LIGHT_RAIN_SHOWERS_AND_THUNDER = "Light rain showers and thunder"
        const val LIGHT_RIAN_AND_THUNDER = "Light rain and thunder"
        const val LIGHT_SLEET = "Light sleet"
        const val LIGHT_SLEET_AND_THUNDER = "Light sleet and thunder"
        const val LIGHT_SLEET_SHOWERS_AND_THUNDER = "Light sleet showers and thunder"
        const val LIGHT_SNOW = "Light snow"
        const val LIGHT_SNOW_AND_THUNDER = "Light snow and thunder"
        const val LIGHT_SNOW_SHOWERS = "Light snow showers"
        const val LIGHT_SNOW_SHOWERS_AND_THUNDER = "Light snow showers and thunder"
        const val LiGHT_SLEET_SHOWERS = "Light sleet showers"
        const val PARTLY_CLOUDY = "Partly cloudy"
        const val PARTLY_CLOUD_DAY = "partly_cloud_day-min"
        const val PARTLY_CLOUD_NIGHT = "partly_cloud_night-min"
        const val RAIN = "Rain"
        const val RAIN_AND_THUNDER = "Rain and thunder"
        const val RAIN_DAY = "rain_day-min"
        const val RAIN_NIGHT = "rain_night-min"
        const val RAIN_SHOWERS = "Rain showers"
        const val RAIN_SHOWERS_AND_THUNDER = "Rain showers and thunder"
        const val SLEET = "Sleet"
        const val SLEET_AND_THUNDER = "Sleet and thunder"
        const val SLEET_SHOWERS = "Sleet showers"
        const val SLEET_SHOWERS_AND_THUNDER = "Sleet showers and thunder"
        const val SNOW = "Snow"
        const val SNOW_AND_THUNDER = "Snow and thunder"
        const val SNOW_DAY = "snow_day-min"
        const val SNOW_NIGHT = "snow_night-min"
        const val SNOW_SHOWERS = "Snow showers"
        const val SNOW_SHOWERS_AND_THUNDER = "Snow showers and thunder"
        const val THUNDESRSTORM = "thunderstorm-min"

    }
}
