/*
 * Keeps one string under a single key in the private "Widget Pref" file, writing it with apply and
 * reading it back on demand.
 */
package com.telrira.weatherapp.preferencies

import android.content.Context

class WidgetPreference(context: Context) {

    private val WIDGET_KEY = "widgetKey"
    val WIDGET_PREF_NAME = "Widget Pref"
    val widgetPref = context.getSharedPreferences(WIDGET_PREF_NAME, Context.MODE_PRIVATE)
    val widgetEditor = widgetPref.edit()

    fun saveWidgetLastTmp(value: String){
        widgetEditor.putString(WIDGET_KEY, value)
        widgetEditor.apply()
    }

    /**
     * The return type is nullable because getString declares it so; a key that was never saved
     * yields the supplied default.
     */
    fun getWidgetLastTmp(): String? {
        return widgetPref.getString(WIDGET_KEY, "")
    }
}
