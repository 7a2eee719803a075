/*
 * Shows or hides a view by setting its visibility at once and then playing a slide animation
 * loaded from resources. A listener is attached only when hiding, so callers can act once the hide
 * animation ends.
 */
package com.telrira.weatherapp.animation

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.telrira.weatherapp.R

object BottomSheetAnimation {

    fun animBottomSheet(
        context: Context,
        view: View,
        show: Boolean,
        animatorListener: Animation.AnimationListener?
    ) {
        var visible = View.VISIBLE
        var anim: Animation
        if (!show){
            visible = View.GONE
        }
        anim = if(show) {
            AnimationUtils.loadAnimation(context, R.anim.bottom_sheet_from_down)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.bottom_sheet_from_top)
        }

        view.visibility = visible
        // When showing, the listener argument is ignored even if it is non-null.
        if (!show && animatorListener != null) {
            anim.setAnimationListener(animatorListener)
        }

        view.startAnimation(anim)
    }

}
