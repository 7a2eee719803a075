/*
 * Starts background hour loads for the stored cities and refreshes the widget's remote view. A
 * shared-pref flag picks the mode: each checked city goes to the permission's loadCityHour, or one
 * unchecked city goes to CityHourLoader. Each job is launched on Dispatchers.IO with requestFailed
 * in its context and is not awaited, so run returns before any load finishes.
 */
package com.telrira.weatherapp.widget.permisison

import android.util.Log
import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class Widget4x1NotAllowedRefreshCities(
        val refresh: Widget4x1NotAllowedRefresh,
        private val listCities: ArrayList<CityList>
) {

    suspend fun run() {

        // Updates the widget straight after launching, without waiting for the job, so the update
        // shows whatever the remote view holds at that moment.
        fun checkedCity(city: CityList) {
            try {
                // This catch only sees failures to launch; exceptions thrown inside the job reach
                // requestFailed.
                CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                    refresh.permission.loadCityHour(refresh.context, city)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.cause
            }
            refresh.permission.widgetManager?.partiallyUpdateAppWidget(refresh.permission.ids, refresh.permission.remoteView)
        }

        // Unlike checkedCity, this pushes no widget update itself, because the caller's loop does
        // that.
        fun unCheckedCity(city: CityList) {
            try {
                CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                    CityHourLoader(city, this@Widget4x1NotAllowedRefreshCities).load()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.cause
            }
        }

        // With an empty list this only logs, so no job is launched and the widget is not updated
        // here.
        if (listCities.size == 0) {
            Log.e("TAG1", "size 0")
        } else {
            if (refresh.permission.sharedPref!!.chckedItem) {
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
                        // first rescans from the start on each pass and cannot throw, since it
                        // matches at least it. For example, with [current A, checked B, C, D] only
                        // C passes.
                        if (it == listCities.first { city -> !city.current && !city.checkedItem }) {
                            Log.e("TAG1", "unchecked")
                            unCheckedCity(it)
                        }
                    }
                    // The widget is refreshed for every city, not only the matching one
                    refresh.permission.widgetManager?.partiallyUpdateAppWidget(refresh.permission.ids, refresh.permission.remoteView)
                }
        }
    }

}
