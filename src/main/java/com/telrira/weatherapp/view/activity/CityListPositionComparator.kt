package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList

/**
 * Orders cities by their stored position, lowest first.
 */
class CityListPositionComparator : Comparator<CityList> {
    override fun compare(f: CityList, s: CityList): Int {
        return compareValues(f.position,s.position)
    }
}
