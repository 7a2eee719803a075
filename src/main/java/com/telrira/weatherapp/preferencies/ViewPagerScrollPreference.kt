/*
 * Saves and reads one Int under "SCROLLED" in the "PREFERENCE" file that SharedPreference also
 * uses.
 */
package com.telrira.weatherapp.preferencies

import android.content.Context
import android.content.SharedPreferences

class ViewPagerScrollPreference (context: Context) {

    val key = "SCROLLED"
    val data = "DATA"
    var pref_name: String = "PREFERENCE"
    val pagerPref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = pagerPref.edit()

    fun saveScrolledState(value: Int){
        editor.putInt(key, value)
        editor.apply()
    }

    fun getScrolledState(): Int{
        // Returns -1 when nothing has been saved, so an unset state differs from a stored 0 unless
        // -1 itself was saved.
        return pagerPref.getInt(key, -1)
    }
}
