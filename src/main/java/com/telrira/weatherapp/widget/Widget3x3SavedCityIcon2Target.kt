/*
 * Glide target that, when its bitmap loads, puts it into widget3x3_image_2 in the job's shared
 * RemoteViews and pushes those views to the widget straight away. Clearing only prints, so the
 * image stays.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3SavedCityIcon2Target(private val outer: Widget3x3Job) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        outer.views?.setImageViewBitmap(R.id.widget3x3_image_2, resource)
        outer.appWidgetManager.updateAppWidget(outer.appWidgetId, outer.views)
    }
}
