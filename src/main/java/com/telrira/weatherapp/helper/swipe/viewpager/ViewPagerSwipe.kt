/*
 * Shows or hides the left and right swipe arrows on a pager page according to where that page's
 * city sits in the city list. All three functions apply one rule: the first page shows only the
 * right arrow, the last only the left, a middle page both, and a one-item list neither. They
 * differ only in whether positions count from zero or from one. No state is kept: each call looks
 * up swipe_left and swipe_right in the given view and sets their visibility directly, so the view
 * must already contain both ids.
 */
package com.telrira.weatherapp.helper.swipe.viewpager

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList

/**
 * The class has no fields, so callers reach the logic through the companion, for example
 * ViewPagerSwipe.swipe(view, list, city).
 */
class ViewPagerSwipe {
    companion object {
        /**
         * Zero-based rule: position 0 is the first page and list.size - 1 the last, so for 3 items
         * position 0 shows right only, 2 left only and 1 both.
         */
        fun swipe(view: View, list: List<CityList>?, listData: CityList) {
            // This branch runs before the list is dereferenced, so a null list with position 0
            // still works; any other position needs a non-null list because of the !! below.
            if (listData.position == 0) {
                // INVISIBLE rather than GONE keeps the arrow's layout space, so the page does not
                // shift between first, middle and last positions.
                view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.INVISIBLE
                //Hide both arrows when there is only one item
                if (list != null && list.size == 1) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.INVISIBLE
                }
            } else if (listData.position == list?.size!! - 1) {
                view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.INVISIBLE
                view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.VISIBLE
            } else {
                view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.VISIBLE
                // An empty list makes size - 1 equal -1, so a real position falls through to this
                // branch, where both arrows are hidden again.
                if (list != null && list.isEmpty()) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.INVISIBLE
                }
            }

        }

        /**
         * Chooses zero-based or one-based numbering from the current flag of the city with the
         * lowest position, then applies the matching first, last and middle rule.
         */
        fun swipeWhenDenied(view: View, list: List<CityList>?, listData: CityList) {
            // Sorting puts the lowest-positioned city at index 0, so its current flag decides the
            // numbering whatever order the caller's list is in.
            var dataList = list?.sortedBy { it.position }

            // The list must be non-null and non-empty, and its first sorted item must have a
            // non-null current flag, because all three are forced with !!.
            if (dataList!![0].current!!) {
                // Writes a marker to standard output showing that the zero-based branch was taken.
                println("==============current added=============")
                if (listData.position == 0) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.INVISIBLE
                    //Hide both arrows when there is only one item
                    if (dataList!!.size == 1) {
                        view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                            View.INVISIBLE
                        view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                            View.INVISIBLE
                    }
                } else if (listData.position == dataList!!.size - 1) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.VISIBLE

                } else {
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.VISIBLE
                    if (dataList!!.isEmpty()) {
                        view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                            View.INVISIBLE
                        view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                            View.INVISIBLE
                    }
                }

            } else {
                // Writes a marker to standard output showing that the one-based branch was taken.
                println("==============current not added=============")
                // Without a current entry, positions count from 1: for 3 items, position 1 shows
                // right only, 3 left only and 2 both.
                if (listData.position == 1) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.INVISIBLE
                    //Hide both arrows when there is only one item
                    if (list != null && list.size == 1) {
                        view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                            View.INVISIBLE
                        view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                            View.INVISIBLE
                    }
                } else if (listData.position == list?.size!!) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.VISIBLE

                } else {
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.VISIBLE
                    if (list != null && list.isEmpty()) {
                        view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                            View.INVISIBLE
                        view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                            View.INVISIBLE
                    }
                }

            }

        }

        /**
         * Always applies the one-based rule, without reading any current flag, so it matches the
         * second branch of swipeWhenDenied; for 2 items, position 1 shows right only and position
         * 2 left only.
         */
        fun swipeWhenDeniedAndAllowed(view: View, list: List<CityList>?, listData: CityList) {
            if (listData.position == 1) {
                view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.INVISIBLE
                //Hide both arrows when there is only one item
                if (list != null && list.size == 1) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.INVISIBLE
                }
            } else if (listData.position == list?.size!!) {
                view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.INVISIBLE
                view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.VISIBLE
            } else {
                view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility = View.VISIBLE
                if (list != null && list.isEmpty()) {
                    view.findViewById<AppCompatImageView>(R.id.swipe_left).visibility =
                        View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.swipe_right).visibility =
                        View.INVISIBLE
                }
            }

        }
    }

}
