/*
 * Sets up swipe arrows for a DetailFragment's view pager. It picks one of three ViewPagerSwipe
 * modes from the permission result passed in as denied and from the fragment's accsess flag.
 */
package com.telrira.weatherapp.view.fragments

import android.content.pm.PackageManager
import android.view.View
import com.telrira.weatherapp.helper.swipe.viewpager.ViewPagerSwipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SwipeArrowsSetup(
    private val fragment: DetailFragment,
    private val denied: Int?,
    private val view: View
) {
    suspend fun swipe() {
        // The city query runs on the caller's dispatcher, and only the view work moves to Main.
        // When dao is null, cities is null.
        val cities = fragment.dao?.getCities()
        withContext(Dispatchers.Main) {
            fragment.listData?.let { city ->
                if (denied != null && denied == PackageManager.PERMISSION_GRANTED) { // permission granted
                    ViewPagerSwipe.swipe(view , cities , city)
                } else {// permission denied
                    // An accsess value of exactly 1 selects the denied-and-allowed mode. A null or
                    // any other value falls through to swipeWhenDenied.
                    if (fragment.accsess != null && fragment.accsess == 1){  // permission denied
                        ViewPagerSwipe.swipeWhenDeniedAndAllowed(view , cities , city)

                    }else{
                        ViewPagerSwipe.swipeWhenDenied(view , cities , city)
                    }
                }
            } ?: kotlin.run {
                println("null")
            }
        }
    }
}
