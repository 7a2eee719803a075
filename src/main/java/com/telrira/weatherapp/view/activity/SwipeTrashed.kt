/*
 * Reads the cities from dao on the caller's dispatcher, then on the main thread replaces
 * dragedList with them and calls initViewPager to rebuild.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.swipeTrashedAsync() {
    val cities = dao?.getCities()
    withContext(Dispatchers.Main) {
        dragedList = (cities as ArrayList<CityList>)
        initViewPager()
    }
}
