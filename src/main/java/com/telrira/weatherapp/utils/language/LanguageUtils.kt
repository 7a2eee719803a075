package com.telrira.weatherapp.utils.language

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's language, "ka" or "en". It is kept in its own preferences file, because key "language"
 * in "settings pref" holds the changed-language flag.
 */
object LanguageUtils {

    private const val PREF_NAME = "language pref"
    private const val KEY = "language"

    /** English until a language has been saved. */
    fun getLanguage(context: Context?): String {
        return context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)?.getString(KEY, "en") ?: "en"
    }

    fun saveLanguage(context: Context?, language: String) {
        context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)?.edit()?.putString(KEY, language)?.apply()
    }

    /**
     * A context whose resources are those of the given language, so strings come from values-ka
     * for "ka" and from values for "en".
     */
    fun wrap(context: Context, language: String): ContextWrapper {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(language))
        return ContextWrapper(context.createConfigurationContext(config))
    }
}
