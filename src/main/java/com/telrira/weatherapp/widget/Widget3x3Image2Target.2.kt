package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Fills the second image slot. Each load resends the full shared views, not just this image.
 */
class Widget3x3Image2Target(private val job:Widget3x3CityJob):CustomTarget<Bitmap>(){
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        job.parent.views?.setImageViewBitmap(R.id.widget3x3_image_2,resource)

        job.parent.appWidgetManager.updateAppWidget(job.parent.appWidgetId, job.parent.views)
    }
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

}
