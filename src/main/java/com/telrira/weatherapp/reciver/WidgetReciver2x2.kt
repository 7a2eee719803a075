/*
 * Passes a received broadcast to a new Widget2x2NotAllowedPermission's notAllowed whenever intent
 * is non-null; context is not tested but asserted non-null with !!.
 */
package com.telrira.weatherapp.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.telrira.weatherapp.widget.permisison.Widget2x2NotAllowedPermission

class WidgetReciver2x2 : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            val permission = Widget2x2NotAllowedPermission()
            permission.notAllowed(context!!, intent)
        }
    }
}
