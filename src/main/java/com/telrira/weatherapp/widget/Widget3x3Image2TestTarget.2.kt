package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Fills the second test image slot. The update pushes every change already applied to the shared
 * views.
 */
class Widget3x3Image2TestTarget(private val job:Widget3x3CityJob):CustomTarget<Bitmap>(){
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        job.parent.views?.setImageViewBitmap(R.id.widget3x3_image_2_test,resource)

        job.parent.appWidgetManager.updateAppWidget(job.parent.appWidgetId, job.parent.views)
    }
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

}
