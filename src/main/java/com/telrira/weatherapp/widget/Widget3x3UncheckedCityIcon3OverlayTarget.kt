/*
 * Glide target that, on load, puts the bitmap into widget3x3_image_3_test and makes
 * widget3x3_container_main visible in the job's shared RemoteViews, then pushes them together. So
 * the container shows only once this image has arrived.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3UncheckedCityIcon3OverlayTarget(private val outer: Widget3x3Job) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.views?.setImageViewBitmap(R.id.widget3x3_image_3_test, resource)
        outer.views?.setViewVisibility(R.id.widget3x3_container_main, View.VISIBLE)
        outer.appWidgetManager.updateAppWidget(outer.appWidgetId, outer.views)
    }
}
