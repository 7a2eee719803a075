/*
 * Glide targets that put a loaded bitmap into the large current_city_image. CurrentCityImageTarget
 * looks it up under a location listener's rootView. BigBitmapTarget looks it up under a first-open
 * setup's view and also ends the loading state.
 */
package com.telrira.weatherapp.view.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R

/**
 * Glide target that puts the loaded bitmap into current_city_image of the listener's view.
 */
internal class CurrentCityImageTarget(private val listener: CurrentCityLocationListener) : CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        @NonNull resource: Bitmap,
        @Nullable transition: Transition<in Bitmap?>?
    ) {
        // The view is looked up only when the bitmap arrives; if rootView has no
        // current_city_image, the call throws.
        listener.rootView.findViewById<AppCompatImageView>(R.id.current_city_image).setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}

class BigBitmapTarget(private val owner: DetailFragmentFirstOpenSetup)
    : CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap?>?
    ) {
        owner.view.findViewById<AppCompatImageView>(R.id.current_city_image).setImageBitmap(resource)
        // Once the image shows, the back_progress spinner is hidden and the view model is asked to
        // hide the progress dialog.
        val backProgress: View = owner.view.findViewById(R.id.back_progress)
        backProgress.visibility = View.INVISIBLE
        owner.fragment.viewModel?.hideProgressDialogLiveData()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
