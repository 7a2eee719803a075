package com.telrira.weatherapp

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.view.activity.MainActivity
import com.telrira.weatherapp.view.adapter.DetailViewPagerAdapter
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager
import weatherstub.WeatherStubServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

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

    /** Runs [steps] with the stand-in stopped and the device offline; afterwards both are back, on the same port. */
    fun <T> withoutNetwork(steps: () -> T): T {
        WeatherStubServer.stop()
        offline = true
        try {
            return steps()
        } finally {
            offline = false
            startServer()
        }
    }

    /** Runs [steps] with the app's HTTP log (its OkHttp logging interceptor) collected; [steps] read its lines so far, and [onLine] sees each line on OkHttp's thread as it is logged. */
    fun <T> withHttpLog(onLine: (String) -> Unit = {}, steps: (List<String>) -> T): T {
        val http = CopyOnWriteArrayList<String>()
        val logger = Logger.getLogger(OkHttpClient::class.java.name)
        val level = logger.level
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { http.add(record.message); onLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        logger.level = Level.INFO
        logger.addHandler(handler)
        try {
            return steps(http)
        } finally {
            logger.removeHandler(handler)
            logger.level = level
        }
    }

    /** Lets [ms] of the app's time pass. */
    fun settleFor(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        settleUntil { SystemClock.uptimeMillis() >= end }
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

    /** [idleUntil] with the main looper's clock moving too, for the app's delayed posts. */
    fun settleUntil(done: () -> Boolean) = idleUntil(30000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    /** The permission flow's outcome: location in the foreground and the background. */
    fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    /** The intro passed, with °C and km as it saves them. */
    fun skipIntro() = SettingsPreference(RuntimeEnvironment.getApplication()).apply { saveFirstOpenedApp(false); saveCChecked(true); saveKmChecked(true) }

    /** The last launch; after the activity's recreate() it holds the new one. */
    lateinit var launched: ActivityController<MainActivity>

    /** Launches MainActivity as a tap on its icon does, with the device at [lat], [lng]. */
    fun launchMainActivity(lat: Double, lng: Double): MainActivity {
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(fix)
        launched = Robolectric.buildActivity(MainActivity::class.java).setup()
        return launched.get()
    }

    /** On the search screen: types [query], waits for the results and taps the first one. */
    fun searchAndTapFirst(activity: Activity, query: String) {
        activity.findViewById<EditText>(R.id.search_edit_text).setText(query)
        val rows = activity.findViewById<RecyclerView>(R.id.searched_recycler)
        settleUntil { rows.getChildAt(0) != null }
        rows.getChildAt(0).findViewById<View>(R.id.searched_city_list).performClick()
    }

    private var downTime = 0L

    /** Sends one touch event to [target] at (x, y), in its coordinates, then lets 20 ms pass. */
    fun touch(target: View, action: Int, x: Float, y: Float) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        val e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        target.dispatchTouchEvent(e)
        e.recycle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Draws [view] once, as a frame does; what moves only on drawn frames (item swipes, MotionLayout) moves. */
    fun draw(view: View) = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

    /** Drags row [index] of [list] by its handle down over the next [rows] rows. */
    fun dragRowDown(list: RecyclerView, index: Int, rows: Int = 1) {
        val row = list.getChildAt(index)
        val handle = row.findViewById<View>(R.id.drag)
        val x = handle.left + handle.width / 2f
        var y = row.top + row.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        repeat(2 + 6 * rows) {
            y += row.height / 6f
            touch(list, MotionEvent.ACTION_MOVE, x, y)
        }
        touch(list, MotionEvent.ACTION_UP, x, y)
    }

    /** Swipes row [index] of [list] to the left and taps the delete button that it uncovers at the row's right end. */
    fun swipeRowLeftAndTapDelete(list: RecyclerView, index: Int) {
        val y = list.getChildAt(index).top + list.getChildAt(index).height / 2f
        var x = list.width * 0.7f
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        repeat(10) {
            x -= list.width * 0.07f
            touch(list, MotionEvent.ACTION_MOVE, x, y)
            draw(list)
        }
        touch(list, MotionEvent.ACTION_UP, x, y)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); draw(list) }
        val tapX = list.width - 100f
        val tapY = list.getChildAt(index).top + 10f
        touch(list, MotionEvent.ACTION_DOWN, tapX, tapY)
        touch(list, MotionEvent.ACTION_UP, tapX, tapY)
    }

    /** The current temperature that the stand-in answers now, for a path such as /api/forecast_hour_by_hour/102. */
    fun serverTemperature(path: String) =
        Regex("\"temperature\":\\{\"@attributes\":\\{\"unit\":\"celsius\",\"value\":\"(-?\\d+)\"")
            .find(URL(WeatherStubServer.start() + path).readText())!!.groupValues[1]

    /** Moves the stand-in's clock until the current temperature of each city in [ids] differs from the one it gives now. */
    fun changeForecast(vararg ids: Int) {
        val before = ids.map { serverTemperature("/api/forecast_hour_by_hour/$it") }
        var hours = WeatherStubServer.clockOffset.toHours()
        do { WeatherStubServer.clockOffset = Duration.ofHours(++hours) }
        while (ids.withIndex().any { (i, id) -> serverTemperature("/api/forecast_hour_by_hour/$id") == before[i] })
    }

    /** A finger's down and up at the middle of [view], sent through its window as a touch arrives. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        touch(view.rootView, MotionEvent.ACTION_DOWN, x, y)
        touch(view.rootView, MotionEvent.ACTION_UP, x, y)
    }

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

/** The pager's page [index] as it stands now, or null before the pager has it. */
fun MainActivity.page(index: Int): View? {
    val pager = findViewById<ViewPager>(R.id.view_pager)
    val adapter = pager.adapter as? DetailViewPagerAdapter ?: return null
    if (index >= adapter.count) return null
    return (adapter.instantiateItem(pager, index) as Fragment).view
}

fun View?.text(id: Int) = this?.findViewById<TextView>(id)?.text?.toString() ?: ""

/** The device's location service once the user has taken the app's location permission back: as Android's, it throws. */
@Implements(LocationManager::class)
class RevokedLocationManager : ShadowLocationManager() {
    @Implementation
    override fun getLastKnownLocation(provider: String?): Location? = throw SecurityException("location permission revoked")
}

/** Fails the test when the app's threads throw and nobody catches it: on a device the app would close. */
class NoCrashes : ExternalResource() {
    private val crashes = ArrayList<Throwable>()
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    override fun before() = Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); crashes.add(e) }

    override fun after() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
