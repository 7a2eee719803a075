/*
 * Gson maps a nested weather forecast response onto these classes, with each @SerializedName
 * giving the JSON key and the "@attributes" objects carrying their values as strings. CityOneHour
 * holds the root "data" object, and its computed properties walk down the tree to produce display
 * strings. They treat the first entry of the tabular time list as the current hour. Most getters
 * end in !!, so a missing field or an empty list throws; humidity and visibility fall back to "-"
 * instead. Every class except GeoNameId implements Serializable, so the whole parsed tree can be
 * written out with java.io serialization.
 */
package com.telrira.weatherapp.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat

/**
 * hourData stays null until Gson fills it from "data", and every getter below except humidity and
 * visibility needs it to be non-null.
 */
data class CityOneHour(

    @SerializedName("data")
    var hourData: HourData? = null
) : Serializable {


    /**
     * None of the parameters has a default, so Gson builds this class without a constructor. A key
     * missing from the JSON therefore leaves its field null at runtime despite the non-null type,
     * and the safe calls in the getters rely on that.
     */
    class HourData(
        @SerializedName("forecast")
        var hourForecast: HourForecast,
        @SerializedName("geoname")
        var geoname: Geoname,
        @SerializedName("location")
        var location: CurrentLocation,
        @SerializedName("sun")
        var sun: Sun,
        @SerializedName("yahoo_forecast")
        var yahooForecast: YahooForecast

    ) : Serializable {

        class YahooForecast(
            @SerializedName("current_observation")
            var currentObservation: CurrentObservation

        ) : Serializable {

            class CurrentObservation(
                @SerializedName("atmosphere")
                var atmosphere: Atmosphere
            ) : Serializable {
                class Atmosphere(
                    @SerializedName("humidity")
                    var humidity: Int? = null,
                    @SerializedName("visibility")
                    var visibility: Double? = null
                ) : Serializable

            }
        }

        class HourForecast(
            @SerializedName("tabular")
            var hourTabular: HourTabular
        ) : Serializable {

            class HourTabular(
                @SerializedName("time")
                var hourListTime: List<HourListTime>
            ) : Serializable {

                /**
                 * This is one time slot of the tabular forecast, and the getters read only the
                 * slot at index 0.
                 */
                class HourListTime(
                    @SerializedName("temperature")
                    var hourtemperature: HourTemperature,
                    @SerializedName("windSpeed")
                    var windSpeed: WindSpeedForHour,
                    @SerializedName("@attributes")
                    var timeAttributes: TimeAttributes,
                    @SerializedName("precipitation")
                    var hourPrecipitation: HourPrecipitation,
                    @SerializedName("symbol")
                    var weaterSymbol: Weathersymbol

                ) : Serializable {

                    class TimeAttributes(

                        @SerializedName("from")
                        var from: String? = null
                    ) : Serializable

                    class WindSpeedForHour(
                        @SerializedName("@attributes")
                        var windAttributeForHour: WindAttributeForHour

                    ) : Serializable {
                        class WindAttributeForHour(
                            @SerializedName("mps")
                            var hourMps: String? = null
                        ) : Serializable
                    }

                    class HourTemperature(
                        @SerializedName("@attributes")
                        var hourAttributes: HourAttributes

                    ) : Serializable {

                        class HourAttributes(
                            @SerializedName("value")
                            var hourValue: String? = null
                        ) : Serializable
                    }

                    class Weathersymbol(

                        @SerializedName("@attributes")
                        var symbolAttr: SymbolAttr
                    ) : Serializable {

                        /**
                         * imageNumber comes from the JSON key "var" and is exposed unchanged
                         * through oneImageName.
                         */
                        class SymbolAttr(

                            @SerializedName("name")
                            var weatherName: String? = null,
                            @SerializedName("var")
                            var imageNumber: String? = null
                        ) : Serializable

                    }

                    class HourPrecipitation(
                        @SerializedName("@attributes")
                        var attribute: Attributes
                    ) : Serializable {

                        class Attributes(
                            @SerializedName("value")
                            var precValue: String? = null
                        ) : Serializable
                    }

                }
            }
        }

        class CurrentLocation(
            @SerializedName("name")
            var cityName: String? = null,
            @SerializedName("country")
            var countryName: String? = null
        ) : Serializable

        class Geoname(

            @SerializedName("id")
            var id: Int? = null

        ) : Serializable

        class Sun(
            @SerializedName("@attributes")
            var sunAttribute: SunAttribute

        ) : Serializable {

            class SunAttribute(
                @SerializedName("rise")
                var sunRise: String? = null,
                @SerializedName("set")
                var sunSet: String? = null
            ) : Serializable
        }

        class GeoNameId(
            @SerializedName("id")
            var id: Int? = null
        )

    }

    /**
     * This throws NullPointerException when data, sun, its attributes or the set value is absent.
     */
    val sunSet: String
        get() = hourData?.sun?.sunAttribute?.sunSet!!

    val sunRise: String
        get() = hourData?.sun?.sunAttribute?.sunRise!!

    /**
     * This parses the full timestamp and renders only hour and minute, so a value with time part
     * 21:47:05 becomes "21:47". Both formats use the default time zone, so the clock time is not
     * shifted. Text after the seconds is ignored, while input whose start does not match the
     * pattern throws ParseException.
     */
    fun setFormatSunSet(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = simpleDateFormat.parse(sunSet)
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * This applies the same parse and reformat as setFormatSunSet to the sunRise value.
     */
    fun setFormatSunRise(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = simpleDateFormat.parse(sunRise)
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * get(0) throws IndexOutOfBoundsException when the time list is empty. Otherwise the first
     * slot's precipitation string is returned exactly as received, without units.
     */
    val precipitation: String
        get() = hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourPrecipitation?.attribute?.precValue!!

    val cityName: String
        get() = hourData?.location?.cityName!!

    val countryName: String
        get() = hourData?.location?.countryName!!

    /**
     * This returns the raw "mps" attribute of the first slot's wind speed, with no conversion or
     * rounding.
     */
    val windSpeed: String
        get() = hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.windSpeed?.windAttributeForHour?.hourMps!!

    /**
     * The first slot's temperature value is passed through as the string the response delivered.
     */
    val tmp: String
        get() = hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.hourtemperature?.hourAttributes?.hourValue!!

    val weahterDesc: String
        get() = hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.weatherName!!

    val oneImageName: String
        get() = hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber!!

    val humidity: String
        get() {
            // Only currentObservation is checked here. If atmosphere or humidity is null, toString
            // yields the text "null" rather than "-", while a humidity of 78 gives "78".
            return if (hourData?.yahooForecast?.currentObservation != null)
                hourData?.yahooForecast?.currentObservation?.atmosphere?.humidity.toString()
            else
                "-"
        }

    val visibility: String
        get() {
            return if (hourData?.yahooForecast?.currentObservation != null)
                // visibility is a Double, so a value of 10 is rendered as "10.0" and 16.1 as
                // "16.1".
                hourData?.yahooForecast?.currentObservation?.atmosphere?.visibility.toString()
            else
                "-"
        }


}
