/*
 * Glide target for a loaded bitmap: it writes the image into widget3x3_image_3_test on the owner's
 * shared views, makes widget3x3_container_main visible and then pushes those views to the host for
 * the owner's widget id.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CheckedCityIcon3OverlayTarget(
    private val owner: Widget3x3Job
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {

        // If owner.views is null, both safe calls are skipped, but updateAppWidget below still
        // runs.
        owner.views?.setImageViewBitmap(R.id.widget3x3_image_3_test, resource)
        owner.views?.setViewVisibility(R.id.widget3x3_container_main, View.VISIBLE)

        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
