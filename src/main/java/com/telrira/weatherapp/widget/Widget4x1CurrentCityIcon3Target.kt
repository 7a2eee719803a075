/*
 * Glide bitmap target for the third icon: on load it places the bitmap in `widget4x1_image_3` and
 * makes `widget4x1_container_main` visible in the step's RemoteViews. A single `updateAppWidget`
 * call then pushes both changes to `step.appWidgetId`.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CurrentCityIcon3Target(private val step: WidgetUpdate4x1) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        step.remoteView?.setImageViewBitmap(R.id.widget4x1_image_3, resource)

        // The visibility change is queued before `updateAppWidget`, so it is sent with this update
        // instead of waiting for a later push.
        step.remoteView?.setViewVisibility(R.id.widget4x1_container_main, View.VISIBLE)
        step.appWidgetManager.updateAppWidget(
            step.appWidgetId,
            step.remoteView
        )
    }
}
