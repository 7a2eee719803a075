package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import com.telrira.weatherapp.preferencies.SharedPreference

/**
 * Implementation of App Widget functionality.
 */
class WeatherWidget2x2: AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget2x2(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Removing any 2x2 instance sets the first-enabled flag again, so the next update refills from
     * the stored cities. A null context saves nothing.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        val preference = context?.let { SharedPreference(it) }
        preference?.saveFirstEnabledWidget2x2(true)
    }

    /**
     * Runs when the first 2x2 instance is placed. updateAppWidget2x2 draws nothing unless
     * enabledOnHomeScreen2x2 is true.
     */
    override fun onEnabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveWidgetSize2x2(1)
        sharedPreference.saveFirstEnabledWidget2x2(true)
        sharedPreference.enabledOnHomeScreen2x2(true)
    }

    /**
     * After the last 2x2 instance is gone, later updates do nothing until onEnabled runs again.
     */
    override fun onDisabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveFirstEnabledWidget2x2(true)
        sharedPreference.enabledOnHomeScreen2x2(false)
        sharedPreference.saveWidgetSize2x2(0)
    }
}
