/*
 * Glide bitmap target that puts a loaded bitmap into the widget3x3_image_1_test slot of the shared
 * widget RemoteViews. It then pushes that RemoteViews to every widget id held by the permission
 * object.
 */
package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3UncheckedCityIcon1OverlayTarget(
    private val permission: Widget3x3NotAllowedPermission
) : CustomTarget<Bitmap>() {

    /**
     * These getters read the permission object on each access, so the callback uses whatever view,
     * manager and ids it holds when the load finishes.
     */
    private val remoteView get() = permission.remoteView
    private val widgetManager get() = permission.widgetManager
    private val ids get() = permission.ids

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_test, resource)

        // If either widgetManager or remoteView is null, nothing is pushed to the widgets.
        widgetManager?.updateAppWidget(ids, remoteView)

    }
}
