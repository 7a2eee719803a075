/*
 * Draws an icon into a swipe row's rectangle and later hit-tests taps against that rectangle,
 * reporting the row position to a MyButtonCLickListener. onDraw must run before onClick can fire,
 * since onDraw records both the click region and the position.
 */
package com.telrira.weatherapp.helper.swipe.list

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

class MyButton(private val context: Context, private val imageResid: Int, private val listener: MyButtonCLickListener) {

    private val resources: Resources
    /**
     * Null until the first onDraw, so taps before it return false.
     */
    private var clickRegion: RectF? = null
    private var pos: Int? = 0

   init {
       resources = context.resources
   }

    fun onClick(x: Float, y: Float): Boolean {
        if (clickRegion != null && clickRegion!!.contains(x,y)) {
            listener.onClick(pos!!)
            return true
        }
        return false
    }

    fun onDraw(c: Canvas, rectF: RectF, pos: Int) {
        val p = Paint()

        val d = ContextCompat.getDrawable(context,imageResid)!!

        val b = drawableToBitmap(d)

        // The bitmap's top-left corner is placed at the rectangle's centre, so the icon extends
        // right and down from the middle.
        c.drawBitmap(b, (rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) / 2, p)

        clickRegion = rectF
        this@MyButton.pos = pos
    }

    private fun drawableToBitmap(d: Drawable): Bitmap {
        // Sized from the drawable's intrinsic width and height; createBitmap throws if either is
        // zero or negative.
        val bitmap = Bitmap.createBitmap(d.intrinsicWidth,d.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        d.setBounds(0,0,canvas.width, canvas.height)
        d.draw(canvas)

        return bitmap
    }
}
