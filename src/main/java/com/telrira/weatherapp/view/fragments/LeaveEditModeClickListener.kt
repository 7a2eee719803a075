package com.telrira.weatherapp.view.fragments

import android.os.Handler
import android.view.View
import com.telrira.weatherapp.animation.EditBtnAnimation

class LeaveEditModeClickListener(
    val fragment: ListFragment,
    val rootView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // HideRunnable runs 380 ms after the click, while the hide animation starts immediately.
        Handler().postDelayed(HideRunnable(this), 380)
        EditBtnAnimation.hideAnimation(rootView)
    }
}

/**
 * Reloads the list once edit mode is left, so every row is bound again in its normal state.
 */
class HideRunnable(val owner: LeaveEditModeClickListener) : Runnable {
    override fun run() {
        owner.fragment.getSavedCities()
    }
}
