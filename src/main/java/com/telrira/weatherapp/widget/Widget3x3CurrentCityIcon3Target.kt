package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Puts the current city's third hourly icon into widget3x3_image_3 and shows the main container,
 * as the other branches' third-icon targets do.
 */
class Widget3x3CurrentCityIcon3Target(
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

        // Still runs when views is null, with both view calls skipped.
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
