/*
 * Acts as a Glide bitmap target that reads remoteView, appWidgetManager and appWidgetId from the
 * WidgetUpdate4x1 it is given, so each push also carries edits other targets made to that same
 * view.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Puts the checked city's first hourly icon into widget3x3_image_1_4x1 and pushes the shared
 * remote view.
 */
class Widget4x1CheckedCityIcon1Target(private val stateMachine: WidgetUpdate4x1): CustomTarget<Bitmap>(){
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        stateMachine.remoteView?.setImageViewBitmap(
            R.id.widget3x3_image_1_4x1,
            resource
        )
        // Runs even when remoteView is null; then no bitmap was set and null is passed as the
        // views.
        stateMachine.appWidgetManager.updateAppWidget(
            stateMachine.appWidgetId,
            stateMachine.remoteView
        )
    }
}
