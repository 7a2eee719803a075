/*
 * Puts a loaded bitmap into the non-overlay icon-3 image view, the same view the checked-city
 * icon-3 target fills. It then makes the main container visible and pushes the owner's remote
 * views.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1UncheckedCityIcon3Target(private val owner: WidgetUpdate4x1) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // remoteView is read from the owner at callback time, so the image lands in whatever
        // remote views the owner holds then.
        owner.remoteView?.setImageViewBitmap(R.id.widget4x1_image_3, resource)
        owner.remoteView?.setViewVisibility(R.id.widget4x1_container_main, View.VISIBLE)
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.remoteView)
    }

}
