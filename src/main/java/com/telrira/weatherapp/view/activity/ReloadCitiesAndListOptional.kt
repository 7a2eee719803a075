/*
 * Reads the cities from dao on the caller's dispatcher, then on the main thread sets dragedList
 * first and only then rebuilds the pager and refreshes listFragment.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.reloadCitiesAndListOptional() {
    val cityList = dao?.getCities()
    withContext(Dispatchers.Main) {
        dragedList = cityList as ArrayList<CityList>
        initViewPager()
        listFragment?.updateData()
    }
}
