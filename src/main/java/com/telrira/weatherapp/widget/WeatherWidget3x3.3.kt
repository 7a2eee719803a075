package com.telrira.weatherapp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.view.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds and pushes the 3x3 widget views. When the 3x3 widget is disabled in preferences, it only
 * prints a message and sends no update.
 */
fun updateAppWidget3x3(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val sharedPref = SharedPreference(context)

        if (sharedPref.enabledOnHomeScreen3x3) {
            val views = RemoteViews(context.packageName, R.layout.weather_widget3x3)

            val deviceResolution = DeviceScreenResolution.getBigResolutionForWidget(context)

            val settingPref = SettingsPreference(context)
            val dao: CitySearchDao =
                CitySearchDatabase.getDb(context).getDao()

            val smallDisplay =
                DeviceScreenResolution.getSmallResolution(context)
            // First run loads the images and data; later runs only restart the alarm
            if (sharedPref.firstEnabledWidget3x3) {
                // The IO job fills these same views later, so this call returns before any image
                // or weather data is shown.
                CoroutineScope(Dispatchers.IO).launch(
                    block = Widget3x3Job(
                        dao,
                        sharedPref,
                        context,
                        deviceResolution,
                        "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs",
                        views,
                        settingPref,
                        appWidgetManager,
                        appWidgetId,
                        smallDisplay,
                        ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
                    )
                )
            } else {
                Log.e("TAG1","started")
                // The widget has loaded once already, so only the periodic refresh alarm is
                // restarted.
                WeatherAlarmManager.startAlarmManagerFor3x3(context)
            }


            // Create an Intent to launch MainActivity
            val intent = Intent(
                context,
                MainActivity::class.java
            )

            // FLAG_UPDATE_CURRENT makes a matching pending intent with request code 4 take this
            // intent's extras instead of creating a new one.
            val pendingIntent = PendingIntent.getActivity(
                context, 4, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.parent_3x3, pendingIntent)


            // Shows the click handler right away. The async job pushes these same views again once
            // its data arrives.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } else {
            println("no widget3x3")
        }
}
