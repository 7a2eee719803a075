/*
 * Checks under Robolectric that saving a language code and then wrapping the application context
 * with the saved code makes string resources resolve in that language: Georgian for "ka" and
 * English for "en".
 */
package com.telrira.weatherapp.utils.language

import com.telrira.weatherapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageUtilsTest {

    /** What BaseActivity.attachBaseContext does with the language the settings saved. */
    private fun contextAfterChoosing(language: String) = RuntimeEnvironment.getApplication().let {
        LanguageUtils.saveLanguage(it, language)
        // The language is read back through getLanguage instead of passing the argument straight
        // to wrap, so the save-then-load round trip is covered as well.
        LanguageUtils.wrap(it, LanguageUtils.getLanguage(it))
    }

    @Test
    fun wrapGivesGeorgianForKaAndEnglishForEn() {
        assertEquals("დღე", contextAfterChoosing("ka").getString(R.string.day))
        assertEquals("Day", contextAfterChoosing("en").getString(R.string.day))
    }
}
