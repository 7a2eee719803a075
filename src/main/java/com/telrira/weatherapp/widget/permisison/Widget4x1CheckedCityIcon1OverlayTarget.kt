/*
 * Glide calls this target once a bitmap is loaded; it puts the bitmap in the first hourly icon
 * slot of outer's 4x1 layout and republishes the widget.
 */
package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CheckedCityIcon1OverlayTarget(val outer: Widget4x1NotAllowedPermission) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        System.out.println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        outer.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_4x1_test, resource)
        // The RemoteViews belongs to outer and is shared with the other target, so this push also
        // carries that target's earlier changes.
        outer.widgetManager?.updateAppWidget(outer.ids, outer.remoteView)
    }
}
