/*
 * Glide bitmap target for the first overlay icon: once the image loads, it sets the bitmap on the
 * `widget3x3_image_1_4x1_test` view of the RemoteViews held by the `WidgetUpdate4x1` step, then
 * sends that RemoteViews to the widget for `step.appWidgetId`.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CurrentCityIcon1OverlayTarget(private val step: WidgetUpdate4x1) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // Clearing the load only prints a message and leaves the widget's views untouched.
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        step.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_4x1_test, resource)
        step.appWidgetManager.updateAppWidget(
            step.appWidgetId,
            step.remoteView
        )
    }

}
