/*
 * Toggles the detail progress spinner inside a given view, looking up each widget by id on every
 * call.
 */
package com.telrira.weatherapp.helper.progress

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import com.telrira.weatherapp.R

class CustomProgressBar {

    companion object {
        fun checkProgress(context: Context, show: Boolean, view: View) {
            if(show) {
                showProgress(view)
            } else {
                // Hiding also makes back_progress invisible, but showing does not touch it, so it
                // stays as the last hide left it.
                hideProgress(view)
                val backProgress: View = view.findViewById(R.id.back_progress)
                backProgress.visibility = View.INVISIBLE
            }
        }

        private fun showProgress(view: View) {
            val progress: ProgressBar = view.findViewById(R.id.progress_detail)
            progress.visibility = View.VISIBLE
        }

        private fun hideProgress(view: View) {
            val progress: ProgressBar = view.findViewById(R.id.progress_detail)
            progress.visibility = View.INVISIBLE
        }
    }
}
