/*
 * Chooses which saved cities get a fresh widget forecast, based on the shared preference flag
 * chckedItem. With the flag off, only the first city that is neither current nor checked is
 * fetched through loadHourForecast. With the flag on, every checked city is fetched through
 * loadWidgetHour. Each fetch runs in its own IO coroutine, and the widget's remote views are
 * pushed from inside the loops.
 */
package com.telrira.weatherapp.widget.permisison

import android.util.Log
import com.telrira.weatherapp.database.entitie.CityList
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserNotAllowedCityUpdate(private val outer: UserNotAllowedUpdate, private val listCities: ArrayList<CityList>) {
    fun update() {
        // An empty list starts no fetch and sends no widget update from this method.
        if (listCities.size == 0) {
            Log.e("TAG1", "size 0")
        } else if (!outer.outer.sharedPref!!.chckedItem)
            for (city in listCities) {
                if (!city.current && !city.checkedItem) {
                    // Only the first city that is neither current nor checked qualifies. Later
                    // non-current, unchecked cities are skipped.
                    if(city == listCities.first { !it.current && !it.checkedItem }){
                        Log.e("TAG1", "unchecked")
                        try {
                            // launch returns at once, so the catch below sees only failures raised
                            // while starting the coroutine, not those thrown by the fetch itself.
                            CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                                loadHourForecast(city, outer.outer, outer.context)
                            }
                        } catch (ex: Exception) {
                            if (ex is UnknownHostException) {
                                ex.cause
                            }
                            ex.cause
                            ex.printStackTrace()
                        }
                    }
                }
                // This runs for every city whatever its flags, so three cities give three partial
                // updates, and it does not wait for the launched fetch.
                outer.outer.widgetManager?.partiallyUpdateAppWidget(outer.outer.ids, outer.outer.remoteView)
            }else{
            // Each checked city gets its own coroutine and its own partial update, so two checked
            // cities start two fetches.
            for (city in listCities) {
                if (city.checkedItem) {
                    Log.e("TAG1", "checked")
                    try {
                        CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                            loadWidgetHour(city, outer)
                        }
                    } catch (ex: Exception) {
                        if (ex is UnknownHostException) {
                            ex.cause
                        }
                        ex.cause
                        ex.printStackTrace()
                    }
                    outer.outer.widgetManager?.partiallyUpdateAppWidget(outer.outer.ids, outer.outer.remoteView)
                }
            }
        }
    }
}
