package com.telrira.weatherapp.helper.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoard {

    /**
     * Moves the focus into view (its first focusable child, the search field) and opens the soft
     * keyboard for it.
     */
    fun showKeyboard(context: Context, view: View?) {
        view?.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view?.findFocus() ?: view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
