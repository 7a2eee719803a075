/*
 * Glide target for a city replacement that puts the loaded bitmap into the fragment's
 * tool_bar_image.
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

class ReplaceCityToolBarImageTarget(private val outer: DetailFragment) :
    CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        @NonNull resource: Bitmap,
        @Nullable transition: Transition<in Bitmap?>?
    ) {
        // If the fragment has no view when the bitmap arrives, the bitmap is not shown anywhere.
        outer.view?.findViewById<AppCompatImageView>(R.id.tool_bar_image)
            ?.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
