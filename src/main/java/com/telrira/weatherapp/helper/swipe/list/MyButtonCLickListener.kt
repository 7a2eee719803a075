/*
 * Callback that receives the row position of a tapped swipe button.
 */
package com.telrira.weatherapp.helper.swipe.list

interface MyButtonCLickListener {
    fun onClick(pos: Int)
}
