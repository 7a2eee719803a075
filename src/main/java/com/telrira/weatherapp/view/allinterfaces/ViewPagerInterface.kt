/*
 * Declares one callback that gives its implementer a CityList entry along with an integer
 * position.
 */
package com.telrira.weatherapp.view.allinterfaces

import com.telrira.weatherapp.database.entitie.CityList

interface ViewPagerInterface {
    fun getCityList(cityList: CityList, position: Int)
}
