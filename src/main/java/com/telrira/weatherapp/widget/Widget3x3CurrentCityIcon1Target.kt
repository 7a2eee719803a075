/*
 * Receives a bitmap Glide has loaded, puts it into image 1 of outer's widget views and pushes
 * those views to outer's widget; a cleared load only prints a line.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CurrentCityIcon1Target(private val outer: Widget3x3Job) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.views?.setImageViewBitmap(R.id.widget3x3_image_1, resource)
        // Setting the bitmap changes only the views held in outer; the widget shows it once
        // updateAppWidget sends them.
        outer.appWidgetManager.updateAppWidget(outer.appWidgetId, outer.views)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }
}
