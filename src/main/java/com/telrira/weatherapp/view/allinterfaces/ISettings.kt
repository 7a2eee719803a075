/*
 * Declares two callbacks with no arguments and no return value, and both must be implemented.
 */
package com.telrira.weatherapp.view.allinterfaces

interface ISettings {
    fun openSettingsFragment()
    fun settingsBackBtnClicked()
}
