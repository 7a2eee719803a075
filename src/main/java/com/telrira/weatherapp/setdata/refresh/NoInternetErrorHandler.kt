/*
 * Handles errors from refresh requests. A message matching ApiConstants.NO_INTERNET puts the page
 * into its offline state on the UI thread, and any other message is ignored.
 */
package com.telrira.weatherapp.setdata.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants

class NoInternetErrorHandler(private val refreshListener: CityRefreshListener):(String)->Unit{
    override fun invoke(errorMsg: String) {
        // Both sides are uppercased, so the match ignores letter case.
        if (errorMsg.toUpperCase().equals(ApiConstants.NO_INTERNET.toUpperCase())) {
            refreshListener.activity.runOnUiThread {
                refreshListener.errorHandling?.noInternet()

                refreshListener.preference?.saverefreshNoIntenet(true)
                refreshListener.settingPref.noInternetSecondOpened(false)
                // Stops the swipe spinner, because no data will arrive to end the refresh.
                refreshListener.view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing=false

            }

        }

    }

}
