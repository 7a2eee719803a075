/*
 * Debounces edits on a TextView: each text change restarts a one-second countdown, and the
 * callback gets the current text only after typing pauses for that long.
 */
package com.telrira.extensions

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView.afterTextChangedDelayed(afterTextChanged: (String) -> Unit) {

    this.addTextChangedListener(object : TextWatcher {
        var timer: CountDownTimer? = null
        override fun afterTextChanged(editable: Editable?) {
            // Cancelling the pending timer means only the last edit within a second reaches the
            // callback.
            timer?.cancel()
            timer = object : CountDownTimer(1000, 1500) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    afterTextChanged(editable.toString())
                }
            }.start()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

}
