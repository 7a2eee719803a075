/*
 * Scales numeric strings to metres, then divides by metres per mile and prints two decimals, so 10
 * becomes 6.21.
 */
package com.telrira.weatherapp.utils.format

class WindSpeedFormat{
    companion object{
        // kilometres to miles
        fun setWindSpeedFormat(speed: String): String{
            return String.format("%.2f", speed.toDouble()*1000/1609.344)
        }

        fun setVisibilityFormat(visibility: String): String{
            // A dash means no visibility value and is returned unchanged.
            return if (!visibility.equals("-")){ String.format("%.2f", visibility.toDouble()*1000/1609.344)} else "-"
        }
    }
}
