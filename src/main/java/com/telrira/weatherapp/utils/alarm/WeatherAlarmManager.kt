/*
 * Schedules repeating alarms that wake the device and send a broadcast to one of four widget
 * receivers, with one method for each widget size. Each method builds an explicit Intent for its
 * receiver and wraps it in a PendingIntent under that receiver's own request code. It then
 * registers the PendingIntent with AlarmManager on the elapsed-realtime clock, with the first
 * broadcast due at once and the rest every interval. Setting an alarm for a matching PendingIntent
 * cancels the one already set, so calling a method again replaces that widget's alarm rather than
 * adding a second one.
 */
package com.telrira.weatherapp.utils.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.telrira.weatherapp.reciver.WidgetReciver2x1
import com.telrira.weatherapp.reciver.WidgetReciver2x2
import com.telrira.weatherapp.reciver.WidgetReciver3x3
import com.telrira.weatherapp.reciver.WidgetReciver4x1

class WeatherAlarmManager {
    companion object {
        /**
         * Each widget size has its own request code, so its PendingIntent, and with it its alarm,
         * is kept separate from the other three.
         */
        private var ALARM_REQUEST_CODE_FOR_2x1 = 98
        private var ALARM_REQUEST_CODE_FOR_2x2 = 97
        private var ALARM_REQUEST_CODE_FOR_3x3 = 96
        private var ALARM_REQUEST_CODE_FOR_4x1 = 95
        /**
         * 45 * 60 * 1000 = 2,700,000 ms, which is 45 minutes. Because 1000 is converted to Long
         * before the multiplication, the product is computed as a Long.
         */
        val interval = 45 * 60 * 1000.toLong()
        fun startAlarmManagerFor2x1(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, WidgetReciver2x1::class.java)
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with the
            // new Intent's.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                ALARM_REQUEST_CODE_FOR_2x1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
            // device. Passing the current elapsed time as the start makes the first broadcast fire
            // right away.
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                interval,
                pendingIntent
            )
        }

        /**
         * Same steps as startAlarmManagerFor2x1, aimed at WidgetReciver2x2 with request code 97.
         */
        fun startAlarmManagerFor2x2(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, WidgetReciver2x2::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                ALARM_REQUEST_CODE_FOR_2x2,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                interval,
                pendingIntent
            )
        }

        /**
         * Same steps as startAlarmManagerFor2x1, aimed at WidgetReciver3x3 with request code 96.
         */
        fun startAlarmManagerFor3x3(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, WidgetReciver3x3::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                ALARM_REQUEST_CODE_FOR_3x3,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                interval,
                pendingIntent
            )
        }

        /**
         * Same steps as startAlarmManagerFor2x1, aimed at WidgetReciver4x1 with request code 95.
         */
        fun startAlarmManagerFor4x1(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, WidgetReciver4x1::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                ALARM_REQUEST_CODE_FOR_4x1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                interval,
                pendingIntent
            )
        }
    }
}
