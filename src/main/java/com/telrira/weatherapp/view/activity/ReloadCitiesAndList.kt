/*
 * Reads the cities from dao in the caller's context, then on the main thread stores them, rebuilds
 * the pager and refreshes the list fragment.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.reloadCitiesAndList() {
    val cityList = dao?.getCities()
    withContext(Dispatchers.Main) {
        dragedList = cityList as ArrayList<CityList>
        initViewPager()
        listFragment!!.updateData()
    }
}
