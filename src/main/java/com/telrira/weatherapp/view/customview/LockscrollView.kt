/*
 * Extends NestedScrollView with an on/off switch. When the switch is off, the view does not
 * intercept child touches and rejects new touches. When it is on, it behaves exactly like its
 * parent class.
 */
package com.telrira.weatherapp.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class LockscrollView(context: Context, attrs: AttributeSet?) :
    NestedScrollView(context, attrs) {
    /**
     * Starts as true, so the view scrolls normally until it is switched off.
     */
    private var mScrollable = true

    fun setScrollingEnabled(enabled: Boolean) {
        mScrollable = enabled
    }

    fun isScrollable(): Boolean = mScrollable

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            // a touch may only start a scroll while scrolling is enabled
            MotionEvent.ACTION_DOWN -> mScrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

    /**
     * While locked, this returns false, so drags stay with the child views and are never taken
     * over as a scroll.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return mScrollable && super.onInterceptTouchEvent(ev)
    }
}
