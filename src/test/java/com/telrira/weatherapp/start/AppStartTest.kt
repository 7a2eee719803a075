package com.telrira.weatherapp.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.view.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import weatherstub.StandInGeocoder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.OkHttpClient

/**
 * The start: Robolectric is the host that loads the app. Starts the stand-in server, grants location,
 * puts the device at start.lat/start.lng (default: Tbilisi), launches MainActivity as the launcher does,
 * lets the looper and the background work settle, prints the texts on screen and saves a screenshot
 * of the window to target/start-screen.png. On a first launch it taps through the intro as a user would.
 *   mvn -B -o test -Dtest=AppStartTest -Dstart.lat=41.69 -Dstart.lng=44.83
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [StandInGeocoder::class])
class AppStartTest {

    // held here, since java.util.logging keeps loggers only weakly
    private val httpLog = Logger.getLogger(OkHttpClient::class.java.name)

    @Test
    fun start() {
        // the app logs every HTTP body; the start keeps its own output readable
        httpLog.level = Level.WARNING
        println("stand-in server: " + TestSupport.startServer())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = System.getProperty("start.lat", "41.69").toDouble()
            longitude = System.getProperty("start.lng", "44.83").toDouble()
            accuracy = 10f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        println("device location: ${location.latitude}, ${location.longitude}")

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        settle(activity)
        // first launch: the intro settings, then the privacy sheet
        for (id in intArrayOf(R.id.open_settings_next, R.id.privacy_confirm)) {
            val button = activity.findViewById<View>(id)
            if (button != null && button.isShown) {
                println("tap: " + activity.resources.getResourceEntryName(id))
                button.performClick()
                settle(activity)
            }
        }

        val texts = screenTexts(activity)
        println("---- on screen ----")
        texts.forEach { println(it) }
        val out = File("target/start-screen.png")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + out.absolutePath)
        assertTrue("nothing on screen", texts.isNotEmpty())
    }

    /** Runs the looper (its clock too) until the screen's texts stay the same for a while and nothing loads. */
    private fun settle(activity: Activity, quietMs: Long = 3000, maxMs: Long = 40000) {
        val start = System.currentTimeMillis()
        var last: List<String>? = null
        var since = start
        while (System.currentTimeMillis() - start < maxMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val now = screenTexts(activity)
            if (now != last) {
                last = now
                since = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - since > quietMs && !loading(activity.window.decorView)) return
        }
    }

    /** Whether a progress bar shows on screen. */
    private fun loading(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(Rect()) &&
        (view is ProgressBar || view is ViewGroup && (0 until view.childCount).any { loading(view.getChildAt(it)) })

    /** Each text view that shows on screen, as "id: text". */
    private fun screenTexts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
            if (view is TextView && view.text.isNotBlank()) {
                val name = if (view.id == View.NO_ID) "text" else runCatching { activity.resources.getResourceEntryName(view.id) }.getOrDefault("text")
                out.add(name + ": " + view.text.toString().replace('\n', ' '))
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
