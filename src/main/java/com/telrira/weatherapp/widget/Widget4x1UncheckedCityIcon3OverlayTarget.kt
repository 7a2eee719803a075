package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Glide target for the overlay of the 4x1 third icon slot that also reveals the main container,
 * so the widget body appears once this bitmap is ready.
 */
class Widget4x1UncheckedCityIcon3OverlayTarget (private val stateMachine: WidgetUpdate4x1): CustomTarget<Bitmap>(){
    /**
     * Only logs; the bitmap already set on the remote view is left in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        stateMachine.remoteView?.setImageViewBitmap(
            R.id.widget4x1_image_3_test,
            resource
        )
        stateMachine.remoteView?.setViewVisibility(
            R.id.widget4x1_container_main,
            View.VISIBLE
        )
        stateMachine.appWidgetManager.updateAppWidget(
            stateMachine.appWidgetId,
            stateMachine.remoteView
        )
    }
}
