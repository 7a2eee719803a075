/*
 * Takes the daily forecast for the city at the user's current location and copies it into the
 * fragment's cityList, together with the hour's image name and description. It then replaces the
 * stored row off the main thread, and afterwards passes the data back to the fragment on Main to
 * fill the page.
 */
package com.telrira.weatherapp.view.fragments

import android.view.View
import androidx.lifecycle.Observer
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CurrentCityDailyObserver(
    private val fragment: DetailFragment,
    private val view: View,
    private val oneHour: CityOneHour
) : Observer<CityForSixHour> {
    /**
     * A null sixHour throws when weekModel is read.
     */
    override fun onChanged(sixHour: CityForSixHour?) {
        fragment.pref?.saveChangedLocationNoInternet(false)
        fragment.cityList?.imageName = oneHour.oneImageName
        fragment.cityList?.weatherName = oneHour.weahterDesc
        fragment.cityList?.cName = fragment.currentCityName
        // weekModel is the daily list from the forecast; it is null if data is null.
        fragment.cityList?.weekModel = sixHour!!.data?.forecastDaily
        CoroutineScope(Dispatchers.IO).launch {
            // The previous row (listData) is deleted before the new cityList is saved, so only one
            // row per city is kept; a null listData or cityList throws here inside the coroutine.
            fragment.dao?.deleteCity(fragment.listData!!)
            fragment.dao?.saveCity(fragment.cityList!!)
            withContext(Dispatchers.Main) {
                // As for a saved city: a page left during the save is not filled.
                if (fragment.context != null) fragment.dataIsSaved(sixHour, oneHour, view)
            }
        }
    }

}
