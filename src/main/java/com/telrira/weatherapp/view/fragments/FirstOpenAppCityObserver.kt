package com.telrira.weatherapp.view.fragments

import androidx.lifecycle.Observer

import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirstOpenAppCityObserver(private val handler: FirstOpenAppCityHandler,
                               private val onehour: CityOneHour) : Observer<CityForSixHour> {
    val parent get() = handler
    val oneHour get() = onehour
    /**
     * Completes cityList with name and weekly forecast, saves it on IO, then loads images on Main.
     */
    override fun onChanged(it: CityForSixHour) {
        handler.handler.fragment.cityList?.cName = handler.handler.fragment.currentCityName
        handler.handler.fragment.cityList?.weekModel = it.data?.forecastDaily
        CoroutineScope(Dispatchers.IO).launch {
            // Throws if cityList was never built; a null dao skips the save but images still load.
            handler.handler.fragment.dao?.saveCity(handler.handler.fragment.cityList!!)
            // Image loading touches views, so it runs on Main after the save returns.
            withContext(Dispatchers.Main) {
                DetailFragmentFirstOpenSetup(FirstOpenAppBlock(this@FirstOpenAppCityObserver, it)).invoke()
            }

        }
    }
}

/** The hourly-data observer of FirstOpenAppLocationListener, as FirstOpenAppCityObserver reaches it. */
open class FirstOpenAppCityHandler(val handler: FirstOpenAppLocationListener) {
    val parent get() = handler
}

/** The page-filling step of FirstOpenAppCityObserver: the daily data and the observer it came from. */
class FirstOpenAppBlock(val parent: FirstOpenAppCityObserver, val sixHour: CityForSixHour)
