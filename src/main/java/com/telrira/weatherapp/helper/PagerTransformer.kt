package com.telrira.weatherapp.helper

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.telrira.weatherapp.database.entitie.CityList

import java.util.ArrayList

class PagerTransformer(private val citylist: ArrayList<CityList>) : ViewPager.PageTransformer {

    private var MIN_SCALE = 0.85f
    private var MIN_ALPHA = 0.4f

    override fun transformPage(view: View, position: Float) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.alpha = 0f

        } else if (position <= 1) { // [-1,1]
            // Fade the page as it moves away from the center
            val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))

            // Maps scaleFactor 0.85..1 onto alpha 0.4..1. At position 0.1, scaleFactor 0.9 gives
            // 0.4 + (0.05 / 0.15) * 0.6 = 0.6. From |position| 0.15 outward, alpha stays 0.4.
            view.alpha =
                (MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.alpha = 0f
        }
    }
}
