/*
 * Writes its loaded bitmap into the same image view as the checked-city icon-3 overlay target. It
 * then shows the main container and pushes the owner's remote views to the widget manager.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CurrentCityIcon3OverlayTarget(private val owner: WidgetUpdate4x1) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        owner.remoteView?.setImageViewBitmap(R.id.widget4x1_image_3_test, resource)
        owner.remoteView?.setViewVisibility(R.id.widget4x1_container_main, View.VISIBLE)
        // The manager, widget id and remote views are read from the owner when the load finishes,
        // not when this target was created.
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.remoteView)
    }

}
