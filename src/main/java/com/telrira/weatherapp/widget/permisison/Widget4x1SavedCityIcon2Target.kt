/*
 * Takes a bitmap that Glide has loaded and places it in the second saved-city icon view of the
 * owner's shared RemoteViews. It then resends that view to the owner's widget ids.
 */
package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

class Widget4x1SavedCityIcon2Target(private val owner : Widget4x1NotAllowedPermission) : CustomTarget<Bitmap>(){
    /**
     * Clearing only prints to standard output, so the view keeps the last bitmap that was sent.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }


    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        owner.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_4x1, resource)
        owner.widgetManager?.updateAppWidget(owner.ids,owner.remoteView)

    }

}
