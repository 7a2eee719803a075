/*
 * Declares one callback that gives its implementer a non-null CityList entry together with a
 * message string.
 */
package com.telrira.weatherapp.view.allinterfaces

import com.telrira.weatherapp.database.entitie.CityList

interface ISearchedCity {
    fun oneSearchedClicked(cityList: CityList, msg: String)
}
