/*
 * Saves the 12- or 24-hour choice through SettingsPreference and checks how
 * OneHourFormat.timeForSun then prints one evening timestamp.
 */
package com.telrira.weatherapp.preferencies

import com.telrira.weatherapp.utils.format.OneHourFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsPreferenceTest {

    @Test
    fun timeFormatSavedInSettingsShowsOnThePages() {
        val context = RuntimeEnvironment.getApplication()
        // As SettingsFragment's 12 and 24 clicks save them, each from its own SettingsPreference.
        SettingsPreference(context).run { save12Checked(true); save24Checked(false) }
        // With 12-hour on, 18:45 comes back as 06:45, and the expected text has no AM or PM
        // marker.
        assertEquals("06:45", OneHourFormat.timeForSun("2026-12-17T18:45:00", context))
        SettingsPreference(context).run { save24Checked(true); save12Checked(false) }
        assertEquals("18:45", OneHourFormat.timeForSun("2026-12-17T18:45:00", context))
    }
}
