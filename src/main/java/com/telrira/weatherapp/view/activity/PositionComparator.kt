/*
 * Orders CityList entries by ascending position, so sorting with it follows that stored order.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList

class PositionComparator : Comparator<CityList> {
    override fun compare(f: CityList, s: CityList): Int {
        return compareValues(f.position,s.position)
    }
}
