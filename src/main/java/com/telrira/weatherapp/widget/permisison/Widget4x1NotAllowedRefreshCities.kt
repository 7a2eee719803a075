package com.telrira.weatherapp.widget.permisison

import android.util.Log
import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class Widget4x1NotAllowedRefreshCities(
        val outer: Widget4x1NotAllowedRefresh,
        private val listCities: ArrayList<CityList>
) {

    suspend fun run() {

        // Starts an IO job without waiting for it, so the widget update at the end of this
        // function can run before the job finishes.
        fun checkedCity(listSetCube: CityList) {
            try {
                // This catch only sees failures to launch; exceptions thrown inside the job reach
                // requestFailed.
                CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                    outer.outer.loadCityHour(outer.context, listSetCube)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.cause
            }
            outer.outer.widgetManager?.partiallyUpdateAppWidget(outer.outer.ids, outer.outer.remoteView)
        }

        fun unCheckedCity(listSetCube: CityList) {
            try {
                CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                    CityHourLoader(listSetCube, this@Widget4x1NotAllowedRefreshCities).load()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.cause
            }
        }

        // An empty list only logs, and this class triggers no widget update.
        if (listCities.size == 0) {
            Log.e("TAG1", "size 0")
        } else {
            // sharedPref must be non-null here.
            if (outer.outer.sharedPref!!.chckedItem) {
                listCities.forEach {
                    if (it.checkedItem) {
                        Log.e("TAG1", "checked")
                        checkedCity(it)
                    }
                }
            } else
                listCities.forEach {
                    // Only the first city that is neither current nor checked gets an unchecked
                    // job.
                    if (!it.current && !it.checkedItem) {
                        if (it == listCities.first { city -> !city.current && !city.checkedItem }) {
                            Log.e("TAG1", "unchecked")
                            unCheckedCity(it)
                        }
                    }
                    // The widget is refreshed for every city, not only the matching one
                    outer.outer.widgetManager?.partiallyUpdateAppWidget(outer.outer.ids, outer.outer.remoteView)
                }
        }
    }

}
