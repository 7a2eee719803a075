/*
 * Adds one fragment at a time to the activity's content view synchronously, so a test can use its
 * view as soon as show returns. Each listener method the tests check appends a fixed string to
 * calls, and tests compare the whole list to assert both which callbacks fired and their order.
 * recreate is overridden to record only, so a language change never rebuilds this activity.
 * settingsBackBtnClicked removes every fragment.
 */
package com.telrira.weatherapp.view.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telrira.weatherapp.R
import com.telrira.weatherapp.utils.language.BaseActivity
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.view.allinterfaces.ISettings

/** Hosts the intro, settings and error fragments in tests until MainActivity lands; records the listener calls. */
class FragmentHost : BaseActivity(), FirstOpenSettingsFragment.IOpenAppSettings, ISettings, IErrorHandling {
    val calls = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the fragments' views inflate with AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    fun <F : Fragment> show(fragment: F): F {
        // commitNow, not commit, so requireView works right after show.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Only recorded. Tests build a new host themselves to see the recreated language.
     */
    override fun recreate() { calls += "recreate" }
    override fun settingstNextBtnClicked() { calls += "next" }
    override fun openSettingsFragment() {}
    override fun settingsBackBtnClicked() {
        calls += "back"
        // Removes each attached fragment with its own immediate commit, so the settings view is
        // gone once "back" is recorded.
        supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
    }
    override fun noInternet() {}
    override fun serverError() {}
    override fun noResult() {}
    override fun errorRenewBtnClicked() { calls += "errorRenew" }
    override fun renewBtnClicked() { calls += "renew" }
}
