package com.telrira.weatherapp.view.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Glide target for the toolbar image; unlike the current-city target it leaves progress state
 * untouched.
 */
class ToolBarImageTarget(private val owner: CityImageLoader)
    : CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap?>?
    ) {
        owner.handler.view.findViewById<AppCompatImageView>(R.id.tool_bar_image).setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
