/*
 * Glide target for a single hourly icon slot. On load it sets the bitmap and immediately sends the
 * whole RemoteViews for the given widget id, so any other edits already made on that same
 * RemoteViews go out too.
 */
package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

// Puts the loaded hourly icon into the 4x1 widget and pushes the update.
class Widget4x1CurrentCityIcon1Target(
    private val remoteView: RemoteViews?,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
            remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_4x1, resource)
            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
    }

    /**
     * Only logs; the icon already set stays in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        println("not converted")
    }
}
