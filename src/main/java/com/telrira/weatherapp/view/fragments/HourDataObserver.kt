/*
 * On each hour reading, attaches a progress observer, rebuilds the fragment's current city entry
 * from the reading, then observes the six-hour forecast with CurrentCityDailyObserver, which also
 * gets this reading. The fragment's cityList is the state shared with that observer, so it must be
 * filled before the forecast observer is registered.
 */
package com.telrira.weatherapp.view.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.progress.CustomProgressBar
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour

internal class HourDataObserver(val handler: CurrentCityLocationListener,
                       private val liveDatForSix: LiveData<CityForSixHour>?) : Observer<CityOneHour> {

    override fun onChanged(hour: CityOneHour) {

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        handler.fragment.viewModel?.showProgressDialogLiveData?.observe(
            handler.fragment,
            Observer {
                CustomProgressBar.checkProgress(
                    handler.fragment.context!!,
                    it,
                    handler.rootView
                )
            })
        with(handler.fragment) {
            // A new entry replaces any earlier one, keyed by the reading's geoname id; a missing
            // id throws here.
            cityList = CityList(hour.hourData?.geoname?.id!!)
            cityList?.cCountryName = hour.hourData?.location?.countryName
            cityList?.cCell = hour.tmp
            cityList?.current = true
            cityList?.precipitation = hour.precipitation
            cityList?.windSpeed = hour.windSpeed
            cityList?.sunSet = hour.sunSet
            cityList?.sunRise = hour.sunRise
            cityList?.visibile = hour.visibility
            cityList?.humidity = hour.humidity
            cityList?.model = hour.hourData?.hourForecast?.hourTabular?.hourListTime
            cityList?.position = 0
        }
        // Registered only after cityList is filled, so the forecast step sees a populated entry.
        // An earlier emission's observer is removed first, so the entry is saved once, with this hour.
        liveDatForSix?.removeObservers(handler.fragment)
        liveDatForSix?.observe(
            handler.fragment,
            CurrentCityDailyObserver(handler.fragment, handler.rootView, hour)
        )
    }

}
