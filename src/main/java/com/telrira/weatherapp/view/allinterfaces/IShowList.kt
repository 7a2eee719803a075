/*
 * Declares one callback that takes a nullable CityList, so implementers must handle a null
 * argument.
 */
package com.telrira.weatherapp.view.allinterfaces

import com.telrira.weatherapp.database.entitie.CityList

interface IShowList {
    fun getList(city: CityList?)
}
