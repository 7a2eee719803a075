package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Glide target for the overlay of the first icon slot of the 4x1 layout; each finished load
 * pushes the whole remote view at once.
 */
class Widget4x1UncheckedCityIcon1OverlayTarget(private val stateMachine: WidgetUpdate4x1): CustomTarget<Bitmap>(){
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        stateMachine.remoteView?.setImageViewBitmap(
            R.id.widget3x3_image_1_4x1_test,
            resource
        )
        stateMachine.appWidgetManager.updateAppWidget(
            stateMachine.appWidgetId,
            stateMachine.remoteView
        )
    }
}
