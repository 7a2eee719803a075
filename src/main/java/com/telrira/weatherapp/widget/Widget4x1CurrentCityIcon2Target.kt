/*
 * Glide bitmap target for the second hourly icon: on load it sets the bitmap on
 * `widget3x3_image_2_4x1` in the step's RemoteViews, then sends every change queued on that
 * RemoteViews to `step.appWidgetId`.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CurrentCityIcon2Target(private val step: WidgetUpdate4x1) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // Clearing only logs, so no placeholder is applied.
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        step.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_4x1, resource)
        step.appWidgetManager.updateAppWidget(
            step.appWidgetId,
            step.remoteView
        )
    }

}
