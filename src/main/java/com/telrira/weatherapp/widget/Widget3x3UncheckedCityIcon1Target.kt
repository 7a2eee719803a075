/*
 * Glide target that, on load, puts the bitmap into widget3x3_image_1 in the job's shared
 * RemoteViews and pushes the whole views to the widget immediately. Clearing only prints, leaving
 * the image in place.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3UncheckedCityIcon1Target(private val outer: Widget3x3Job) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.views?.setImageViewBitmap(R.id.widget3x3_image_1, resource)
        outer.appWidgetManager.updateAppWidget(outer.appWidgetId, outer.views)
    }
}
