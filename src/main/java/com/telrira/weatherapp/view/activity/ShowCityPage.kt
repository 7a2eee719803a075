/*
 * Reads the cities from dao, then on the main thread removes any fragment in frame_container,
 * rebuilds the pager for the given position and restores the menu button.
 */
package com.telrira.weatherapp.view.activity

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.animation.MenuBtnAnim
import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.showCityPage(position: Int) {
    val cityList = dao?.getCities()
    withContext(Dispatchers.Main) {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.frame_container)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction =
            fragmentManager.beginTransaction()
        // Removes only a fragment already in frame_container; commit() schedules the removal
        // rather than running it at once.
        if (fragment != null) {
            fragmentTransaction.remove(fragment)
            fragmentTransaction.commit()
        }
        dragedList = cityList as ArrayList<CityList>
        // dragedList and pos are both assigned before initViewPager is called, so that call sees
        // the fresh list and the requested position.
        pos = position
        initViewPager()
        MenuBtnAnim.showMenuBtnAnim(
            findViewById<AppCompatImageView>(R.id.menu)
        )
        // The menu view is made clickable and visible after its animation starts.
        findViewById<AppCompatImageView>(R.id.menu).isClickable = true
        findViewById<AppCompatImageView>(R.id.menu).visibility = View.VISIBLE
    }
}
