package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Puts the bitmap in the first test slot and pushes the whole shared view set, including changes
 * made by the other targets.
 */
class Widget3x3Image1TestTarget(private val job:Widget3x3CityJob):CustomTarget<Bitmap>(){
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        job.parent.views?.setImageViewBitmap(R.id.widget3x3_image_1_test,resource)

        job.parent.appWidgetManager.updateAppWidget(job.parent.appWidgetId,job.parent.views)
    }
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }
}
