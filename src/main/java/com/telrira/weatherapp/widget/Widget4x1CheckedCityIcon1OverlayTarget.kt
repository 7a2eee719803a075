/*
 * Puts a bitmap that Glide has finished loading into one image view of the owner's remote views,
 * then pushes those views to the widget manager for the owner's widget id.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CheckedCityIcon1OverlayTarget(private val owner: WidgetUpdate4x1) : CustomTarget<Bitmap>() {

    /**
     * This only prints a message, and the bitmap already set stays in the remote views when Glide
     * clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        owner.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_4x1_test, resource)
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.remoteView)
    }

}
