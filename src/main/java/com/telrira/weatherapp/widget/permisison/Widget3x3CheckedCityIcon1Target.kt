/*
 * Glide target for the first 3x3 widget icon: puts the loaded bitmap into widget3x3_image_1 on the
 * owner's shared RemoteViews and republishes it to the owner's widget ids.
 */
package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3CheckedCityIcon1Target(private val owner: Widget3x3NotAllowedPermission) : CustomTarget<Bitmap>() {
    /**
     * Clearing just logs and leaves the displayed bitmap unchanged.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        owner.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1, resource)
        owner.widgetManager?.updateAppWidget(owner.ids, owner.remoteView)
    }
}
