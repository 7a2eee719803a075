package com.telrira.weatherapp.view.fragments

import android.os.Handler

import com.telrira.weatherapp.constants.ApiConstants

internal class LiveDatForSixErrorHandler(private val handler: CurrentCityLocationListener)
    : (String) -> Unit {
    val outer get() = handler
    override fun invoke(errorMsg: String) {
        // Only a no-internet error, matched ignoring case, schedules a retry one second later;
        // other errors are dropped.
        if (errorMsg.toUpperCase() == ApiConstants.NO_INTERNET.toUpperCase()) {
            handler.fragment.activity?.runOnUiThread(object : DataIsSavedSixHourHolder(this), Runnable {
                override fun run() {
                    // Handler() binds to the calling thread's looper, which is why this runs on
                    // the UI thread.
                    Handler().postDelayed(
                        CurrentCityOfflineRunnable(
                            this
                        ), 1000
                    )
                }
            })
        }
    }
}

/** The retry step of LiveDatForSixErrorHandler, as CurrentCityOfflineRunnable reaches it. */
internal open class DataIsSavedSixHourHolder(val outer: LiveDatForSixErrorHandler)
