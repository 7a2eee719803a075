/*
 * Fetches the cities from dao, then on the main thread stores them as dragedList and rebuilds the
 * pager through initViewPager.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.reloadCities() {
    val cityList = dao?.getCities()
    withContext(Dispatchers.Main) {
        dragedList = cityList as ArrayList<CityList>
        initViewPager()
    }
}
