/*
 * Runs the list screen's edit mode by animating view alpha and the card margins of rows in the
 * recycler. showAnimation fades the header's settings, close, plus and edit icons out and
 * back_edit in, then widens each attached non-current row and swaps its temperature content for
 * trash and drag icons. hideAnimation plays the reverse on the same rows, hideAnimWhenAddedCity
 * reverses every attached row from a fixed margin, and hideAnimationForOneItem only restores the
 * header. The calls share the companion's cliked, trashClickable and editMargin, so hideAnimation
 * reads the margin that the last showAnimation stored. Every animator starts at once and runs
 * alongside the others for the same duration.
 */
package com.telrira.weatherapp.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.view.fragments.ListFragment

/**
 * All members live in the companion object, so callers use the class name and the flags are shared
 * by every caller in the process.
 */
class EditBtnAnimation {
    companion object{
        /**
         * Forced true inside the row loops whenever a row is animated, then inverted at the end of
         * each show or hide call, so its value on exit depends on whether any row matched. It
         * decides whether close (showAnimation) or back_edit (the two hide methods with row loops)
         * is made unclickable.
         */
        var cliked = false
        /**
         * Only showAnimation reads or writes this: set true when any non-current row enters edit
         * state, then inverted at the end of that call.
         */
        var trashClickable = false
        //MARGIN FOR CELLS IN RECYCLER, SCALED TO CELL HEIGHT
        var editMargin: Int = 0

        /**
         * Enters edit mode. Only rows currently attached to the RecyclerView are reached, so rows
         * bound later by scrolling keep their normal look.
         */
        fun showAnimation(view: View,duration:Long = 400) {
            val animYCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.settings), View.ALPHA, 1.0f , 0.0f)
            val animXCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.close), View.ALPHA, 1.0f , 0.0f)
            val animYPlusBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.plus), View.ALPHA, 1.0f , 0.0f)
            val animXEditBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.edit), View.ALPHA, 1.0f , 0.0f)
            val animXEditBack = ObjectAnimator.ofFloat(view.findViewById(R.id.back_edit),View.ALPHA, 0.0f , 1.0f)
            animYPlusBtn.duration = duration
            animXCloseBtn.duration = duration
            animYCloseBtn.duration = duration
            animXEditBtn.duration = duration
            animXEditBack.duration = duration
            animYCloseBtn.start()
            animXCloseBtn.start()
            animYPlusBtn.start()
            animXEditBtn.start()
            animXEditBack.start()
            val recycler = view.findViewById<RecyclerView>(R.id.recycler_add_view)
            val childCount = recycler.childCount
            for (i in 0 until childCount) {
                val container = recycler.getChildAt(i)
                // Each row must carry a CityList under the MODEL tag; a missing or different tag
                // makes the cast throw.
                val cityList = container.getTag(R.id.MODEL) as CityList
                // The current city's row is left as is apart from a log line: it gets no margin
                // change, no trash icon and no click changes.
                if (cityList.current){
                    Log.e("TAG","TAG")
                } else {
                    // Each non-current row overwrites this, so the last one wins. Example: a row
                    // 200 px tall gives 200 * 68 / 100 = 136, and integer division drops any
                    // fraction.
                    editMargin = ((container.height *68)/100)
                    // 38 is the resting margin that both hide methods animate back to.
                    val animator = ValueAnimator.ofInt(38,editMargin)
                    animator.addUpdateListener { image ->
                        val value = image.animatedValue as Int
                        // On each frame the card's layout params get the new start and end margins
                        // and are assigned back to the card, so the layout updates while the
                        // animation runs.
                        val params= container.findViewById<ConstraintLayout>(R.id.one_item_card_view).layoutParams as ConstraintLayout.LayoutParams
                        container.findViewById<ConstraintLayout>(R.id.one_item_card_view).requestLayout()
                        params.marginStart = value
                        params.marginEnd = value
                        container.findViewById<ConstraintLayout>(R.id.one_item_card_view).layoutParams = params
                    }
                    animator.duration = duration
                    animator.start()
                   val imageTrash = ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.trash_edit), View.ALPHA, 0.0f , 1.0f)
                    val imageDrag = ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.drag), View.ALPHA, 0.0f , 1.0f)
                    val imageTempCircle =ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.one_item_oval), View.ALPHA, 1.0f , 0.0f)
                    val imageTxtTemp =ObjectAnimator.ofFloat(container.findViewById<AppCompatTextView>(R.id.one_item_cell_text), View.ALPHA, 1.0f , 0.0f)
                    val imageSun =ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.one_item_image), View.ALPHA, 1.0f , 0.0f)
                    imageTrash.duration = duration
                    imageDrag.duration = duration
                    imageTempCircle.duration = duration
                    imageTxtTemp.duration = duration
                    imageSun.duration = duration
                    imageTrash.start()
                    imageDrag.start()
                    imageTempCircle.start()
                    imageTxtTemp.start()
                    imageSun.start()
                    // Only the rows that show their trash icon take taps on it.
                    container.findViewById<AppCompatImageView>(R.id.trash_edit).isClickable = true
                    // Both flags are only set here, so with no non-current rows they keep their
                    // values on entry.
                    cliked = true
                    trashClickable = true
                }
            }
            // Example: both flags false on entry with one non-current row; the loop sets both
            // true, so edit, plus and settings are disabled, then both flags are inverted to
            // false. With no non-current rows the else branch runs instead and both flags end
            // true.
            if (trashClickable) {
                val editClick = view.findViewById<AppCompatImageView>(R.id.edit)
                editClick.isClickable = false
                val animYPlusBtn = view.findViewById<AppCompatImageView>(R.id.plus)
                animYPlusBtn.isClickable = false
                val animYCloseBtn = view.findViewById<AppCompatImageView>(R.id.settings)
                animYCloseBtn.isClickable = false
            } else {
                // findViewById on the whole screen returns the first trash_edit it finds, so only
                // that one icon is disabled here.
                val clickForEditBtn = view.findViewById<AppCompatImageView>(R.id.trash_edit)
                clickForEditBtn.isClickable = false
            }
            trashClickable = !trashClickable
            if (cliked) {
                val xCloseButton = view.findViewById<AppCompatImageView>(R.id.close)
                xCloseButton.isClickable = false
            }
            // back_edit is the way out of edit mode, so it is enabled whatever the flags were.
            val clickable = view.findViewById<AppCompatImageView>(R.id.back_edit)
            clickable.isClickable = true
            cliked = !cliked
        }

        /**
         * Leaves edit mode after a city is added. Every attached row is animated, including the
         * current one, and margins go from a fixed 180 to 38 rather than from the saved
         * editMargin.
         */
        fun hideAnimWhenAddedCity(view: View, duration: Long = 500) {
            // The header fades are the reverse of showAnimation's, with a longer default duration
            // of 500 ms.
            val animYCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.settings), View.ALPHA, 0.0f , 1.0f)
            val animXCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.close), View.ALPHA, 0.0f , 1.0f)
            val animYPlusBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.plus), View.ALPHA, 0.0f , 1.0f)
            val animXEditBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.edit), View.ALPHA, 0.0f , 1.0f)
            val animXEditBack = ObjectAnimator.ofFloat(view.findViewById(R.id.back_edit),View.ALPHA, 1.0f , 0.0f)
            animYPlusBtn.duration = duration
            animXCloseBtn.duration = duration
            animYCloseBtn.duration = duration
            animXEditBtn.duration = duration
            animXEditBack.duration = duration
            animYCloseBtn.start()
            animXCloseBtn.start()
            animYPlusBtn.start()
            animXEditBtn.start()
            animXEditBack.start()
            val recycler = view.findViewById<RecyclerView>(R.id.recycler_add_view)
            val childCount = recycler.childCount
            for (i in 0 until childCount) {
                val container = recycler.getChildAt(i)
                // No MODEL tag is read here, so rows without one are still animated and the cast
                // in the other methods is never reached.
                val animator = ValueAnimator.ofInt(180,38)
                animator.addUpdateListener { image ->
                    val value = image.animatedValue as Int
                    val params= container.findViewById<ConstraintLayout>(R.id.one_item_card_view).layoutParams as ConstraintLayout.LayoutParams
                    params.marginStart = value
                    params.marginEnd = value
                    container.findViewById<ConstraintLayout>(R.id.one_item_card_view).layoutParams = params
                }
                animator.duration = duration
                animator.start()
                val imageTrash = ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.trash_edit), View.ALPHA, 1.0f , 0.0f)
                val imageDrag = ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.drag), View.ALPHA, 1.0f , 0.0f)
                val imageTempCircle =ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.one_item_oval), View.ALPHA, 0.0f , 1.0f)
                val imageTxtTemp =ObjectAnimator.ofFloat(container.findViewById<AppCompatTextView>(R.id.one_item_cell_text), View.ALPHA, 0.0f , 1.0f)
                val imageSun =ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.one_item_image), View.ALPHA, 0.0f , 1.0f)
                imageTrash.duration = duration
                imageDrag.duration = duration
                imageTempCircle.duration = duration
                imageTxtTemp.duration = duration
                imageSun.duration = duration
                imageTrash.start()
                imageDrag.start()
                imageTempCircle.start()
                imageTxtTemp.start()
                imageSun.start()
                // Runs once per attached row. The row's faded trash icon stops taking taps, the
                // header buttons are re-enabled on each pass, and with no attached rows none of
                // them are touched.
                cliked = true
                val trashClick = container.findViewById<AppCompatImageView>(R.id.trash_edit)
                trashClick.isClickable = false
                val editClick = view.findViewById<AppCompatImageView>(R.id.edit)
                editClick.isClickable = true
                val animYPlusBtn = view.findViewById<AppCompatImageView>(R.id.plus)
                animYPlusBtn.isClickable = true
                val animYCloseBtn = view.findViewById<AppCompatImageView>(R.id.settings)
                animYCloseBtn.isClickable = true
            }
            // The list fragment's swipeEnabled flag is set true whether or not any row was
            // animated.
            ListFragment.swipeEnabled = true
            // cliked is true here whenever at least one row was attached, so back_edit is disabled
            // and cliked ends false. With no rows, cliked keeps its value on entry until the
            // inversion below.
            if (cliked) {
                val clickableForBackBtn = view.findViewById<AppCompatImageView>(R.id.back_edit)
                clickableForBackBtn.isClickable = false
            }
            val closeBtnClick = view.findViewById<AppCompatImageView>(R.id.close)
            closeBtnClick.isClickable = true
            cliked = !cliked
        }

        /**
         * Fades the header icons back only: no row is touched, nothing's clickability changes and
         * no companion flag is read or written.
         */
        fun hideAnimationForOneItem(view: View,duration: Long = 500) {
            val animYCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.settings), View.ALPHA, 0.0f , 1.0f)
            val animXCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.close), View.ALPHA, 0.0f , 1.0f)
            val animYPlusBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.plus), View.ALPHA, 0.0f , 1.0f)
            val animXEditBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.edit), View.ALPHA, 0.0f , 1.0f)
            val animXEditBack = ObjectAnimator.ofFloat(view.findViewById(R.id.back_edit),View.ALPHA, 1.0f , 0.0f)
            animYPlusBtn.duration = duration
            animXCloseBtn.duration = duration
            animYCloseBtn.duration = duration
            animXEditBtn.duration = duration
            animXEditBack.duration = duration
            animYCloseBtn.start()
            animXCloseBtn.start()
            animYPlusBtn.start()
            animXEditBtn.start()
            animXEditBack.start()
        }

        /**
         * Leaves edit mode for the rows showAnimation changed: only attached non-current rows are
         * reversed, and the current row is skipped in the same way.
         */
        fun hideAnimation(view: View,duration: Long = 400) {
            val animYCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.settings), View.ALPHA, 0.0f , 1.0f)
            val animXCloseBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.close), View.ALPHA, 0.0f , 1.0f)
            val animYPlusBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.plus), View.ALPHA, 0.0f , 1.0f)
            val animXEditBtn = ObjectAnimator.ofFloat(view.findViewById(R.id.edit), View.ALPHA, 0.0f , 1.0f)
            val animXEditBack = ObjectAnimator.ofFloat(view.findViewById(R.id.back_edit),View.ALPHA, 1.0f , 0.0f)
            animYPlusBtn.duration = duration
            animXCloseBtn.duration = duration
            animYCloseBtn.duration = duration
            animXEditBtn.duration = duration
            animXEditBack.duration = duration
            animYCloseBtn.start()
            animXCloseBtn.start()
            animYPlusBtn.start()
            animXEditBtn.start()
            animXEditBack.start()
            val recycler = view.findViewById<RecyclerView>(R.id.recycler_add_view)
            val childCount = recycler.childCount
            for (i in 0 until childCount) {
                val container = recycler.getChildAt(i)
                val cityList = container.getTag(R.id.MODEL) as CityList
                if (!cityList.current) {
                    // Starts from the stored editMargin, so it only matches a row's edit width if
                    // showAnimation ran first for rows of the same height. With editMargin still 0
                    // the margins grow from 0 to 38.
                    val animator = ValueAnimator.ofInt(editMargin,38)
                    animator.addUpdateListener { image ->
                        val value = image.animatedValue as Int
                        val params= container.findViewById<ConstraintLayout>(R.id.one_item_card_view).layoutParams as ConstraintLayout.LayoutParams
                        params.marginStart = value
                        params.marginEnd = value
                        container.findViewById<ConstraintLayout>(R.id.one_item_card_view).layoutParams = params
                    }
                    animator.duration = duration
                    animator.start()
                    val imageTrash = ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.trash_edit), View.ALPHA, 1.0f , 0.0f)
                    val imageDrag = ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.drag), View.ALPHA, 1.0f , 0.0f)
                    val imageTempCircle =ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.one_item_oval), View.ALPHA, 0.0f , 1.0f)
                    val imageTxtTemp =ObjectAnimator.ofFloat(container.findViewById<AppCompatTextView>(R.id.one_item_cell_text), View.ALPHA, 0.0f , 1.0f)
                    val imageSun =ObjectAnimator.ofFloat(container.findViewById<AppCompatImageView>(R.id.one_item_image), View.ALPHA, 0.0f , 1.0f)
                    imageTrash.duration = duration
                    imageDrag.duration = duration
                    imageTempCircle.duration = duration
                    imageTxtTemp.duration = duration
                    imageSun.duration = duration
                    imageTrash.start()
                    imageDrag.start()
                    imageTempCircle.start()
                    imageTxtTemp.start()
                    imageSun.start()
                    // As in showAnimation, cliked is only forced true when a non-current row is
                    // attached; trashClickable is left as it is.
                    cliked = true
                    val trashClick = container.findViewById<AppCompatImageView>(R.id.trash_edit)
                    trashClick.isClickable = false
                }
            }
            // Unlike hideAnimWhenAddedCity, the header buttons are re-enabled once after the loop,
            // even when no row was animated.
            val clickForEditBtn = view.findViewById<AppCompatImageView>(R.id.edit)
            clickForEditBtn.isClickable = true
            val plusBtnClick = view.findViewById<AppCompatImageView>(R.id.plus)
            plusBtnClick.isClickable = true
            val settingsBtnClick = view.findViewById<AppCompatImageView>(R.id.settings)
            settingsBtnClick.isClickable = true
            ListFragment.swipeEnabled = true
            // After a showAnimation that left cliked false, any non-current row sets it true here,
            // back_edit is disabled, and the inversion below leaves cliked false again.
            if (cliked) {
                val animXEditBack = view.findViewById<AppCompatImageView>(R.id.back_edit)
                animXEditBack.isClickable = false
            }
            val closeBtnClick = view.findViewById<AppCompatImageView>(R.id.close)
            closeBtnClick.isClickable = true
            cliked = !cliked
        }
    }
}
