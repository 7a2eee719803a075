/*
 * Handles drag-to-reorder and left-swipe for a RecyclerView list, and draws per-row buttons behind
 * a swiped row. ItemTouchHelper calls getMovementFlags, onMove, onChildDraw, onSwiped and
 * clearView. onChildDraw maps each row swiped left to the current buffer list in buttonBuffer, and
 * onSwiped moves that row's list into buttonList. A touch listener on the RecyclerView passes
 * events to a GestureDetector, which offers each tap to the buttons in buttonList. The row at
 * position 0 is never swiped or translated, and swipedFinished lets clearView tell a tap on a
 * swiped row apart from the end of a drag.
 */
package com.telrira.weatherapp.helper.swipe.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telrira.weatherapp.view.adapter.SearchAddViewAdapter
import com.telrira.weatherapp.view.fragments.ListFragment
import java.util.HashMap
import java.util.LinkedList

class MySwipeHelper internal constructor(
    context: Context,
    private val recyclerView: RecyclerView,
    adapter: SearchAddViewAdapter,
    internal var buttonWidth:Int
): ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT) {

    /**
     * Buttons offered each tap; onSwiped replaces or empties this list.
     */
    private var buttonList:MutableList<MyButton> ?= null
    lateinit var gestureDetector: GestureDetector
    /**
     * Adapter position of the last swiped row, and -1 until one is set; onChildDraw also sets it
     * to 0 or -1.
     */
    var swipePosition = -1
    var swipeThreshold = 0.1f
    /**
     * Maps a row position to the buttons drawn behind that row; onSwiped empties the map.
     */
    val buttonBuffer: MutableMap<Int,MutableList<MyButton>> = HashMap()

   lateinit var removerQue: LinkedList<Int>
    /**
     * Set by the touch listener while a swiped row is touched, so clearView skips finishedDrag
     * once.
     */
    var swipedFinished=false
    var buffer = mutableListOf<MyButton>()
    var sAdapter: SearchAddViewAdapter

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            // Stops at the first button whose onClick reports a hit, which consumes the tap.
            for(button in buttonList!!){
                if (button.onClick(e!!.x,e.y))
                    return true
            }
                return super.onSingleTapUp(e)
        }
    }

    /**
     * Always returns false, so RecyclerView and ItemTouchHelper still see every event; taps reach
     * the buttons only when swipePosition is above 0.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->  

        if(swipePosition <0) return@OnTouchListener false
        if(swipePosition >0){
            swipedFinished = true
            gestureDetector.onTouchEvent(event)
        }
        false
    }

    init {
        this.buttonList = mutableListOf()
        this.sAdapter = adapter
        gestureDetector = GestureDetector(context, gestureListener)
        this.recyclerView.setOnTouchListener(onTouchListener)
        removerQue = IntLinkedList()
    }

    /**
     * add, remove by value and contains leave the list unchanged, and indexOf and lastIndexOf
     * return the element itself; removeAt and the inherited poll still act on stored elements.
     */
    class IntLinkedList : LinkedList<Int>() {
        override val size: Int
            get() = super.size

        override fun contains(element: Int): Boolean {
            // disabling contains
            return false;
        }

        override fun removeAt(index: Int): Int {
            return super.removeAt(index)
        }

        override fun remove(element: Int): Boolean {
            // disabling removing by value
            return true
        }

        override fun indexOf(element: Int): Int {
            // disabling indexOf
            return element
        }

        override fun add(element: Int): Boolean {
            // disabling adding
            return true;
        }

        override fun lastIndexOf(element: Int): Int {
            return element
        }

    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {

        if(ListFragment.swipeEnabled) {
            // Row 0 can be dragged but never swiped; with swipe enabled, row 3 gets UP|DOWN drag
            // plus LEFT swipe.
            return if (viewHolder.adapterPosition == 0)
                ItemTouchHelper.Callback.makeMovementFlags(
                    (ItemTouchHelper.UP or ItemTouchHelper.DOWN),
                    0
                )
            else
                ItemTouchHelper.Callback.makeMovementFlags(
                    (ItemTouchHelper.UP or ItemTouchHelper.DOWN),
                    ItemTouchHelper.LEFT
                );
        }
        else
            return ItemTouchHelper.Callback.makeMovementFlags(
                (ItemTouchHelper.UP or ItemTouchHelper.DOWN),
                0
            )


    }
     /**
      * Drains removerQue and announces each non-negative position as removed; the -1 of an unset
      * swipePosition is skipped.
      */
     @Synchronized
     private fun recoverSwipeditem() {
       while(!removerQue.isEmpty()){
          val pos: Int = removerQue.poll()
        if(pos>-1){
            recyclerView.adapter!!.notifyItemRemoved(pos)
        }
    }}

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Runs at every step of a drag; returning true lets ItemTouchHelper move the row.
        sAdapter.swapItems(viewHolder.adapterPosition,target.adapterPosition)
        return true
    }



    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        super.clearView(recyclerView, viewHolder)
        // The shared flag is true while finishedDrag runs, and stays true after a tap on a swiped
        // row.
        finishedDragAndDrop = true
        if (swipedFinished){
            swipedFinished = false
        }
        else {

            sAdapter.finishedDrag()
            finishedDragAndDrop = false
        }
    }

    companion object{
    /**
     * Lives in the companion object, so all helper instances share it.
     */
    var finishedDragAndDrop = false
}
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (viewHolder.adapterPosition == 0)
                Log.e("TAG", "current")
            else {
                if (ListFragment.swipeEnabled) {
                    val pos = viewHolder.adapterPosition
                    // When a different row is swiped, the previous position is queued for
                    // recoverSwipeditem.
                    if (swipePosition != pos)
                        removerQue.add(swipePosition)
                    swipePosition = pos
                    if (buttonBuffer.containsKey(swipePosition))
                        buttonList = buttonBuffer.get(swipePosition)
                    else
                        buttonList!!.clear()
                    buttonBuffer.clear()
                    // Example: 2 buttons of width 200 give 1.5 × 2 × 200 = 600.
                    swipeThreshold = 1.5f * buttonList!!.size * buttonWidth
                } else {
                    Log.e("TAG", "done")
                }

                recoverSwipeditem()
            }

    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        Log.e("TAG", "swiped")
        // Fraction of the row width the user must pass before onSwiped runs: 0.8 means 80%.
        return 0.8f
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {


        val pos = viewHolder.adapterPosition

        var translationX = dX
        val item = viewHolder.itemView

        // Covers row 0 and NO_POSITION (-1); returning before super.onChildDraw leaves the row
        // unmoved.
        if (pos < 1) {
            swipePosition = pos
            return
        }

        if(ListFragment.swipeEnabled) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                if (viewHolder.adapterPosition == 0) {
                    Log.e("TAG", "current")

                } else {
                    if (dX < 0) {

                        if (!buttonBuffer.containsKey(pos)) {
                            buttonBuffer.put(pos, buffer)
                        } else
                        buffer = buttonBuffer.get(pos)!!
                        // Scales the swipe to the button area: dX -540 on a 1080-wide row with 2
                        // buttons of width 200 gives -540 × 2 × 200 / 1080 = -200; an empty list
                        // gives 0.
                        translationX = dX * buffer.size * buttonWidth / item.width
                        drawButton(c, item, buffer, pos, translationX)

                    }
                }
            }
        }
        else{
            Log.e("TAG","TAG")
        }
        // Drags, rightward moves and disabled swipes pass the raw dX.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun drawButton(
        c: Canvas,
        item: View,
        buffer: List<MyButton>,
        pos: Int,
        dX: Float
    ) {

        var right = item.right.toFloat()
        // Each button's positive share of the translation, because dX is negative here.
        val dButtonWidth = -1 * dX / buffer.size

        for(button in buffer){
            // Buttons are laid out right to left, each 100 wider than its share: dX -200 with 2
            // buttons on a row ending at 1080 gives 880..1080 and 680..880, each ending 50 above
            // the row bottom.
            val left = right - dButtonWidth-100
            button.onDraw(c,
                RectF(left,item.top.toFloat(),right,item.bottom.toFloat()-50),
                            pos)
            right = left
        }

         }

   /**
    * A long press on any row starts a drag.
    */
   override fun isLongPressDragEnabled(): Boolean {
        return true

    }
}
