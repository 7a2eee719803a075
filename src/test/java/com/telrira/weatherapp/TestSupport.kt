package com.telrira.weatherapp

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import weatherstub.WeatherStubServer

/** Shared by the tests: the stand-in server (stubs/server) and waiting for the app's background work. */
object TestSupport {

    /** Starts the stand-in forecast and assets server once and points the app at it. */
    fun startServer(): String {
        val base = WeatherStubServer.start()
        System.setProperty("weather.api.url", base)
        System.setProperty("weather.assets.url", base)
        return base
    }

    /** Runs the main looper until [done] holds, so that network and database threads can finish. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for the app")
            Thread.sleep(20)
        }
    }
}
