package com.telrira.weatherapp.setdata.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants

/**
 * Error callback that reacts only to the no-internet message, compared case-insensitively. Other
 * errors are ignored.
 */
class NoInternetErrorHandler(private val outer: CityRefreshListener):(String)->Unit{
    override fun invoke(errorMsg: String) {
        if (errorMsg.toUpperCase().equals(ApiConstants.NO_INTERNET.toUpperCase())) {
            // The UI updates are posted to the UI thread.
            outer.activity.runOnUiThread {
                outer.errorHandling?.noInternet()

                outer.preference?.saverefreshNoIntenet(true)
                outer.settingPref.noInternetSecondOpened(false)
                outer.view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing=false

            }

        }

    }

}
