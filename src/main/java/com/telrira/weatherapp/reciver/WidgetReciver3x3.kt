/*
 * Hands a received broadcast to a new Widget3x3NotAllowedPermission's notAllowed when context and
 * intent are both non-null, and ignores it otherwise.
 */
package com.telrira.weatherapp.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.telrira.weatherapp.widget.permisison.Widget3x3NotAllowedPermission

class WidgetReciver3x3 : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            Widget3x3NotAllowedPermission().notAllowed(context, intent)
        }
    }
}
