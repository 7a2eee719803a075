/*
 * Error callback with an empty body, so messages are discarded.
 */
package com.telrira.weatherapp.view.fragments

object SavedLiveDataErrorIgnorer : (String) -> Unit {
    override fun invoke(errorMsg: String) {
    }

}
