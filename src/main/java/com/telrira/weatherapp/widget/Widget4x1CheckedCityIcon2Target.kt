/*
 * Fills the non-overlay icon-2 image view of the owner's remote views with a bitmap Glide has
 * loaded, then sends the updated views to the widget manager.
 */
package com.telrira.weatherapp.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1CheckedCityIcon2Target(private val owner: WidgetUpdate4x1) : CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // If remoteView is null, this step is skipped, but the update call below still runs.
        owner.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_4x1, resource)
        owner.appWidgetManager.updateAppWidget(owner.appWidgetId, owner.remoteView)
    }

}
