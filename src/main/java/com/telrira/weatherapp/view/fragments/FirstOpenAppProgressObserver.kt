/*
 * Passes each loading flag to CustomProgressBar.checkProgress with the fragment's context and the
 * listener's view.
 */
package com.telrira.weatherapp.view.fragments

import androidx.lifecycle.Observer

import com.telrira.weatherapp.helper.progress.CustomProgressBar

class FirstOpenAppProgressObserver(private val handler: FirstOpenAppLocationListener) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        CustomProgressBar.checkProgress(handler.fragment.context!!, it, handler.view)
    }
}
