/*
 * Switches pull-to-refresh and scrolling on and off on a city screen as its MotionLayout
 * transition runs. Refresh is turned off on every progress change and turned back on only when the
 * layout settles on the start set of R.id.transition. Settling on that transition's end set resets
 * the scroll view and lists. Any other completion passes the view, city list and current city to
 * ViewPagerSwipe, unless access is 1.
 */
package com.telrira.weatherapp.setdata.refresh

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.swipe.viewpager.ViewPagerSwipe

class SwipeTransitionListener(
    private val view: View,
    private val access: Int,
    private val list: List<CityList>,
    private val listData: CityList
) : MotionLayout.TransitionListener {
    /**
     * Trigger and start events change nothing; only progress and completion update the views.
     */
    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {

    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float
    ) {
        // This runs on each progress step, so refresh stays off for the whole animation until
        // onTransitionCompleted decides.
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled = false
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Both ids come from R.id.transition rather than from the callback, so completion is
        // always compared with that one transition. A null motionLayout leaves both ids null,
        // which keeps refresh disabled and sends the call to the else branch.
        val beg = motionLayout?.getTransition(R.id.transition)?.startConstraintSetId
        val end = motionLayout?.getTransition(R.id.transition)?.endConstraintSetId
        // Pull-to-refresh is only allowed while resting in the start state
        view.findViewById<SwipeRefreshLayout>(R.id.refresh).isEnabled = beg != null && currentId == beg
        // Settling at the end state scrolls to the top, stops nested scrolling in both lists and
        // hides the swipe arrows; any other state, a null end included, goes to ViewPagerSwipe
        // unless access is 1.
        if (end != null && end == currentId) {
            // The scroll view is asked to scroll by zero and then to scroll to the top, in that
            // order.
            view.findViewById<NestedScrollView>(R.id.nested_scroll_view).smoothScrollBy(0, 0)
            view.findViewById<NestedScrollView>(R.id.nested_scroll_view).smoothScrollTo(0, 0)
            view.findViewById<RecyclerView>(R.id.recycler).isNestedScrollingEnabled = false
            view.findViewById<RecyclerView>(R.id.week_recycler).isNestedScrollingEnabled = false
            view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.INVISIBLE
            view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.INVISIBLE
        } else if (access != 1) ViewPagerSwipe.swipe(view, list, listData)
    }

}
