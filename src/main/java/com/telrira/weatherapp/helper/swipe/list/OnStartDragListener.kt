package com.telrira.weatherapp.helper.swipe.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Used to start a drag on request, separate from the long-press drag.
 */
interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

}
