/*
 * Saves a clicked search result at the end of the saved city list, then records a search in the
 * preferences.
 */
package com.telrira.weatherapp.view.fragments

import com.telrira.weatherapp.database.entitie.CityList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OneSearchedClickedAction(private val searchFragment: SearchFragment,private val cityList: CityList) {
    suspend operator fun invoke() {
        // The current count becomes the new position, e.g. three saved cities give position 3.
        val lastPos = searchFragment.dao!!.getCities().size
        withContext(Dispatchers.Main) {
            cityList.position = lastPos
            searchFragment.saveCity(cityList)
            searchFragment.pref?.saveSearch(1)
        }
    }
}
