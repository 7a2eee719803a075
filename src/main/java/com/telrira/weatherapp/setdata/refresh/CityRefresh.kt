package com.telrira.weatherapp.setdata.refresh

import android.view.View
import android.widget.ProgressBar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.model.CityForSixHour

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Replaces the stored city row with cityList, then updates the screen.
 */
suspend fun refreshCity(
    dao: CitySearchDao?,
    listData: CityList?,
    cityList: CityList,
    view: View,
    hour: CityForSixHour,
    updateCityOnMain: (CoroutineScope, CityForSixHour) -> Unit
) {
    // With a null dao both database steps are skipped but the screen still updates; with a dao,
    // listData must be non-null.
    dao?.deleteCity(listData!!)
    dao?.saveCity(cityList)
    withContext(Dispatchers.Main) {
        updateCityOnMain(this, hour)
    }
    // Runs in the caller's context after withContext returns, so the caller must already be on the
    // main thread to touch these views.
    view.findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    view.findViewById<ProgressBar>(R.id.progress_detail).visibility = View.INVISIBLE
}
