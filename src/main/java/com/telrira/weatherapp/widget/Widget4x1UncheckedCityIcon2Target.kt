/*
 * Glide target that writes a loaded bitmap into the second 4x1 icon image, then sends the entire
 * shared remote view to the widget manager.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1UncheckedCityIcon2Target(private val stateMachine: WidgetUpdate4x1): CustomTarget<Bitmap>(){
    override fun onLoadCleared(placeholder: Drawable?) {
        // Clearing only logs, so the bitmap already pushed to the widget stays as it is.
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        stateMachine.remoteView?.setImageViewBitmap(
            R.id.widget3x3_image_2_4x1,
            resource
        )
        stateMachine.appWidgetManager.updateAppWidget(
            stateMachine.appWidgetId,
            stateMachine.remoteView
        )
    }
}
