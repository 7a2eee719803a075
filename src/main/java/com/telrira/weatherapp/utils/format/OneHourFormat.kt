/*
 * Turns forecast timestamps in yyyy-MM-dd'T'HH:mm:ss form into display times. Each call reads the
 * 12/24-hour choice from SettingsPreference. Input that does not match the pattern throws
 * ParseException.
 */
package com.telrira.weatherapp.utils.format

import android.content.Context
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.preferencies.SettingsPreference
import java.text.SimpleDateFormat

class OneHourFormat {

    companion object{
        fun timeAndCell(cityOneHour: CityOneHour.HourData.HourForecast.HourTabular.HourListTime, context: Context): String{
            //12/24hour format
            val preferences = SettingsPreference(context)
            if(preferences.get12Checked()){
                val sdd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // For example, T14:30:00 becomes 02:30 PM, and the marker is uppercased for
                // locales that lowercase it.
                return SimpleDateFormat("hh:mm a").format(sdd.parse(cityOneHour.timeAttributes.from)).toUpperCase()
            } else{
                val sdd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                return SimpleDateFormat("HH:mm").format(sdd.parse(cityOneHour.timeAttributes.from))
            }
        }

        fun timeForSun(time: String, context: Context): String{
            //12/24hour format
            val preferences = SettingsPreference(context)
            if(preferences.get12Checked()){
                val sdd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // This 12-hour form has no AM/PM marker, so T14:30:00 shows as 02:30.
                return SimpleDateFormat("hh:mm").format(sdd.parse(time))
            } else{
                val sdd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                return SimpleDateFormat("HH:mm").format(sdd.parse(time))
            }
        }
    }
}
