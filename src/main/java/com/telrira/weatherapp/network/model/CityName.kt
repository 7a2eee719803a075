/*
 * Gson model of the city search reply, a list of matching cities with id, names, country and
 * coordinates.
 */
package com.telrira.weatherapp.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CityName(
    @SerializedName("data")
    var data: List<City>
) : Serializable {

    /**
     * lat and lng arrive as strings while WeatherApi's coordinate queries take Double, so they
     * need parsing. cityId feeds the path-based forecast calls.
     */
    class City(
        @SerializedName("countryCode")
        var countryCode: String? = null,
        @SerializedName("asciiName")
        var asciName: String? = null,
        @SerializedName("id")
        var cityId: Int? = null,
        @SerializedName("name")
        var cityName: String? = null,
        @SerializedName("countryName")
        var countryName: String? = null,
        @SerializedName("adminName")
        var adminName: String? = null,
        @SerializedName("lat")
        var lat: String? = null,
        @SerializedName("lng")
        var lng: String? = null
    ) : Serializable
}
