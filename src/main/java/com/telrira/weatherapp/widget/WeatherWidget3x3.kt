package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import com.telrira.weatherapp.preferencies.SharedPreference

/**
 * Implementation of App Widget functionality.
 */
class WeatherWidget3x3 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget3x3(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first 3x3 instance is placed. It marks the widget enabled and first-enabled,
     * with size 1.
     */
    override fun onEnabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveFirstEnabledWidget3x3(true)
        sharedPreference.enabledOnHomeScreen3x3(true)
        sharedPreference.saveWidgetSize3x3(1)
    }

    /**
     * Removing any 3x3 instance sets the first-enabled flag again. A null context saves nothing.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        val prefs = context?.let { SharedPreference(it) }
        prefs?.saveFirstEnabledWidget3x3(true)
    }

    /**
     * The last 3x3 instance is gone. The flags stay cleared and the size stays 0 until onEnabled
     * runs again.
     */
    override fun onDisabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveFirstEnabledWidget3x3(true)
        sharedPreference.enabledOnHomeScreen3x3(false)
        sharedPreference.saveWidgetSize3x3(0)
    }
}
