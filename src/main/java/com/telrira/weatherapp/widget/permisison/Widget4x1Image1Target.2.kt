package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Glide target that puts its bitmap into widget3x3_image_1_4x1. It then pushes the whole
 * remoteView, including any other changes still queued on it.
 */
class Widget4x1Image1Target(val outer: Widget4x1Update) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
        // Only logs. The widget keeps the image it last showed.
        System.out.println("not converted")
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {


        outer.outer.outer.outer.outer.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_4x1, resource)
        outer.outer.outer.outer.outer.widgetManager?.updateAppWidget(outer.outer.outer.outer.outer.ids, outer.outer.outer.outer.outer.remoteView)
    }
}
