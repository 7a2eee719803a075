/*
 * Takes a bitmap that Glide has loaded and puts it into the third image slot of the 3x3 widget. It
 * then shows the main container and pushes the job's shared views to the widget.
 */
package com.telrira.weatherapp.widget

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View.VISIBLE
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget3x3UncheckedCityIcon3Target(private val job:Widget3x3Job):CustomTarget<Bitmap>(){
    @SuppressLint("WrongConstant")
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        job.views?.setImageViewBitmap(R.id.widget3x3_image_3,resource)

        job.views?.setViewVisibility(R.id.widget3x3_container_main, VISIBLE)
        // This runs after both view changes so that one update sends the image and the visibility
        // together.
        job.appWidgetManager.updateAppWidget(job.appWidgetId,job.views)
    }
    override fun onLoadCleared(placeholder: Drawable?) {
        // Clearing only logs, so the widget keeps the last bitmap it was given.
        println("not converted")
    }

}
