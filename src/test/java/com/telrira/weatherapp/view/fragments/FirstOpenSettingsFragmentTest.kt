/*
 * Opens FirstOpenSettingsFragment in FragmentHost under a chosen default locale. It checks the
 * preferences the fragment writes when it opens and when options are clicked, the privacy sheet
 * that next shows and confirm hides, and how the language follows the device locale.
 * Locale.setDefault is JVM-wide, so the locale captured when the test instance is created is
 * restored after each test.
 */
package com.telrira.weatherapp.view.fragments

import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.language.LanguageUtils
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstOpenSettingsFragmentTest {
    /**
     * JUnit builds a new instance per test, so this holds the locale from before that test's
     * setDefault.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun open(): Pair<FragmentHost, View> {
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        return host to host.show(FirstOpenSettingsFragment.getInstance()).requireView()
    }

    @Test
    fun introSavesDefaultsAndChoicesAndConfirmOfThePrivacySheetMovesOn() {
        Locale.setDefault(Locale.ENGLISH)
        val (host, v) = open()
        val pref = SettingsPreference(host)
        // Under an English locale, the defaults saved on open are English, km, Celsius and
        // 24-hour.
        assertTrue(pref.enChecked && pref.kmChecked && pref.cChecked && pref.get24Checked())
        assertFalse(pref.kaChecked || pref.mlChecked || pref.fChecked || pref.get12Checked())
        assertTrue(v.findViewById<CheckedTextView>(R.id.open_settings_en).isChecked)

        // Clicking F, 12 and ml switches each pair: Celsius, 24-hour and km are each turned off.
        listOf(R.id.open_settings_f, R.id.open_settings_12, R.id.open_settings_ml).forEach { v.findViewById<View>(it).performClick() }
        assertTrue(pref.fChecked && pref.get12Checked() && pref.mlChecked)
        assertFalse(pref.cChecked || pref.get24Checked() || pref.kmChecked)

        val sheet = v.findViewById<View>(R.id.privacy_for_background_id)
        assertEquals(View.GONE, sheet.visibility)
        v.findViewById<View>(R.id.open_settings_next).performClick()
        assertEquals(View.VISIBLE, sheet.visibility)
        // Next only shows the sheet; the host's listener is not called until confirm.
        assertTrue(host.calls.isEmpty())
        v.findViewById<View>(R.id.privacy_confirm).performClick()
        // Lets posted or delayed main-looper work run before checking that the sheet is hidden and
        // the listener was called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(listOf("next"), host.calls)
    }

    @Test
    fun georgianDeviceStartsInGeorgianAndEnglishClickSwitchesBack() {
        Locale.setDefault(Locale("ka"))
        val (host, v) = open()
        val pref = SettingsPreference(host)
        // A "ka" locale selects Georgian, saves "ka" as the language, and shows the labels in
        // Georgian.
        assertTrue(pref.kaChecked && !pref.enChecked)
        assertEquals("ka", LanguageUtils.getLanguage(host))
        assertEquals("ტემპერატურა", v.findViewById<TextView>(R.id.open_settings_temp).text.toString())

        // Clicking English switches the saved language and the shown labels in the same open
        // fragment.
        v.findViewById<View>(R.id.open_settings_en).performClick()
        assertTrue(pref.enChecked && !pref.kaChecked)
        assertEquals("en", LanguageUtils.getLanguage(host))
        assertEquals("Temperature", v.findViewById<TextView>(R.id.open_settings_temp).text.toString())
    }
}
