package com.telrira.weatherapp

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weatherstub.WeatherStubServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL

/** Shared by the tests: the stand-in server (stubs/server) and waiting for the app's background work. */
object TestSupport {

    /** The device's connection: while offline no host name resolves, as on a phone without internet. */
    var offline: Boolean
        get() = System.getProperty("device.offline") == "true"
        set(value) { System.setProperty("device.offline", value.toString()) }

    init {
        // The app's HTTP client takes the default selector when it is built; offline it names a proxy host that cannot resolve.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = listOf(if (!offline) Proxy.NO_PROXY
                else Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("no-network.invalid", 80)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
    }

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

    /** The current temperature that the stand-in answers now, for a path such as /api/forecast_hour_by_hour/102. */
    fun serverTemperature(path: String) =
        Regex("\"temperature\":\\{\"@attributes\":\\{\"unit\":\"celsius\",\"value\":\"(-?\\d+)\"")
            .find(URL(WeatherStubServer.start() + path).readText())!!.groupValues[1]

    /** Taps the widget's [parent] view; the class of the activity that the tap starts. */
    fun tapOpens(id: Int, parent: Int): String? {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById<View>(parent).performClick()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    /** Sends the broadcast of the repeating alarm that the widget's fill set for [receiver]. */
    fun fireAlarm(receiver: Class<*>) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
            .filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }
            .forEach { it.operation!!.send() }
    }
}
