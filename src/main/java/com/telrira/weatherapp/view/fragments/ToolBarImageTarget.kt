/*
 * Glide targets for the small tool_bar_image. ToolBarImageTarget looks it up under a location
 * listener's rootView, and SmallBitmapTarget under a first-open setup's view. Unlike the
 * large-image targets, neither touches the progress spinner or dialog.
 */
package com.telrira.weatherapp.view.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Glide target that puts the loaded bitmap into tool_bar_image of the listener's view.
 */
internal class ToolBarImageTarget(private val listener: CurrentCityLocationListener) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        @NonNull resource: Bitmap,
        @Nullable transition: Transition<in Bitmap?>?
    ) {
        // The lookup runs on each load; rootView must contain tool_bar_image, or the call throws.
        listener.rootView.findViewById<AppCompatImageView>(R.id.tool_bar_image).setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}

class SmallBitmapTarget(private val owner: DetailFragmentFirstOpenSetup)
    : CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap?>?
    ) {
        owner.view.findViewById<AppCompatImageView>(R.id.tool_bar_image).setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
