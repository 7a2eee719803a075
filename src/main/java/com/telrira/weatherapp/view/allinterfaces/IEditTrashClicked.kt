/*
 * Declares two separate callbacks with no arguments and no return value, and implementers must
 * provide both.
 */
package com.telrira.weatherapp.view.allinterfaces

interface IEditTrashClicked {
    fun editTrashed()
    fun swipeTrashed()
}
