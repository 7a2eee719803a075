/*
 * Glide target that writes the loaded bitmap into widget3x3_image_3_test, makes
 * widget3x3_container_main visible and republishes the owner's shared views for its widget id.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CurrentCityIcon3OverlayTarget(
    private val owner: Widget3x3Job
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {

        owner.views?.setImageViewBitmap(R.id.widget3x3_image_3_test, resource)
        // The container is made visible each time this image arrives; other targets share the same
        // views object, and the next update sends this visibility with their changes too.
        owner.views?.setViewVisibility(R.id.widget3x3_container_main, View.VISIBLE)

        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
