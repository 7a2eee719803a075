/*
 * Writes the city through the dao on the caller's coroutine, then on the main thread hands it to
 * the listener that closes the search screen.
 */
package com.telrira.weatherapp.view.fragments

import com.telrira.weatherapp.database.entitie.CityList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveCityAction(val searchFragment: SearchFragment,val cityList: CityList) : suspend (Unit?) -> Unit {
    override suspend fun invoke(p1: Unit?) {
        searchFragment.dao?.saveCity(cityList)
        withContext(Dispatchers.Main) {
            searchFragment.searchedItemClikedListener?.closeSearchFragment(cityList)
        }
    }
}
