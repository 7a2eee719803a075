package com.telrira.weatherapp.helper.device

import android.content.Context
import android.view.View

/**
 * Sizes views as a share of the screen width, so the day, icon and temperature columns line up on
 * every screen.
 */
object DeviceWidthPixels {

    private fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    private fun setWidth(view: View, width: Int) {
        val params = view.layoutParams ?: return
        params.width = width
        view.layoutParams = params
    }

    /** A quarter of the screen: the day name on the detail page and the day column of a week row. */
    fun sreenWidthPercentage(context: Context, view: View) {
        setWidth(view, screenWidth(context) / 4)
    }

    /** The night column of a week row, as wide as the day column. */
    fun screenWidthForWeekNight(context: Context, view: View) {
        setWidth(view, screenWidth(context) / 4)
    }

    /** The gap between the day and night columns of a week row. */
    fun screenWidthForWeekDayAdapter(context: Context, view: View) {
        setWidth(view, screenWidth(context) / 20)
    }

    /** The temperature of a saved city in the list. */
    fun screenWidthForListItems(context: Context, view: View) {
        setWidth(view, screenWidth(context) / 4)
    }

    /** How far the city list slides up when the list screen opens: a sixth of the screen width. */
    fun screenWidthListItemAnimation(context: Context, view: View): Float {
        return screenWidth(context) / 6f
    }
}
