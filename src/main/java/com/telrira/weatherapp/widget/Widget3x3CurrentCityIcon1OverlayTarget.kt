/*
 * Glide target that puts the loaded bitmap into widget3x3_image_1_test and republishes the owner's
 * views; unlike the third-icon targets, it leaves the visibility of widget3x3_container_main
 * unchanged.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CurrentCityIcon1OverlayTarget(
    private val owner: Widget3x3Job
) : CustomTarget<Bitmap>() {

    /**
     * Nothing is undone when the load is cleared; the image already set stays in the views.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {

        owner.views?.setImageViewBitmap(R.id.widget3x3_image_1_test, resource)
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
