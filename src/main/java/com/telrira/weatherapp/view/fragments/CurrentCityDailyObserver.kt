package com.telrira.weatherapp.view.fragments

import androidx.lifecycle.Observer
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CurrentCityDailyObserver(
    val outer: HourDataObserver,
    private val oneHour: CityOneHour
) : Observer<CityForSixHour> {
    /**
     * A null hour throws when weekModel is read.
     */
    override fun onChanged(hour: CityForSixHour?) {
        outer.outer.outer.pref?.saveChangedLocationNoInternet(false)
        outer.outer.outer.cityList?.imageName = oneHour?.oneImageName
        outer.outer.outer.cityList?.weatherName = oneHour?.weahterDesc
        // The replaced entry keeps currentCityName rather than a name from the data.
        outer.outer.outer.cityList?.cName = outer.outer.outer.currentCityName
        outer.outer.outer.cityList?.weekModel = hour!!.data?.forecastDaily
        CoroutineScope(Dispatchers.IO).launch {
            // The old row is deleted before the new one is saved in the same coroutine, so the
            // stored city is replaced rather than added.
            outer.outer.outer.dao?.deleteCity(outer.outer.outer.listData!!)
            outer.outer.outer.dao?.saveCity(outer.outer.outer.cityList!!)
            withContext(Dispatchers.Main) {
                outer.outer.outer.dataIsSaved(hour, oneHour, outer.outer.view)
            }
        }
    }

}
