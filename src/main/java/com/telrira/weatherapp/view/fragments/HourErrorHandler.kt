package com.telrira.weatherapp.view.fragments

import android.view.View

import com.telrira.weatherapp.constants.ApiConstants

class HourErrorHandler(
    val fragment: DetailFragment,
    val view: View
) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        // Only no-internet errors, matched ignoring case, run SavedCityOfflineRunnable; nothing
        // runs if the fragment has no activity.
        if (errorMsg.toUpperCase() == ApiConstants.NO_INTERNET.toUpperCase()) {
            fragment.activity?.runOnUiThread(
                SavedCityOfflineRunnable(this)
            )
        }
    }

}
