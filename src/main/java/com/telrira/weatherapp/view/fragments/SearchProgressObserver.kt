package com.telrira.weatherapp.view.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.telrira.weatherapp.R

/**
 * Shows progress_search while the observed value is true and sets it to GONE when false, so it
 * takes no layout space while hidden.
 */
class SearchProgressObserver constructor(private val view: View) :Observer<Boolean>{
    override fun onChanged(t: Boolean) {
        if (t) {
            view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.VISIBLE
        }else{
            view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.GONE
        }
    }

}
