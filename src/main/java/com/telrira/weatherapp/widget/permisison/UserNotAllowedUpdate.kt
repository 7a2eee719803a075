/*
 * Suspending entry point that reads the stored cities and runs UserNotAllowedCityUpdate on the
 * main thread, then pushes the widget's remote views.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserNotAllowedUpdate(val outer: Widget3x3NotAllowedPermission, internal val context: Context) {
    suspend operator fun invoke() {
        val listCities: ArrayList<CityList> = outer.dao?.getCities() as ArrayList<CityList>
        // The city update starts its own IO coroutines, so only its selection logic runs on Main.
        withContext(Dispatchers.Main) {
            UserNotAllowedCityUpdate(this@UserNotAllowedUpdate, listCities).update()
        }
        // This runs even for an empty list.
        outer.widgetManager?.partiallyUpdateAppWidget(outer.ids, outer.remoteView)
    }
}
