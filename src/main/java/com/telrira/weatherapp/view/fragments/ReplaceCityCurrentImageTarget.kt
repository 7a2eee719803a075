/*
 * Glide target for when the shown city is replaced. It puts the bitmap into current_city_image and
 * ends loading by hiding back_progress and the progress dialog.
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

class ReplaceCityCurrentImageTarget(private val outer: DetailFragment) :
    CustomTarget<Bitmap?>() {
    override fun onResourceReady(
        @NonNull resource: Bitmap,
        @Nullable transition: Transition<in Bitmap?>?
    ) {
        // The fragment's view is null once it is gone, so both view steps are then skipped. The
        // dialog is still hidden.
        outer.view?.findViewById<AppCompatImageView>(R.id.current_city_image)
            ?.setImageBitmap(resource)
        outer.view?.findViewById<View>(R.id.back_progress)?.visibility = View.INVISIBLE
        outer.viewModel?.hideProgressDialogLiveData()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
