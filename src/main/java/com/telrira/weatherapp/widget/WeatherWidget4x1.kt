package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import com.telrira.weatherapp.preferencies.SharedPreference

class WeatherWidget4x1 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget4x1(
                context, appWidgetManager, appWidgetId
            )
        }

    }

    /**
     * Runs when the first instance is placed. It marks the 5x1 flags as on the home screen with
     * size 1.
     */
    override fun onEnabled(context: Context) {
        SharedPreference(context).let {
            it.saveFirstEnabledWidget4x1(true)

            it.enabledOnHomeScreen5x1(true)

            it.saveWidgetSize5x1(1)
        }

    }

    /**
     * Without a context nothing is saved.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        context?.let {
            val sharedPreference = SharedPreference(context)
            sharedPreference.saveFirstEnabledWidget4x1(true)
        }

    }

    /**
     * Runs when the last instance is removed. It clears the 5x1 home-screen flag and resets size
     * to 0.
     */
    override fun onDisabled(context: Context) {

        SharedPreference(context).let {
            it.saveFirstEnabledWidget4x1(true)


            it.enabledOnHomeScreen5x1(false)


            it.saveWidgetSize5x1(0)
        }


    }


}
