/*
 * Reads the stored cities from the dao and hands them, on the main dispatcher, to
 * Widget4x1NotAllowedRefreshCities to start per-city loads, then pushes the remote view to the
 * widget ids.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Widget4x1NotAllowedRefresh(val permission: Widget4x1NotAllowedPermission, val context: Context) {

    suspend fun run() {
        val listCities = permission.dao?.getCities() as ArrayList<CityList>
        withContext(Dispatchers.Main) {
            Widget4x1NotAllowedRefreshCities(this@Widget4x1NotAllowedRefresh, listCities).run()
        }

        // This runs once the cities step returns, while the jobs it launched may still be running.
        permission.widgetManager?.partiallyUpdateAppWidget(permission.ids, permission.remoteView)
    }

}
