/*
 * Declares one callback that gives its implementer a non-null CityList entry and returns nothing.
 */
package com.telrira.weatherapp.view.allinterfaces

import com.telrira.weatherapp.database.entitie.CityList

interface ISearchedItemClicked {
    fun closeSearchFragment(cityList: CityList)
}
