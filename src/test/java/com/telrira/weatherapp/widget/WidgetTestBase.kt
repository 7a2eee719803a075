package com.telrira.weatherapp.widget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.preferencies.SettingsPreference
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the widget tests share: the stand-in server, °C, the home screen's widgets and alarms, a fresh database after each test. */
abstract class WidgetTestBase {
    protected val app = RuntimeEnvironment.getApplication()
    protected val widgets = shadowOf(AppWidgetManager.getInstance(app))
    protected val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            TestSupport.startServer()
        }
    }

    @Before
    fun celsius() = SettingsPreference(app).saveCChecked(true)

    @After
    fun tearDown() = CitySearchDatabase.destroyDb()

    /** The text of [view] on widget [id]. */
    protected fun text(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()
}
