/*
 * Error callback that discards every message it receives.
 */
package com.telrira.weatherapp.view.fragments

object LiveDataErrorIgnorer : (String) -> Unit {
    override fun invoke(errorMsg: String) {
    }

}
