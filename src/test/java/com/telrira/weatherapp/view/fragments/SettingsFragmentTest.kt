/*
 * Opens SettingsFragment in FragmentHost and checks what unit and language clicks lead to: saved
 * preferences, EventBusChecked events, widget update broadcasts, and the "recreate" and "back"
 * calls on the host. The test object registers on the default EventBus in setUp and unregisters in
 * tearDown. onChecked therefore only collects events posted during its own test into events.
 */
package com.telrira.weatherapp.view.fragments

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.events.EventBusChecked
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.widget.WeatherWidget2x1
import com.telrira.weatherapp.widget.WeatherWidget2x2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by onChecked in posting order.
     */
    private val events = mutableListOf<EventBusChecked>()

    @Subscribe
    fun onChecked(event: EventBusChecked) { events += event }

    @Before
    fun setUp() { TestSupport.startServer(); EventBus.getDefault().register(this) }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    private fun open(host: FragmentHost) = host.show(SettingsFragment.getSettingsInstance()).requireView()

    @Test
    fun fahrenheitIsSavedPostedAndSentToTheEnabledWidgetsOnly() {
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        // Two widgets are bound, ids 1 (2x1) and 2 (2x2). Only 2x1 is marked as enabled on the
        // home screen next.
        shadowOf(AppWidgetManager.getInstance(host)).bindAppWidgetId(1, ComponentName(app, WeatherWidget2x1::class.java))
        shadowOf(AppWidgetManager.getInstance(host)).bindAppWidgetId(2, ComponentName(app, WeatherWidget2x2::class.java))
        SharedPreference(app).enabledOnHomeScreen2x1(true)
        // Starts from Celsius, so clicking F is a real change.
        SettingsPreference(app).saveCChecked(true)
        val v = open(host)

        v.findViewById<View>(R.id.settings_f).performClick()
        assertTrue(SettingsPreference(app).fChecked)
        assertFalse(SettingsPreference(app).cChecked)
        // Exactly one event, "F", for the single click.
        assertEquals(listOf(EventBusChecked("F")), events)
        val sent = shadowOf(app).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        // Only the enabled 2x1 widget receives an update broadcast, and it carries id 1 alone.
        assertEquals(listOf(WeatherWidget2x1::class.java.name), sent.map { it.component!!.className })
        assertEquals(listOf(1), sent.single().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.toList())
    }

    @Test
    fun languageChangeRecreatesOnTheNextBackOnly() {
        SettingsPreference(app).saveChangedLanguage(1) // as the intro leaves it after a language click
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        open(host)
        // Without a language click in this open, back records only "back".
        host.onBackPressed()
        assertEquals(listOf("back"), host.calls)

        host.calls.clear()
        // Clicking Georgian saves "ka" at once. recreate is recorded only when back is pressed.
        open(host).findViewById<View>(R.id.settings_ka).performClick()
        assertEquals("ka", LanguageUtils.getLanguage(host))
        host.onBackPressed()
        assertEquals(listOf("recreate", "back"), host.calls)

        val georgian = Robolectric.buildActivity(FragmentHost::class.java).setup().get() // as recreate() makes it
        val v = open(georgian)
        // The title comes out in Georgian on a host built after "ka" was saved.
        assertEquals("პარამეტრები", v.findViewById<TextView>(R.id.settings_text).text.toString())
        v.findViewById<View>(R.id.settings_en).performClick()
        v.findViewById<View>(R.id.settings_back_btn).performClick()
        // The settings back button follows the same path as the system back: recreate first, then
        // back.
        assertEquals(listOf("recreate", "back"), georgian.calls)

        georgian.calls.clear()
        // A later open with no language click records only "back", so the earlier change does not
        // carry over.
        open(georgian).findViewById<View>(R.id.settings_back_btn).performClick()
        assertEquals(listOf("back"), georgian.calls)
    }
}
