package com.telrira.weatherapp.view.fragments

import android.os.Handler

import com.telrira.weatherapp.constants.ApiConstants

internal class LiveDatForSixErrorHandler(private val handler: CurrentCityLocationListener)
    : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        // Only a no-internet error, matched ignoring case, schedules the offline fill a second later;
        // other errors are dropped.
        if (errorMsg.toUpperCase() == ApiConstants.NO_INTERNET.toUpperCase()) {
            handler.fragment.activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    // Handler() binds to the calling thread's looper, which is why this runs on
                    // the UI thread.
                    Handler().postDelayed(
                        CurrentCityOfflineRunnable(handler.fragment, handler.rootView), 1000
                    )
                }
            })
        }
    }
}
