package com.telrira.weatherapp.widget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.telrira.weatherapp.NoCrashes
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.preferencies.SettingsPreference
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the widget tests share: the stand-in server, °C, the home screen's widgets and alarms, a fresh database after each test, no crash. */
abstract class WidgetTestBase {
    protected val app = RuntimeEnvironment.getApplication()
    protected val widgets = shadowOf(AppWidgetManager.getInstance(app))
    protected val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    protected val location = shadowOf(app.getSystemService(LocationManager::class.java))
    /** A fix near Batumi, as the device's GPS gives it. */
    protected val nearBatumi = Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.62; longitude = 41.64; time = 1 }

    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            TestSupport.startServer()
        }
    }

    @get:Rule
    val noCrashes = NoCrashes()

    @Before
    fun celsius() = SettingsPreference(app).saveCChecked(true)

    @After
    fun tearDown() = CitySearchDatabase.destroyDb()

    /** Offline, runs [update] and the main looper until the app's HTTP log shows that [requests] of its requests failed. */
    protected fun offlineUntilFailed(requests: Int, update: () -> Unit) = TestSupport.withoutNetwork {
        TestSupport.withHttpLog { http ->
            update()
            TestSupport.idleUntil { http.count { it.startsWith("<-- HTTP FAILED") } >= requests }
        }
    }

    /** The text of [view] on widget [id]. */
    protected fun text(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()
}
