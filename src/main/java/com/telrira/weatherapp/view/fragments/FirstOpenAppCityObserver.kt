/*
 * On each six-hour forecast, sets the fragment's city entry name and daily forecast, saves the
 * entry off the main thread, then runs the first-open detail setup on the main thread with that
 * forecast and the hour data passed in.
 */
package com.telrira.weatherapp.view.fragments

import androidx.lifecycle.Observer

import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirstOpenAppCityObserver(private val listener: FirstOpenAppLocationListener,
                               private val onehour: CityOneHour) : Observer<CityForSixHour> {
    override fun onChanged(it: CityForSixHour) {
        listener.fragment.cityList?.cName = listener.fragment.currentCityName
        listener.fragment.cityList?.weekModel = it.data?.forecastDaily
        CoroutineScope(Dispatchers.IO).launch {
            listener.fragment.dao?.saveCity(listener.fragment.cityList!!)
            // Setup waits for the save to return, since both steps run in one coroutine.
            withContext(Dispatchers.Main) {
                DetailFragmentFirstOpenSetup(listener.fragment, listener.view, onehour, it).invoke()
            }

        }
    }
}
