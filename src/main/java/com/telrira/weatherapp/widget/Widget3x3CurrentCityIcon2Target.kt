/*
 * Glide target that puts the loaded bitmap into widget3x3_image_2 and sends the owner's shared
 * views to the widget host; it does not change widget3x3_container_main's visibility.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CurrentCityIcon2Target(
    private val owner: Widget3x3Job
) : CustomTarget<Bitmap>() {

    /**
     * Clearing only prints a message; the bitmap already set stays in owner.views and on the
     * widget.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {


        owner.views?.setImageViewBitmap(R.id.widget3x3_image_2, resource)

        // Sends the current views to the widget host for owner.appWidgetId.
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.views)
    }
}
