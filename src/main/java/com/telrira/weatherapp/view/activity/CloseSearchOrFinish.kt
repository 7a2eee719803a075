/*
 * Loads the saved cities, then on the main thread finishes the activity when the list is empty, or
 * else removes the fragment held in root_container.
 */
package com.telrira.weatherapp.view.activity

import com.telrira.weatherapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.closeSearchOrFinish() {
    val cities = dao?.getCities()
    withContext(Dispatchers.Main) {
        // A null dao leaves cities null, which takes the removal branch, not finish.
        if (cities != null && cities.size == 0)
            finish()
        else {
            val frg = supportFragmentManager.findFragmentById(R.id.root_container)
            val ft = supportFragmentManager.beginTransaction()
            ft.remove(frg!!)
            ft.commit()
        }
    }
}
