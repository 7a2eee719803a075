/*
 * Logs each delivery, then forwards the broadcast to a new Widget4x1NotAllowedPermission's
 * notAllowed when context and intent are both non-null.
 */
package com.telrira.weatherapp.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.telrira.weatherapp.widget.permisison.Widget4x1NotAllowedPermission

class WidgetReciver4x1 : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs before any null check, so ignored broadcasts are logged too.
        Log.e("TAG1", "recive4x1")
        if (context != null) {
            val permission = Widget4x1NotAllowedPermission()
            if (intent != null) {
                permission.notAllowed(context, intent)
            }
        }
    }
}
