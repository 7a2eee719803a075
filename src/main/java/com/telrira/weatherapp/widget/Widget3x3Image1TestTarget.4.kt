package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Sets one bitmap and pushes the shared RemoteViews, so every change already queued on that object
 * is sent in the same update.
 */
class Widget3x3Image1TestTarget(private val step: WidgetUpdateStep) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        step.block.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_4x1_test, resource)
        step.block.appWidgetManager.updateAppWidget(
            step.block.appWidgetId,
            step.block.remoteView
        )
    }

}
