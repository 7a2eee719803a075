package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Sets the second overlay icon and pushes the whole shared RemoteViews, so changes queued by other
 * targets go out with it.
 */
class Widget4x1CurrentCityIcon2OverlayTarget(private val step: WidgetUpdate4x1) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        step.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_4x1_test, resource)
        step.appWidgetManager.updateAppWidget(
            step.appWidgetId,
            step.remoteView
        )
    }

}
