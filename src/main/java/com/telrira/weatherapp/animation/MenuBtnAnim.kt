/*
 * Fades a single image view in or out by tweening only its alpha: 600 ms for hiding or showing the
 * menu button, and a slower 1000 ms fade-in in showbackground. Visibility is left unchanged, so a
 * faded-out view still receives touches.
 */
package com.telrira.weatherapp.animation

import android.animation.ObjectAnimator
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

class MenuBtnAnim {

    companion object{
        fun hideMenuBtnAnim(menu: AppCompatImageView){
            val duration: Long = 600
            // The explicit start value of 1 makes the fade begin fully opaque even if the view is
            // already partly faded.
            val menuAlpha = ObjectAnimator.ofFloat(menu, View.ALPHA, 1f, 0.0f)
            menuAlpha.duration = duration
            menuAlpha.start()
        }

        fun showMenuBtnAnim(menu: AppCompatImageView){
            val duration: Long = 600
            val menuAlpha = ObjectAnimator.ofFloat(menu, View.ALPHA, 0.0f, 1f)
            menuAlpha.duration = duration
            menuAlpha.start()
        }

        fun showbackground(menu: AppCompatImageView){
            val duration: Long = 1000
            val menuAlpha = ObjectAnimator.ofFloat(menu, View.ALPHA, 0.0f, 1f)
            menuAlpha.duration = duration
            menuAlpha.start()
        }

    }
}
