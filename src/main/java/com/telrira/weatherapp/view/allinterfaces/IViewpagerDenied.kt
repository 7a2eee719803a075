/*
 * Declares one callback with no arguments and no return value, which implementers must supply.
 */
package com.telrira.weatherapp.view.allinterfaces

interface IViewpagerDenied {
    fun sendInfoToViewPagerAboutPermission()
}
