/*
 * Forwards a received broadcast to a new Widget2x1NotAllowedPermission's notAllowed only when both
 * context and intent are non-null; otherwise nothing happens.
 */
package com.telrira.weatherapp.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.telrira.weatherapp.widget.permisison.Widget2x1NotAllowedPermission

class WidgetReciver2x1 : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            Widget2x1NotAllowedPermission().notAllowed(context, intent)
        }
    }
}
