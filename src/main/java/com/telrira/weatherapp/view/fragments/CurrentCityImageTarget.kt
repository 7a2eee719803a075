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
 * Glide target that puts the loaded bitmap into current_city_image of outer's view.
 */
class CurrentCityImageTarget(private val outer: DataIsSaved3) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        @NonNull resource: Bitmap,
        @Nullable transition: Transition<in Bitmap?>?
    ) {
        outer.view.findViewById<AppCompatImageView>(R.id.current_city_image).setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
