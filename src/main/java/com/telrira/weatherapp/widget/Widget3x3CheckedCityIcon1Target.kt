package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Puts the checked city's first hourly icon into widget3x3_image_1, the view the other branches'
 * first-icon targets fill, and pushes the shared views.
 */
class Widget3x3CheckedCityIcon1Target(private val outer: Widget3x3Job) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // If views is null nothing is set here, yet the update below still runs.
        outer.views?.setImageViewBitmap(R.id.widget3x3_image_1, resource)
        outer.appWidgetManager.updateAppWidget(outer.appWidgetId, outer.views)

    }
}
