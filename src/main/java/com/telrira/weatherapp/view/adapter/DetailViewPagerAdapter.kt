/*
 * Feeds a view pager with one DetailFragment per city and replaces the whole list on each update,
 * so the pager always shows at least one page.
 */
package com.telrira.weatherapp.view.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.view.fragments.DetailFragment

class DetailViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private var cityList = ArrayList<CityList>()


    override fun saveState(): Parcelable? {
        // Pager state is not saved
        return null
    }

    override fun getItem(position: Int): Fragment {

        // With an empty list getCount reports a single page, so position 0 gets a fragment built
        // from null instead of a city.
        return DetailFragment.getInstance(if (!cityList.isEmpty()) cityList[position] else null)
    }

    fun addCitliList(cities: List<CityList>) {
        cityList.clear()
        cityList.addAll(cities)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {

        return if (cityList.isEmpty()) 1 else cityList.size
    }
}
