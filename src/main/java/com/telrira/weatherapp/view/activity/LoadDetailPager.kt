/*
 * Rebuilds the city detail pager. It reads every city from dao into listDataFragments, then on the
 * main thread picks either that list or dragedList and orders it with PositionComparator. It
 * renumbers the positions and gives the list to a new DetailViewPagerAdapter. The ViewPager then
 * gets that adapter, keeps all pages loaded, jumps to pos and uses a PagerTransformer built from
 * listDataFragments.
 */
package com.telrira.weatherapp.view.activity

import androidx.viewpager.widget.ViewPager
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.PagerTransformer
import com.telrira.weatherapp.view.adapter.DetailViewPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.loadDetailPager(draged: Int?) {
    listDataFragments = (dao!!.getCities() as ArrayList<CityList>)
    withContext(Dispatchers.Main) {
        pagerAdapter = DetailViewPagerAdapter(supportFragmentManager)
        // Any value other than 1, null included, uses the database list, and only 1 uses
        // dragedList.
        if (draged != 1) {
            val sortedByPosition = listDataFragments.sortedWith(PositionComparator())
            var num = 1

            // The current city is set to 0 and the others take 1, 2… in sorted order without being
            // re-sorted, so sorted [A, current B, C] becomes A=1, B=0, C=2.
            for (item in sortedByPosition) {
                if (item.current) {
                    item.position = 0
                    continue
                }
                item.position = num++
            }
            pagerAdapter?.addCitliList(sortedByPosition)
        } else {
            val sortedByPosition = dragedList.sortedWith(PositionComparator())
            var num = 1
            for (item in sortedByPosition) {
                if (item.current) {
                    item.position = 0
                    continue
                }
                item.position = num++
            }
            pagerAdapter?.addCitliList(sortedByPosition)
        }
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // A limit equal to the page count keeps every page alive while swiping.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<ViewPager>(R.id.view_pager).currentItem = pos!!
        findViewById<ViewPager>(R.id.view_pager).setPageTransformer(true, PagerTransformer(listDataFragments))
        pagerAdapter?.notifyDataSetChanged()
    }
}
