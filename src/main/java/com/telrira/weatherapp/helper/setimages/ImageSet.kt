/*
 * Loads a weather icon, chosen by name, into an image view through Picasso.
 */
package com.telrira.weatherapp.helper.setimages

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

import com.squareup.picasso.Picasso

class ImageSet {

    companion object {
        fun setImages(context: Context, image: AppCompatImageView, imageName: String) {
            // Always uses the big/hdpi folder whatever the screen density, with .png and a fixed
            // query string appended to the name.
            val target = "https://assets.example/files/icons/android-png/big/hdpi/$imageName.png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
            Picasso.with(context).load(target).into(image)
        }
    }
}
