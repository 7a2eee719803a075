/*
 * Stores the user's settings choices in a private preferences file named "settings pref", with a
 * save function and a reader for each key. Every save puts one value through the single Editor
 * made at construction and calls apply, so later reads see the change at once while the disk write
 * happens in the background. Readers query the same preferences object and fall back to a fixed
 * default when a key was never written. Language, time-format, distance and temperature options
 * are each kept as separate booleans, so callers must keep the paired flags consistent themselves.
 */
package com.telrira.weatherapp.preferencies

import android.content.Context

class SettingsPreference (context: Context) {

    val PREF_NAME = "settings pref"
    val setPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * The editor is fetched once and reused by every save below; each save applies only the value
     * it just put.
     */
    val editor = setPref.edit()
    /**
     * KEY and the checked-key fields declared var can be reassigned, which would point later saves
     * and reads at a different key name.
     */
    var KEY: String = "language"
    var CHECKED_KA_KEY: String = "checked_ka"
    var CHECKED_EN_KEY: String = "checked_en"
    var CHECKED_12 = "checked_12"
    var CHECKED_24 = "checked_24"
    val CHECKED_ML = "checked_ml"
    val CHECKED_KM = "checked_km"
    val CHECKED_C = "checked_c"
    val CHECKED_F = "checked_f"
    val FIRST_OPENED = "firstOpened"
    val CHANGED_LANGUAGE = "changed_language"


    fun noInternetFirstOpened(value: Boolean) {
        editor.putBoolean("NO_INTERNET_FIRST_OPEN", value)
        editor.apply()
    }

    /**
     * Read as a property; the function with the same name just above writes this flag.
     */
    val noInternetFirstOpened: Boolean get() {
        return setPref.getBoolean("NO_INTERNET_FIRST_OPEN", false)
    }

    fun noInternetSecondOpened(value: Boolean) {
        editor.putBoolean("NO_INTERNET_SECOND_OPEN", value)
        editor.apply()
    }

    val noInternetSecondOpened: Boolean get() {
        return setPref.getBoolean("NO_INTERNET_SECOND_OPEN", false)
    }


    fun saveSecondDenied(value: Boolean) {
        editor.putBoolean("SECOND_DENIED", value)
        editor.apply()
    }

    val secondDenied: Boolean get() {
        return setPref.getBoolean("SECOND_DENIED", false)
    }


    fun saveFirstOpenedApp(value: Boolean) {
        editor.putBoolean(FIRST_OPENED, value)
        editor.apply()
    }

    /**
     * Defaults to true, unlike the other flags, so a fresh install reads as first opened until
     * saveFirstOpenedApp(false) is stored.
     */
    val firstOpenedApp: Boolean get() {
        return setPref.getBoolean(FIRST_OPENED, true)
    }


    /**
     * Stored as an Int under the key "language", so a read before any save returns 0.
     */
    fun saveChangedLanguage(value: Int) {
        editor.putInt(KEY, value)
        editor.apply()
    }

    val changedLangauge: Int get() {
        return setPref.getInt(KEY, 0)
    }

    fun saveChangedLanguageFromSettings(value: Boolean) {
        editor.putBoolean(CHANGED_LANGUAGE, value)
        editor.apply()
    }

    val changedLangaugeFromSettings: Boolean get() {
        return setPref.getBoolean(CHANGED_LANGUAGE, false)
    }

    fun saveKaChecked(value: Boolean) {
        editor.putBoolean(CHECKED_KA_KEY, value)
        editor.apply()
    }

    val kaChecked: Boolean get() {
        return setPref.getBoolean(CHECKED_KA_KEY, false)
    }


    fun saveEnChecked(value: Boolean) {
        editor.putBoolean(CHECKED_EN_KEY, value)
        editor.apply()
    }

    val enChecked: Boolean get() {
        return setPref.getBoolean(CHECKED_EN_KEY, false)
    }

    fun save12Checked(value: Boolean) {
        editor.putBoolean(CHECKED_12, value)
        editor.apply()
    }

    fun get12Checked(): Boolean {
        return setPref.getBoolean(CHECKED_12, false)
    }

    fun save24Checked(value: Boolean) {
        editor.putBoolean(CHECKED_24, value)
        editor.apply()
    }

    fun get24Checked(): Boolean {
        return setPref.getBoolean(CHECKED_24, false)
    }


    fun saveMlChecked(value: Boolean) {
        editor.putBoolean(CHECKED_ML, value)
        editor.apply()
    }

    val mlChecked: Boolean get() {
        return setPref.getBoolean(CHECKED_ML, false)
    }

    fun saveKmChecked(value: Boolean) {
        editor.putBoolean(CHECKED_KM, value)
        editor.apply()
    }

    val kmChecked: Boolean get() {
        return setPref.getBoolean(CHECKED_KM, false)
    }


    fun saveCChecked(value: Boolean) {
        editor.putBoolean(CHECKED_C, value)
        editor.apply()
    }

    val cChecked: Boolean get() {
        return setPref.getBoolean(CHECKED_C, false)
    }

    fun saveFChecked(value: Boolean) {
        editor.putBoolean(CHECKED_F, value)
        editor.apply()
    }

    val fChecked: Boolean get() {
        return setPref.getBoolean(CHECKED_F, false)
    }
}
