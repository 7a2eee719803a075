/*
 * Maps an English weather condition name to a string resource and writes that text into two text
 * views found inside the given view. The single companion function trims and uppercases the input,
 * then compares it in turn against every known condition name with an independent if and
 * full-string equality. Because all the condition names are distinct, at most one branch fires for
 * a given input. A matching branch looks up its R.string entry through the context and sets it
 * first on current_city_description and then on tool_bar_desc. A name that matches no branch
 * leaves both views as they were, and nothing is stored between calls.
 */
package com.telrira.weatherapp.helper.setdesc

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.telrira.weatherapp.R
import java.util.Locale

/**
 * Has no fields or instance members, so it only owns the companion object and carries no state.
 */
class WeatherDesc {

    /**
     * Callers use WeatherDesc.setWeatherDescDifferentLanguage without creating an instance. The
     * function reads only its arguments and the resources reached through the context.
     */
    companion object{
        //sets the localized weather description on both description text views
        fun setWeatherDescDifferentLanguage(context: Context?, view: View, weatherName:String){
            //region setDescription
            //region Fair
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Fair".trim().uppercase(Locale.getDefault())) {
                // Worked match: input " fair" trims to "fair" and uppercases to "FAIR", which
                // equals the uppercased constant, so FAIR is shown. The view must contain both
                // ids, because findViewById returns null otherwise and the setText call on it
                // throws. With a null context, the safe calls yield null and setText receives null
                // in place of a string.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.FAIR))
                // Puts the same resource into the toolbar label so both views always show
                // identical text. The string is fetched a second time rather than reused.
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.FAIR))
            }
            //endregion
            //region clear sky
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Clear sky".trim().uppercase(Locale.getDefault())) {
                // Only surrounding whitespace is removed. "clear  sky" with two inner spaces
                // uppercases to "CLEAR  SKY", which differs from "CLEAR SKY", so this branch is
                // skipped.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.CLEAR_SKY))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.CLEAR_SKY))
            }
            //endregion
            //region partly cloudy
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Partly cloudy".trim().uppercase(Locale.getDefault())) {
                // "PARTLY CLOUDY", "partly cloudy" and "Partly Cloudy" all uppercase to one value
                // and land here. Case never affects the match, and the same Locale.getDefault()
                // mapping is applied to both sides of the comparison.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.PARTLY_CLOUDY))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.PARTLY_CLOUDY))
            }
            //endregion
            //region fog
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Fog".trim().uppercase(Locale.getDefault())) {
                // Equality covers the whole string, so "fog" lands here, but "Fog patches" equals
                // no constant and leaves the views unchanged.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.FOG))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.FOG))
            }
            //endregion
            //region cloudy
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Cloudy".trim().uppercase(Locale.getDefault())) {
                // "Partly cloudy" does not reach this branch: "PARTLY CLOUDY" is not equal to
                // "CLOUDY", and containment is never tested.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.CLOUDY))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.CLOUDY))
            }
            //endregion
            //region Light rain showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light rain showers".trim().uppercase(Locale.getDefault())) {
                // Every if after a match is still evaluated. The later "Light rain" test compares
                // "LIGHT RAIN SHOWERS" with "LIGHT RAIN", fails, and so the text set here stays.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_RAIN_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_RAIN_SHOWERS))
            }
            //endregion
            //region light rain
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light rain".trim().uppercase(Locale.getDefault())) {
                // Only the exact name reaches this branch. "Light rain and thunder" further down
                // is its own key and is not caught here, even though it starts with the same
                // words.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_RAIN))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_RAIN))
            }
            //endregion
            //region light sleet
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light sleet".trim().uppercase(Locale.getDefault())) {
                // The text comes from the app resources rather than from weatherName. The
                // displayed language therefore follows the resource configuration of the context,
                // whatever the language of the input name.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SLEET))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SLEET))
            }
            //endregion
            //region sleet
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Sleet".trim().uppercase(Locale.getDefault())) {
                // A bare "Sleet" lands here. " sleet " with spaces on both sides also does, since
                // trim gives "sleet" and uppercase gives "SLEET".
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SLEET))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SLEET))
            }
            //endregion
            //region heavy sleet
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy sleet".trim().uppercase(Locale.getDefault())) {
                // An empty or blank weatherName trims to an empty string and equals none of the
                // constants, so neither this branch nor any other changes the views.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET))
            }
            //endregion
            //region light snow
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light snow".trim().uppercase(Locale.getDefault())) {
                // "Light snow showers" and "Light snow and thunder" are longer strings, so they
                // fail this comparison and fall to their own branches below.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW))
            }
            //endregion
            //region snow
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Snow".trim().uppercase(Locale.getDefault())) {
                // "snow" uppercases to "SNOW" and lands here. "Snow showers" and "Heavy snow" are
                // separate keys, so an input carrying an intensity or a showers word never sets
                // this text.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SNOW))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SNOW))
            }
            //endregion
            //region heavy snow
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy snow".trim().uppercase(Locale.getDefault())) {
                // "HEAVY SNOW" is compared in full, so "Heavy snow showers" reaches only its own
                // branch further down and not this one.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW))
            }
            //endregion
            //region rain showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Rain showers".trim().uppercase(Locale.getDefault())) {
                // Bare "Rain showers" sets RAIN_SHOWERS. The light and heavy variants sit in
                // separate ifs and never fall back to this text.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.RAIN_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.RAIN_SHOWERS))
            }
            //endregion
            //region heavy rain showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy rain showers".trim().uppercase(Locale.getDefault())) {
                // "heavy rain showers" uppercases to "HEAVY RAIN SHOWERS" and lands here. The ifs
                // above it for other names are still checked first, and each of them fails.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN_SHOWERS))
            }
            //endregion
            //region rain
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Rain".trim().uppercase(Locale.getDefault())) {
                // Plain "Rain" lands here. It is also the only branch reached by a string whose
                // trimmed, uppercased form is exactly "RAIN", such as "  rain".
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.RAIN))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.RAIN))
            }
            //endregion
            //region heavy rain
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy rain".trim().uppercase(Locale.getDefault())) {
                // "Heavy rain" is a separate key from "Heavy rain showers" and "Heavy rain and
                // thunder". Each of these longer names fails this equality test.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN))
            }
            //endregion
            //region light sleet showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light sleet showers".trim().uppercase(Locale.getDefault())) {
                // Reached only by the three-word name. "Light sleet" alone matched an earlier
                // branch, and that earlier branch does not fire for this longer input.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LiGHT_SLEET_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LiGHT_SLEET_SHOWERS))
            }
            //endregion
            //region sleet showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Sleet showers".trim().uppercase(Locale.getDefault())) {
                // "sleet showers" uppercases to "SLEET SHOWERS" and matches here. The plain
                // "Sleet" branch above compares "SLEET SHOWERS" with "SLEET" and fails.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SLEET_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SLEET_SHOWERS))
            }
            //endregion
            //region heavy sleet showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy sleet showers".trim().uppercase(Locale.getDefault())) {
                // Input "Heavy Sleet Showers" in mixed case still lands here, because the
                // comparison is done after uppercasing both sides.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET_SHOWERS))
            }
            //endregion
            //region light snow showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light snow showers".trim().uppercase(Locale.getDefault())) {
                // "LIGHT SNOW SHOWERS" matches only this constant. The shorter "Light snow" branch
                // and the longer "…and thunder" branch both fail on length.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW_SHOWERS))
            }
            //endregion
            //region snow showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Snow showers".trim().uppercase(Locale.getDefault())) {
                // Bare "Snow showers" sets SNOW_SHOWERS in both views. The views of a previous
                // call keep their old text when a later call matches nothing.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SNOW_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SNOW_SHOWERS))
            }
            //endregion
            //region heavy snow showers
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy snow showers".trim().uppercase(Locale.getDefault())) {
                // "Heavy snow showers" lands here and nowhere else. No branch reacts to only part
                // of a name, so the longer thunder variant below is unaffected.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW_SHOWERS))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW_SHOWERS))
            }
            //endregion
            //region light rain showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light rain showers and thunder".trim().uppercase(Locale.getDefault())) {
                // The first of the thunder variants. "Light rain showers and thunder" must match
                // in full, so "Light rain showers" alone does not reach this branch.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_RAIN_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_RAIN_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region rain showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Rain showers and thunder".trim().uppercase(Locale.getDefault())) {
                // "rain showers and thunder" uppercases to "RAIN SHOWERS AND THUNDER" and lands
                // here. The shorter "Rain showers" constant differs and does not match.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.RAIN_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.RAIN_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region heavy rain showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy rain showers and thunder".trim().uppercase(Locale.getDefault())) {
                // Reached by "Heavy rain showers and thunder" after trimming. Extra words after
                // "thunder" would make the input match no branch at all.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region light sleet showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light sleet showers and thunder".trim().uppercase(Locale.getDefault())) {
                // "Light sleet showers and thunder" sets LIGHT_SLEET_SHOWERS_AND_THUNDER. The
                // plain "Light sleet showers" branch above fails for this input because the
                // lengths differ.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SLEET_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SLEET_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region sleet showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Sleet showers and thunder".trim().uppercase(Locale.getDefault())) {
                // "Sleet showers and thunder" lands here. A leading intensity word such as "Light"
                // or "Heavy" sends the input to the neighbouring branches instead.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SLEET_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SLEET_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region heavy sleet showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy sleet showers and thunder".trim().uppercase(Locale.getDefault())) {
                // "HEAVY SLEET SHOWERS AND THUNDER" matches only this constant. All the earlier
                // ifs have already been checked and failed by the time this one runs.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region light snow showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light snow showers and thunder".trim().uppercase(Locale.getDefault())) {
                // "light snow showers and thunder" in any case lands here and sets the
                // LIGHT_SNOW_SHOWERS_AND_THUNDER string.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region snow showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Snow showers and thunder".trim().uppercase(Locale.getDefault())) {
                // The middle-intensity snow-and-thunder showers case. It is reached only when no
                // intensity word precedes "Snow".
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SNOW_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SNOW_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region heavy snow showers and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy snow showers and thunder".trim().uppercase(Locale.getDefault())) {
                // "Heavy snow showers and thunder" sets HEAVY_SNOW_SHOWERS_AND_THUNDER. The
                // remaining ifs after this one compare against names without "showers" and fail
                // for this input.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW_SHOWERS_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW_SHOWERS_AND_THUNDER))
            }
            //endregion
            //region light rain and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light rain and thunder".trim().uppercase(Locale.getDefault())) {
                // This starts the names without "showers". "Light rain and thunder" equals only
                // this constant, and "Light rain showers and thunder" was handled by its own
                // branch above.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_RIAN_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_RIAN_AND_THUNDER))
            }
            //endregion
            //region rain and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Rain and thunder".trim().uppercase(Locale.getDefault())) {
                // "rain and thunder" uppercases to "RAIN AND THUNDER" and matches here. The "Rain"
                // branch above fails for this input because equality is on the full string.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.RAIN_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.RAIN_AND_THUNDER))
            }
            //endregion
            //region heavy rain and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy rain and thunder".trim().uppercase(Locale.getDefault())) {
                // "Heavy rain and thunder" lands here. "Heavy rain showers and thunder" contains
                // the extra word "showers", so it does not match this constant.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_RAIN_AND_THUNDER))
            }
            //endregion
            //region light sleet and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light sleet and thunder".trim().uppercase(Locale.getDefault())) {
                // Reached only by "Light sleet and thunder" after trim and uppercase. Sets
                // LIGHT_SLEET_AND_THUNDER on both views.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SLEET_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SLEET_AND_THUNDER))
            }
            //endregion
            //region sleet and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Sleet and thunder".trim().uppercase(Locale.getDefault())) {
                // "SLEET AND THUNDER" matches here. The plain "Sleet" branch and "Sleet showers
                // and thunder" branch both fail for this exact input.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SLEET_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SLEET_AND_THUNDER))
            }
            //endregion
            //region heavy sleet and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy sleet and thunder".trim().uppercase(Locale.getDefault())) {
                // "heavy sleet and thunder" lands here and writes the string resource referenced
                // on this line to both views.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET_AND_ThUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SLEET_AND_ThUNDER))
            }
            //endregion
            //region light snow and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Light snow and thunder".trim().uppercase(Locale.getDefault())) {
                // "Light snow and thunder" matches only this constant. The "Light snow" branch
                // compares against a shorter string and fails.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.LIGHT_SNOW_AND_THUNDER))
            }
            //endregion
            //region snow and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Snow and thunder".trim().uppercase(Locale.getDefault())) {
                // Plain "Snow and thunder" lands here. Adding "showers" would send the input to
                // the earlier branch for snow showers and thunder instead.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.SNOW_AND_THUNDER))
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.SNOW_AND_THUNDER))
            }
            //endregion
            //region heavy snow and thunder
            if(weatherName.trim().uppercase(Locale.getDefault()) == "Heavy snow and thunder".trim().uppercase(Locale.getDefault())) {
                // This is the last comparison. "Heavy snow and thunder" matches here, and any
                // input that failed every test leaves the views exactly as they were before the
                // call.
                view.findViewById<AppCompatTextView>(R.id.current_city_description)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW_AND_THUNDER))
                // This is the final write of the function. Once it returns, both views hold the
                // text of the single matching branch, or their previous text if nothing matched.
                view.findViewById<AppCompatTextView>(R.id.tool_bar_desc)
                    .setText(context?.resources?.getString(R.string.HEAVY_SNOW_AND_THUNDER))
            }
            //endregion
            //endregion
        }

    }
}
