/*
 * Sorts items in ascending order of their CityList position; each item is cast, so anything else
 * throws.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.database.entitie.CityList

class CityListPositionComparator<T> :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as CityList).position, (b as CityList).position)
    }
}
