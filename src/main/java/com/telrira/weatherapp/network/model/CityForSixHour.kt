/*
 * Gson model of the forecast response, in which a data object holds the location, a geoname id,
 * tabular time entries with precipitation and wind, and daily entries with low and high
 * temperatures and per-period symbol attributes. Nested class names follow the JSON nesting, and
 * each @SerializedName is the literal key Gson matches, "@attributes" included. Every class
 * implements java.io.Serializable because Java serialization of the root needs each nested field
 * type to be serializable too.
 */
package com.telrira.weatherapp.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CityForSixHour(
    @SerializedName("data")
    var data: CityData? = null
) : Serializable {

    /**
     * Throws NullPointerException when data, its location or the country is null, for example when
     * the reply had no "location" key, so read it only after a full parse.
     */
    val countryName: String get() = data?.cityLocation?.countryName!!

    /**
     * Same rule as countryName, for the "name" key under "location".
     */
    val cityName: String get() = data?.cityLocation?.cityName!!

    /**
     * Gson fills these fields reflectively, so a key missing from the JSON leaves a non-null-typed
     * field null at runtime.
     */
    class CityData(

        @SerializedName("location")
        var cityLocation: CityLocation,

        @SerializedName("forecast")
        var forecast: ForecastForSix,

        @SerializedName("geoname")
        var geoName: GeoName,

        @SerializedName("forecast_daily")
        var forecastDaily: List<ForecastDaily>

    ) : Serializable {

        class ForecastDaily(

            @SerializedName("day")
            var weekDay: String? = null,

            @SerializedName("temperature")
            var weekTemperature: WeekTmp,

            @SerializedName("original_data")
            var originalData: List<OriginalData>

        ) : Serializable {

            /**
             * Both bounds are nullable Ints, and a missing "low" or "high" stays null.
             */
            class WeekTmp(
                @SerializedName("low")
                var low: Int? = null,

                @SerializedName("high")
                var high: Int? = null
            ) : Serializable

            class OriginalData(

                @SerializedName("symbol")
                var sylbol: Symbol,

                @SerializedName("@attributes")
                var periodAttribute: PeriodAttribute

            ) : Serializable {

                class PeriodAttribute(
                    @SerializedName("period")
                    var period: String? = null
                ) : Serializable

                class Symbol(
                    @SerializedName("@attributes")
                    var sAttributes: SymbolAttributes

                ) : Serializable {

                    /**
                     * The JSON key "var" maps to sixImageName and "name" maps to
                     * sixImageCondition, and both are kept as raw strings.
                     */
                    class SymbolAttributes(
                        @SerializedName("var")
                        var sixImageName: String? = null,

                        @SerializedName("name")
                        var sixImageCondition: String? = null
                    ) : Serializable
                }
            }
        }

        class GeoName(
            @SerializedName("id")
            var geoId: Int? = null
        ) : Serializable

        class ForecastForSix(
            @SerializedName("tabular")
            var forecastTabular: ForecastTabular
        ) : Serializable {

            class ForecastTabular(
                @SerializedName("time")
                var timeList: List<TimeList>
            ) : Serializable {

                /**
                 * The field named attributes holds the "precipitation" object. Precipitation and
                 * wind values stay strings, so callers must parse them before doing arithmetic.
                 */
                class TimeList(
                    @SerializedName("precipitation")
                    var attributes: TimePrecipitation,
                    @SerializedName("windSpeed")
                    var windSpeed: WindSpeed

                ) : Serializable {

                    class CityTemperature(
                        @SerializedName("@attributes")
                        var tmpAttributes: TmpAttributes
                    ) : Serializable {

                        class TmpAttributes(
                            @SerializedName("value")
                            var tmpValue: String? = null
                        ) : Serializable
                    }

                    class WindSpeed(
                        @SerializedName("@attributes")
                        var windAttribute: WindAttribute
                    ) : Serializable {

                        class WindAttribute(
                            @SerializedName("mps")
                            var windMps: String? = null
                        ) : Serializable
                    }

                    class TimePrecipitation(
                        @SerializedName("@attributes")
                        var preAttributes: PreAttributes
                    ) : Serializable {

                        class PreAttributes(
                            @SerializedName("value")
                            var preValue: String? = null
                        ) : Serializable
                    }
                }
            }
        }

        class CityLocation(
            @SerializedName("name")
            var cityName: String? = null,

            @SerializedName("country")
            var countryName: String? = null
        ) : Serializable
    }
}
