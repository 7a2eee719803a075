/*
 * Converts integer Celsius text to Fahrenheit with integer math, so 21 gives 69.
 */
package com.telrira.weatherapp.utils.format

class WeatherTmpFormat {
    companion object {
        fun celsiusToFarenheit(celsius: String): String {
            return (celsius.toInt() * 9 / 5 + 32).toString()
        }
    }
}
