/*
 * Applies language-specific typefaces to the text views of an already inflated weather screen. The
 * single entry point, setFonts, loads the font resources through the context, then asks
 * LanguageUtils for the current language code and picks a branch. The "ka" branch uses the
 * Helvetica Neue Geo fonts and the "en" branch uses the Ubuntu family, across the same set of view
 * ids. Both branches follow one scheme: headings get the bold face, labels get the regular or
 * roman face, and measured values get the light face.
 */
package com.telrira.weatherapp.fonts

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.telrira.weatherapp.R
import com.telrira.weatherapp.utils.language.LanguageUtils

/**
 * Holds only a companion object, so setFonts is called statically on the class and no instance or
 * state is kept between calls.
 */
class WeatherFonts {
    companion object {
        /**
         * Expects view to be the root that contains every id used below. Each lookup result is
         * dereferenced at once, so an id missing from the hierarchy makes the call throw a
         * NullPointerException instead of being skipped. Fonts are fetched anew on every call.
         */
        fun setFonts(view: View, context: Context){
            // The three Ubuntu weights are used only by the "en" branch, with bold for titles,
            // light for values and regular for labels.
            val ubuntuBold = ResourcesCompat.getFont(context, R.font.ubuntu_bold)
            val ubuntuLight = ResourcesCompat.getFont(context, R.font.ubuntulight)
            val ubuntuRegular = ResourcesCompat.getFont(context, R.font.ubunturegular)

            // The city name gets the bold Geo caps face before the language check, whatever the
            // language. For a language code that matches neither branch, this is the only view
            // whose typeface changes; "en" overwrites it with Ubuntu bold.
            val helvetica_neuegeocaps_75bold = ResourcesCompat.getFont(context, R.font.helvetica_neuegeocaps_75bold)
            view.findViewById<AppCompatTextView>(R.id.current_city_name).typeface =
                helvetica_neuegeocaps_75bold

            // The light and roman Geo weights act as the value and label faces for Georgian text,
            // matching the light and regular roles of the Ubuntu fonts.
            val helvetica_neueltgeow82_45light = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_45light)
            val helvetica_neueltgeow82_55roman = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

            // The when has no else branch, so any code other than exactly "ka" or "en" leaves
            // every view except the city name with its current typeface. A new view must be added
            // to both branches to be styled in both languages.
            when (LanguageUtils.getLanguage(context)) {
                "ka" -> {
                    // The Georgian branch keeps the bold caps face for the city name. The cell
                    // text uses Ubuntu bold even here, so that view looks the same in both
                    // languages.
                    view.findViewById<AppCompatTextView>(R.id.current_city_name).typeface =
                        helvetica_neuegeocaps_75bold
                    view.findViewById<AppCompatTextView>(R.id.current_city_date).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).typeface =
                        ubuntuBold
                    view.findViewById<AppCompatTextView>(R.id.wind_speed_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.precipitation_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.precipitation_desc).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.week_day).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.day).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.night).typeface =
                        helvetica_neueltgeow82_55roman
                    // The toolbar name uses the same caps face as the main city name, so both
                    // headings match. The toolbar cell uses Ubuntu bold, as in the English branch.
                    view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).typeface =
                            helvetica_neuegeocaps_75bold
                view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).typeface =
                            ubuntuBold
                    view.findViewById<AppCompatTextView>(R.id.current_city_description).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.tool_bar_desc).typeface =
                        helvetica_neueltgeow82_55roman
                    // In the scrolling detail rows, each *_text label takes the roman weight and
                    // its paired value view takes the light weight. For example,
                    // scroll_humidity_text gets roman and scroll_humidity gets light.
                    view.findViewById<AppCompatTextView>(R.id.scroll_wind_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.scroll_humidity_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunrise_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunset_text).typeface =
                        helvetica_neueltgeow82_55roman
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.scroll_humidity).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).typeface =
                        helvetica_neueltgeow82_45light
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunset).typeface =
                        helvetica_neueltgeow82_45light
                }
                "en" -> {
                    // The English branch sets the same ids as the Georgian branch, though in a
                    // different order, and swaps in the Ubuntu fonts. The order does not matter,
                    // because each assignment targets a distinct view.
                    view.findViewById<AppCompatTextView>(R.id.tool_bar_cell).typeface =
                        ubuntuBold
                    view.findViewById<AppCompatTextView>(R.id.tool_bar_cityname).typeface =
                            ubuntuBold
                    view.findViewById<AppCompatTextView>(R.id.current_city_name).typeface =
                        ubuntuBold
                    view.findViewById<AppCompatTextView>(R.id.current_city_date).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.current_city_text_cell).typeface =
                        ubuntuBold
                    view.findViewById<AppCompatTextView>(R.id.wind_speed_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.wind_speed_text_km).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.precipitation_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.precipitation_desc).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.week_day).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.day).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.night).typeface =
                        ubuntuRegular
                    // The same label and value split as the Georgian scroll rows, using
                    // ubuntuRegular for labels and ubuntuLight for values. For example,
                    // scroll_sunset_text gets regular and scroll_sunset gets light.
                    view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_speed).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.scroll_precipitation_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.scroll_wind_speed).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.scroll_wind_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.scroll_visibility).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.scroll_humidity_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.scroll_humidity).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunrise_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunrize).typeface =
                        ubuntuLight
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunset_text).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.scroll_sunset).typeface =
                        ubuntuLight
                    // The descriptions use the regular weight, which matches the roman face that
                    // the Georgian branch gives them.
                    view.findViewById<AppCompatTextView>(R.id.current_city_description).typeface =
                        ubuntuRegular
                    view.findViewById<AppCompatTextView>(R.id.tool_bar_desc).typeface =
                        ubuntuRegular

                }
            }
        }
    }
}
