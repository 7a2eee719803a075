/*
 * Mirrors the settings preference onto a settings screen's checked text views, one pair per
 * option: language, hour format, temperature unit and distance unit. Each true flag checks its own
 * view and unchecks its partner.
 */
package com.telrira.weatherapp.utils.settings_checked

import android.view.View

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.telrira.weatherapp.R
import com.telrira.weatherapp.preferencies.SettingsPreference

class SettingsTools() {

    companion object {
        /**
         * The view must hold all eight ids looked up below, since each lookup result is used
         * without a null check.
         */
        fun setChecked(view: View, preference: SettingsPreference) {
            if (preference.enChecked) {
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka).setChecked(false)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_en).setChecked(true)
            }
            // Blocks run in order, so when both flags of a pair are true the later one wins. For
            // example, with enChecked and kaChecked both true, settings_ka ends checked.
            if (preference.kaChecked) {
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_en).setChecked(false)
            }
            // If neither flag of a pair is true, that pair's views keep whatever checked state
            // they already had.
            if (preference.get12Checked()){
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_12).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_24).setChecked(false)
            }
            if (preference.get24Checked()){
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_24).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_12).setChecked(false)
            }
            if (preference.cChecked){
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_c).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_f).setChecked(false)
            }
            if (preference.fChecked){
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_f).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_c).setChecked(false)
            }
            if (preference.kmChecked){
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).setChecked(false)
            }
            if (preference.mlChecked){
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).setChecked(true)
                view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).setChecked(false)
            }
        }
    }

}
