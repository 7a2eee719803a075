package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import com.telrira.weatherapp.preferencies.SharedPreference

class WeatherWidget2x1 : AppWidgetProvider() {


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget2x1(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Android calls this only when the first instance of this widget is placed, so these flags are
     * set once, not per widget.
     */
    override fun onEnabled(context: Context) {
        val preference= SharedPreference(context)
        preference.saveWidgetSize2x1(1)
        preference.saveFirstEnabledWidget2x1(true)
        preference.enabledOnHomeScreen2x1(true)
    }


    /**
     * Removing one instance resets only the first-enabled flag. Size and home-screen flags are
     * cleared in onDisabled, after the last instance goes.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        if (context != null) {
            SharedPreference(context).saveFirstEnabledWidget2x1(true)
        }
    }

    override fun onDisabled(context: Context) {
        val preference = SharedPreference(context)
        preference.saveFirstEnabledWidget2x1(true)
        preference.enabledOnHomeScreen2x1(false)
        preference.saveWidgetSize2x1(0)
    }


}
