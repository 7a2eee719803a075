/*
 * Drives the entrance and exit of a list screen: a RecyclerView slides vertically while it and
 * four icon views fade, all started back to back so they run together. Each method looks up the
 * same five ids under the passed root, so that view must contain them. showFragmentAnimation and
 * hideFragmentAnimation share the 600 ms duration and mirror each other.
 * hideAnimFroChangedLanguage uses a zero duration to put the views straight into the shown state.
 */
package com.telrira.weatherapp.animation

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.device.DeviceWidthPixels

class ListFragmentAnimation {

    companion object{

        /**
         * Length in milliseconds of the show and hide tweens.
         */
        private var duration: Long = 600
        /**
         * A zero length makes the language-change animators jump to their end values on the first
         * frame.
         */
        private var recreateDuration: Long = 0


        @SuppressLint("Recycle")
        fun showFragmentAnimation(context: Context, view: View){
            // The travel distance comes from DeviceWidthPixels for this RecyclerView and is
            // applied negated, so a distance of 200 moves the list to translationY -200, which is
            // upward.
            var distance: Float = DeviceWidthPixels.screenWidthListItemAnimation(context, view.findViewById<RecyclerView>(R.id.recycler_add_view))
            // With a single value, the animator starts from the view's current translationY, so
            // the slide begins from wherever the list sits.
            val recyclerAnim = ObjectAnimator.ofFloat(view.findViewById<RecyclerView>(R.id.recycler_add_view), View.TRANSLATION_Y, -distance)
            val recyclerAlpha = ObjectAnimator.ofFloat(view.findViewById<RecyclerView>(R.id.recycler_add_view), View.ALPHA, 0.0f, 1f)
            val plusAnim = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.plus), View.ALPHA, 0.0f, 1f)
            val setting = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.settings), View.ALPHA, 0.0f, 1f)
            val edit = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.edit), View.ALPHA, 0.0f, 1f)
            val close = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.close), View.ALPHA, 0.0f, 1f)
            // Only the slide gets the quintic ease-in; the alpha tweens keep the ObjectAnimator
            // default interpolator.
            recyclerAnim.interpolator = EasingInterpolator(Ease.QUINT_IN)
            recyclerAnim.duration = duration
            recyclerAlpha.duration = duration
            plusAnim.duration = duration
            setting.duration = duration
            edit.duration = duration
            close.duration = duration
            // Starting each animator separately runs them side by side; none waits for another.
            recyclerAlpha.start()
            recyclerAnim.start()
            plusAnim.start()
            setting.start()
            edit.start()
            close.start()
        }

        @SuppressLint("Recycle")
        fun hideFragmentAnimation(view: View){
            // Slides the list down to translationY 150 from its current position while every view
            // fades to transparent.
            val recyclerAnim = ObjectAnimator.ofFloat(view.findViewById<RecyclerView>(R.id.recycler_add_view), View.TRANSLATION_Y, 150f)
            val recyclerAlpha = ObjectAnimator.ofFloat(view.findViewById<RecyclerView>(R.id.recycler_add_view), View.ALPHA, 1f, 0.0f)
            val plusAnim = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.plus), View.ALPHA,  1f, 0.0f)
            val setting = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.settings), View.ALPHA,  1f, 0.0f)
            val edit = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.edit), View.ALPHA, 1f, 0.0f)
            val close = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.close), View.ALPHA, 1f, 0.0f)
            // Ease-out makes the exit fast at first and slow at the end, the mirror of the
            // entrance curve.
            recyclerAnim.interpolator = EasingInterpolator(Ease.QUINT_OUT)
            recyclerAnim.duration = duration
            recyclerAlpha.duration = duration
            plusAnim.duration = duration
            setting.duration = duration
            edit.duration = duration
            close.duration = duration
            recyclerAlpha.start()
            recyclerAnim.start()
            plusAnim.start()
            setting.start()
            edit.start()
            close.start()
        }

        @SuppressLint("Recycle")
        fun hideAnimFroChangedLanguage(view: View){

            // Ends at translationY -170, a fixed value rather than the device-based distance used
            // when showing.
            val recyclerAnim = ObjectAnimator.ofFloat(view.findViewById<RecyclerView>(R.id.recycler_add_view), View.TRANSLATION_Y, -170f)
            val recyclerAlpha = ObjectAnimator.ofFloat(view.findViewById<RecyclerView>(R.id.recycler_add_view), View.ALPHA, 0f, 1f)
            val plusAnim = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.plus), View.ALPHA, 0.0f, 1f)
            val setting = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.settings), View.ALPHA, 0.0f, 1f)
            val edit = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.edit), View.ALPHA, 0.0f, 1f)
            val close = ObjectAnimator.ofFloat(view.findViewById<AppCompatImageView>(R.id.close), View.ALPHA, 0.0f, 1f)
            recyclerAnim.duration = recreateDuration
            recyclerAlpha.duration = recreateDuration
            plusAnim.duration = recreateDuration
            setting.duration = recreateDuration
            edit.duration = recreateDuration
            close.duration = recreateDuration
            recyclerAlpha.start()
            recyclerAnim.start()
            plusAnim.start()
            setting.start()
            edit.start()
            close.start()
        }

    }
}
