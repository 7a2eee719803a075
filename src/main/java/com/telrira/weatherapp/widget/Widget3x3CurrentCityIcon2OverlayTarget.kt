/*
 * Glide target that writes the loaded bitmap into widget3x3_image_2_test on the owner's shared
 * views and pushes them to the host, without changing widget3x3_container_main's visibility.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CurrentCityIcon2OverlayTarget(
    private val owner: Widget3x3Job
) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {


        owner.views?.setImageViewBitmap(R.id.widget3x3_image_2_test, resource)

        // This update also carries whatever other targets have already written into owner.views.
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
