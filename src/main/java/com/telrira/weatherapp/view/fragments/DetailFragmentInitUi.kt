/*
 * Loads the stored cities into the fragment, then on the main thread attaches a swipe listener
 * when list data exists.
 */
package com.telrira.weatherapp.view.fragments

import android.view.View
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.setdata.refresh.CMotion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initUiCities(fragment: DetailFragment, view:View) {
    fragment.listCityNames = fragment.dao?.getCities() as ArrayList<CityList>
    // Listener setup touches views, so it switches to Main after the query.
    withContext(Dispatchers.Main) {
        fragment.listData?.let {
            CMotion.setSwipeListener(view, fragment.listCityNames, it, fragment.accsess!!)
        }
    }

}
