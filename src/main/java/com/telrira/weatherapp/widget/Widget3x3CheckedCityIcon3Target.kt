/*
 * Glide target that writes the loaded bitmap into widget3x3_image_3 on the owner's shared views,
 * reveals widget3x3_container_main and republishes the views for the owner's widget id.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CheckedCityIcon3Target(
    private val owner: Widget3x3Job
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        owner.views?.setImageViewBitmap(R.id.widget3x3_image_3, resource)
        owner.views?.setViewVisibility(R.id.widget3x3_container_main, View.VISIBLE)

        // The whole shared views object is sent, so any changes other targets have made to
        // owner.views go out with this update.
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
