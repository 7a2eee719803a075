/*
 * Chooses a weather background picture for an AppCompatImageView from a weather description and an
 * icon name, and passes the chosen URL to Picasso. The icon name is only tested for whether it
 * contains the letters d, n or m. Both companion functions run the same ordered tests and the
 * first match decides the file: tests for names with d load day pictures, tests for names with
 * none of d, n or m load day, cloud or thunderstorm pictures, and the last tests load night
 * pictures. setDayImages reads the two strings from a CityOneHour, while setScrolledBackgrounds
 * takes them as arguments. Neither keeps state, and a pair that matches no test requests nothing.
 */
package com.telrira.weatherapp.utils.images

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.network.model.CityOneHour
import com.squareup.picasso.Picasso

/**
 * The class has no instance state. Both entry points live in the companion object, so callers use
 * BackgroundImages.setDayImages(...) or BackgroundImages.setScrolledBackgrounds(...) without
 * creating an instance. Calls made from different screens share nothing except the Picasso
 * instance that Picasso.with hands out.
 */
class BackgroundImages {
    /**
     * The companion declares no properties, so each function depends only on its arguments and on
     * what DeviceScreenResolution.backgroundUrl returns for the context. Calling either function
     * again for the same view simply starts a new Picasso request; nothing remembers which picture
     * was chosen last time.
     */
    companion object
    {
        // Picks a background for one hourly forecast by testing its description and icon name
        // against a fixed, ordered list and starting a single Picasso load for the first match.
        // The tests come in four groups: descriptions with a name containing d; descriptions with
        // a name free of d, n and m; a Fair-or-m test whose empty body leads to the fair_night
        // load at the end; and night tests that need n. Every matching branch returns at once, and
        // that return is what stops a later group from loading a second picture into the same
        // view.
        fun setDayImages(context: Context, oneHour: CityOneHour, image: AppCompatImageView) {
            // Computed once, before any test, and reused by every branch. Each URL is this prefix
            // followed directly by a file name with no separator added, so the value has to end
            // where a file name can begin. It is fetched even when no test matches and nothing is
            // loaded.
            val baseUrl = DeviceScreenResolution.backgroundUrl(context)

            // Compared with equals against exact literals, so a match needs the whole string with
            // the same case. For example, "rain", or "Rain" followed by a space, matches none of
            // the tests. The same literal can appear in several tests; which of those wins depends
            // on the letters in the icon name and on the order of the tests below.
            val weahterDesc = oneHour.weahterDesc
            // Copied into a local val so that, once a `!!` on it has certainly run, the compiler
            // treats it as non-null and the later contains calls in the same condition need no
            // `!!`. A null name always throws NullPointerException before any picture is
            // requested. A test whose description matches dereferences the name before loading
            // anything. If no description matches, the right-hand side of the Fair-or-m test
            // dereferences it unconditionally.
            val oneImageName = oneHour.oneImageName


            // First group: names containing d. The description is compared first, so the `!!` on
            // the name only runs for "Fair". Trace: "Fair" with a d name loads fair_day. "Fair"
            // with n but no d or m fails every test up to the Fair-or-m test, which sends it to
            // fair_night. "Fair" with none of d, n or m fails that test as well, enters the night
            // chain, matches nothing there and gets no request.
            if (weahterDesc.equals("Fair") && oneImageName!!.contains("d")) {

                // Picasso.with returns the shared Picasso instance. load builds a request for the
                // URL, and into starts the request and returns at once, so the picture appears
                // later. This method neither waits for the picture nor learns whether the download
                // failed, because no callback is passed.
                Picasso.with(context)
                    .load(baseUrl+"fair_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Without this return the method would keep testing. A "Fair" name that also
                // contains n or m would then satisfy the Fair-or-m test further down and queue
                // fair_night for the same view after fair_day, so the night picture could take its
                // place.
                return
            }

            // "Clear sky" with d loads clear_sky_day. The same description reaches clear_sky_night
            // only when the name contains n. A name containing m but not d is caught first by the
            // Fair-or-m test and gets fair_night instead. A "Clear sky" name with none of the
            // three letters matches no test at all, because the middle group has no "Clear sky"
            // test.
            if (weahterDesc.equals("Clear sky") && oneImageName!!.contains("d")) {

                // Loaded from the same prefix as every other branch; only the file name and a
                // fixed query suffix vary. Renaming an image therefore means editing every literal
                // that names it, here and in setScrolledBackgrounds, because the strings are
                // repeated rather than shared.
                Picasso.with(context)
                    .load(baseUrl+"clear_sky_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Returning here stops a "Clear sky" name that holds both d and n from also
                // passing the clear_sky_night test in the night chain. That test would otherwise
                // queue a second load into the same view.
                return
            }

            // "Partly cloudy" has only day and night pictures. With d it gets partly_cloud_day
            // here. With n and no d it reaches partly_cloud_night in the night chain. With none of
            // d, n or m it matches nothing, because no test in the middle group pairs this
            // description with such a name.
            if (weahterDesc.equals("Partly cloudy") && oneImageName!!.contains("d")) {

                // The file name says "cloud", not "cloudy", and has to match the stored file
                // exactly. Picasso requests the URL exactly as built, and no error image is set
                // here, so a wrong name gives no picture from this call.
                Picasso.with(context)
                    .load(baseUrl+"partly_cloud_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Ends the call so that the night test for "Partly cloudy", which accepts any name
                // holding n, cannot also fire for a name that contains both d and n.
                return
            }

            // "Rain showers" opens four rain descriptions ("Rain showers", "Rain", "Heavy rain
            // showers", "Heavy rain") that share one scheme. Each gets rain_day with a d name,
            // rain_day with a name free of d, n and m, and rain_night with n. For these four, only
            // the letters in the name change the picture.
            if (weahterDesc.equals("Rain showers") && oneImageName!!.contains("d")) {

                // Four descriptions in this group load this same rain_day URL. Picasso's memory
                // cache is keyed by the request, so after the first of them has loaded, the same
                // URL can usually be served again without another download.
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Leaves before the two later "Rain showers" tests. The test for names free of d,
                // n and m could not match a d name anyway. The night test could, for a name
                // holding both d and n, and it would replace rain_day with rain_night.
                return
            }
            // Exact "Rain" only. "Rain showers" was tested just above and is a different string,
            // so the order of these two tests does not change any result; equals compares whole
            // strings, not prefixes.
            if (weahterDesc.equals("Rain") && oneImageName!!.contains("d")) {

                // For "Rain" with a d name this is the only request made during the call. The
                // return below leaves nothing else to load, and the view shows rain_day once
                // Picasso delivers it.
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Without this return, a "Rain" name holding both d and m would go on to the
                // Fair-or-m test. The m part of that test matches whatever the description is, so
                // fair_night would be queued after rain_day.
                return
            }
            // "Heavy rain showers" is a different string from "Heavy rain showers and thunder".
            // The thunder form has no test for d names anywhere in this method, so a thunder
            // description paired with a d name gets no picture unless the name also holds m.
            if (weahterDesc.equals("Heavy rain showers") && oneImageName!!.contains("d")) {

                // Heavy showers load the same rain_day file as light ones. In every rain test the
                // intensity word does not select a different file; the letters in the name decide
                // between the day and night pictures.
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Returns so that a "Heavy rain showers" name holding both d and n does not also
                // reach the rain_night test for the same description in the night chain.
                return
            }
            // "Heavy rain" completes the four rain descriptions of this group. "Heavy rain and
            // thunder" is a separate string; it is tested only with names lacking d, n and m, and
            // it always gets the thunderstorm picture.
            if (weahterDesc.equals("Heavy rain") && oneImageName!!.contains("d")) {

                // This branch runs only for "Heavy rain" with a d name. With n and no d, the night
                // chain gives rain_night; with none of the three letters, the middle group gives
                // rain_day again.
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light sleet showers" is grouped with light rain: light_rain_day here, and
            // light_rain_night at night. The shorter description "Light sleet" has no day or night
            // test and is matched only when the name lacks d, n and m.
            if (weahterDesc.equals("Light sleet showers") && oneImageName!!.contains("d")) {

                // The file is the light rain picture. Sleet descriptions reuse the rain images
                // throughout both functions: the light ones get a light_rain file, and plain and
                // heavy sleet get a rain file.
                Picasso.with(context)
                    .load(baseUrl+"light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Stops a name holding d and n here; otherwise the light_rain_night test for
                // "Light sleet showers" in the night chain would also match and queue a second
                // load.
                return
            }
            // "Sleet showers" with d gets rain_day, the plain rain picture, while "Light sleet
            // showers" just above gets the lighter one. Only the first word of the description
            // separates the two cases.
            if (weahterDesc.equals("Sleet showers") && oneImageName!!.contains("d")) {

                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy sleet showers" maps like "Sleet showers": rain_day with d and rain_night with
            // n. It has no test for names free of d, n and m, because the middle group lists
            // "Heavy sleet" but not "Heavy sleet showers". Such a name therefore ends with no
            // request unless it holds m.
            if (weahterDesc.equals("Heavy sleet showers") && oneImageName!!.contains("d")) {

                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light snow showers", "Snow showers" and "Heavy snow showers" share snow_day here
            // and snow_night at night. None of them has a test for names free of d, n and m; only
            // the plain "Light snow", "Snow" and "Heavy snow" are matched there.
            if (weahterDesc.equals("Light snow showers") && oneImageName!!.contains("d")) {

                // Snow has no light picture, unlike rain. Every snow description, light or heavy,
                // loads either snow_day or snow_night.
                Picasso.with(context)
                    .load(baseUrl+"snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Snow showers" with a d name. An hour described as plain "Snow" gets snow_day only
            // if its name lacks d, n and m. With a d name it gets nothing, because the day tests
            // list only the shower forms of snow.
            if (weahterDesc.equals("Snow showers") && oneImageName!!.contains("d")) {

                Picasso.with(context)
                    .load(baseUrl+"snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // Last of the thirteen consecutive day tests; two more day tests, for the light rain
            // descriptions, come after the thunder tests. A d name whose description appears in no
            // day test, for example "Fog", "Cloudy" or any thunder description, fails every
            // middle-group test too, since those need a name without d.
            if (weahterDesc.equals("Heavy snow showers") && oneImageName!!.contains("d")) {

                // After the return below, a "Heavy snow showers" d name is settled and never
                // compared against the thunder descriptions that follow.
                Picasso.with(context)
                    .load(baseUrl+"snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // Thunder tests: the name must contain none of d, n and m. `!` negates each contains
            // result, and `&&` stops at the first false part, so a d name is rejected after one
            // contains call. A thunder description with a d or n name matches no test in this
            // method, because no day or night test names a thunder description. Only an m in the
            // name sends it on, through the Fair-or-m test, to fair_night.
            if (weahterDesc.equals("Light rain showers and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                // Every thunder description, whether light, heavy, rain, sleet or snow, loads this
                // one picture; there is no day or night form of it.
                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Rain showers and thunder" differs from "Rain showers" only by its suffix. Because
            // equals needs the full string, adding or dropping the suffix moves an hour between
            // this thunderstorm test and the rain tests.
            if (weahterDesc.equals("Rain showers and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy rain showers and thunder" needs a name free of all three letters. With a name
            // containing m it fails every thunder and middle-group test and reaches the Fair-or-m
            // test, whose m part is true on its own, so the hour gets fair_night rather than a
            // storm picture.
            if (weahterDesc.equals("Heavy rain showers and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light sleet showers and thunder" is handled like the rain thunder descriptions; the
            // word sleet plays no part in choosing the file.
            if (weahterDesc.equals("Light sleet showers and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // Trace for "Sleet showers and thunder" with an n name: this test fails on the n, and
            // no later test lists this description. The Fair-or-m test is false (not "Fair", no
            // m), so the night chain is entered, nothing there matches, and the method returns
            // without a request.
            if (weahterDesc.equals("Sleet showers and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy sleet showers and thunder". As in every thunder test, the description is
            // compared first, so for the usual non-thunder description the name is not examined
            // here at all.
            if (weahterDesc.equals("Heavy sleet showers and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light snow showers and thunder" loads the thunderstorm picture, not snow_day, even
            // though plain "Light snow showers" gets snow_day with a d name. The suffix, not the
            // snow, decides the file.
            if (weahterDesc.equals("Light snow showers and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Snow showers and thunder" fires only for names lacking all three letters. The
            // picture therefore depends on both strings together; the description alone never
            // decides it.
            if (weahterDesc.equals("Snow showers and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy snow showers and thunder" loads the thunderstorm picture, like the eight
            // other shower-and-thunder descriptions above it.
            if (weahterDesc.equals("Heavy snow showers and thunder") && !oneImageName!!.contains("d")
                && !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            if (weahterDesc.equals("Heavy snow showers and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light rain showers" has three tests: with d here, with none of d, n and m in the
            // middle group, and with n in the night chain. It sits after the thunder tests, but
            // the thunder descriptions are different strings, so this position does not change any
            // result.
            if (weahterDesc.equals("Light rain showers") && oneImageName!!.contains("d")) {

                // light_rain_day is also what a name free of d, n and m gets for this description,
                // so a daytime hour and one with none of the letters look the same.
                Picasso.with(context)
                    .load(baseUrl+"light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                // Stops a name holding d and n here; otherwise the night test for "Light rain
                // showers" would also match and queue light_rain_night.
                return


        }

            // "Light rain" with d is the last day test. Every description in the night chain also
            // has a day test, so any d name still unmatched after this point ends with fair_night
            // if it contains m, or with no request.
            if (weahterDesc.equals("Light rain") && oneImageName!!.contains("d")) {

                Picasso.with(context)
                    .load(baseUrl+"light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // Middle group: names with none of d, n and m. "Light rain showers" gets the day
            // picture here, so a name that carries neither the day letter nor a night letter is
            // shown with daytime pictures for every description that has such a test.
            if (weahterDesc.equals("Light rain showers") && !oneImageName!!.contains("d") &&
                !oneImageName.contains(
                    "n"
                ) && !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // "Light rain" with a name free of the three letters also loads light_rain_day. With
            // the test above and the one for "Light sleet", it is one of three middle-group tests
            // that load the light rain file.
            if (weahterDesc.equals("Light rain") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // "Fog" is matched only with a name free of d, n and m, and it shares cloud-min.png
            // with "Cloudy". A "Fog" hour with d or n gets no request, and one with m gets
            // fair_night from the Fair-or-m test.
            if (weahterDesc.equals("Fog") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                // cloud-min.png is loaded only by the "Fog" and "Cloudy" tests in the middle
                // group; no day or night test requests it.
                Picasso.with(context)
                    .load(baseUrl+"cloud-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }

            // "Cloudy" works like "Fog": a single test, for names free of the three letters.
            // "Partly cloudy" is a different string and never matches here.
            if (weahterDesc.equals("Cloudy") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"cloud-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }

            // "Rain showers" again, now for names without d, n or m. Reaching this test with this
            // description means its day test failed, which can only happen when the name lacks d.
            if (weahterDesc.equals("Rain showers") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // Trace for "Rain" over all name cases. With d it gets rain_day. With none of the
            // letters it gets rain_day here. With n alone it gets rain_night in the night chain.
            // With m and no d it gets fair_night, because this test rejects the m and the
            // Fair-or-m test then accepts it.
            if (weahterDesc.equals("Rain") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // "Heavy rain showers" for a name lacking all three letters. The three negated
            // contains calls run left to right and stop at the first letter found, so a name with
            // n costs two calls before this test fails.
            if (weahterDesc.equals("Heavy rain showers") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // "Heavy rain" for a name free of the letters loads rain_day. It is the last of the
            // four rain descriptions that have day tests, tests for names free of the letters, and
            // night tests.
            if (weahterDesc.equals("Heavy rain") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // "Light sleet", without "showers", appears only in the middle group, and
            // light_rain_day is its only picture. A "Light sleet" hour whose name has d or n gets
            // nothing.
            if (weahterDesc.equals("Light sleet") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return


            }

            // Plain "Sleet" is tested only here and loads rain_day. "Sleet showers" has day and
            // night tests but no test here, so the two strings cover opposite name cases.
            if (weahterDesc.equals("Sleet") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy sleet" has the same shape as "Sleet": a single test, for names free of the
            // letters, loading rain_day.
            if (weahterDesc.equals("Heavy sleet") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light snow", "Snow" and "Heavy snow" are the counterparts here of the three
            // snow-shower descriptions, and all three load snow_day. None of these plain
            // descriptions has a day or night test.
            if (weahterDesc.equals("Light snow") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            if (weahterDesc.equals("Snow") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy snow" is the last test in the middle group that is not for thunder. A name
            // free of d, n and m that also fails the thunder tests below fails the Fair-or-m test,
            // enters the night chain and ends with no request.
            if (weahterDesc.equals("Heavy snow") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {
                Picasso.with(context)
                    .load(baseUrl+"snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // Second thunder block: descriptions of the form "... and thunder" without "showers".
            // Like the first block, these tests need a name free of d, n and m and all load
            // thunderstorm-min.png. The two blocks together cover eighteen distinct thunder
            // descriptions.
            if (weahterDesc.equals("Light rain and thunder") && !oneImageName!!.contains(
                    "d"
                ) &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                // For a thunder description without "showers", this is the first request that can
                // be reached. The shower-and-thunder tests above compare different strings and are
                // passed over.
                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Rain and thunder" is not the same string as "Rain showers and thunder", so each
            // needs its own test. An hour reporting either one with a d name gets no picture
            // unless its name also holds m.
            if (weahterDesc.equals("Rain and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy rain and thunder". Because the letter checks are negated, an empty name
            // contains none of the letters and passes all three, so this description with an empty
            // name loads the storm picture.
            if (weahterDesc.equals("Heavy rain and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light sleet and thunder". A name made only of other characters passes all three
            // negated checks, and only such a name is accepted by any thunder test.
            if (weahterDesc.equals("Light sleet and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Sleet and thunder". Each test in this block compares a distinct description, and
            // each match returns, so no two tests can both match. Reordering the tests inside this
            // block would therefore not change any result.
            if (weahterDesc.equals("Sleet and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // Trace for "Heavy sleet and thunder" over all name cases. With none of the letters it
            // gets the thunderstorm picture here. With d or n it matches no test and gets no
            // request. With m it gets fair_night.
            if (weahterDesc.equals("Heavy sleet and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Light snow and thunder" loads the storm picture, while "Light snow" with the same
            // name loads snow_day, so the suffix alone switches between the two files.
            if (weahterDesc.equals("Light snow and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Snow and thunder". When the name has none of the three letters, the description
            // alone decides whether this branch or one of the earlier snow branches runs.
            if (weahterDesc.equals("Snow and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // "Heavy snow and thunder" closes the tests for names free of d, n and m. After it,
            // only fair_night and the night pictures remain to be chosen.
            if (weahterDesc.equals("Heavy snow and thunder") && !oneImageName!!.contains("d") &&
                !oneImageName.contains("n") &&
                !oneImageName.contains("m")
            ) {

                Picasso.with(context)
                    .load(baseUrl+"thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
                return
            }
            // Fair-or-m test. Kotlin gives && higher precedence than ||, so this reads as
            // (description is "Fair" and name has n) or (name has m). The m part ignores the
            // description: any hour not matched above whose name contains m, for example "Fog"
            // with an m name, gets fair_night. The empty body sends control past the night chain
            // to the fair_night load at the end of the method, and this is the only way to reach
            // that load.
            if (weahterDesc.equals("Fair") && oneImageName!!.contains("n") ||
                oneImageName!!.contains("m")
            ) {
                // the fair night image is loaded below
            } else {
                // Night chain. It is entered only when the test above was false, so the name here
                // never contains m, and the `|| oneImageName.contains("m")` part of this and every
                // nested test is always false. Each test in the chain therefore matches only its
                // own description together with an n. The second use of the name needs no `!!`,
                // because the `!!` in the test above has already run on this path.
                if (weahterDesc.equals("Clear sky") && oneImageName!!.contains("n") ||
                    oneImageName.contains("m")
                ) {
                    // Loads clear_sky_night for "Clear sky" with n. A "Clear sky" name holding
                    // both d and n never gets here, because the day test at the top has already
                    // returned.
                    Picasso.with(context)
                        .load(baseUrl+"clear_sky_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .into(image)
                    // Each return in this chain has a second job. Without it, control would leave
                    // the nested else blocks, fall through to the fair_night load at the end of
                    // the method and replace the picture just requested.
                    return
                } else {
                    // "Partly cloudy" with n gets partly_cloud_night. Each nested else holds
                    // exactly one further test, so the chain runs in a straight line, written as
                    // nesting, and the first match wins.
                    if (weahterDesc.equals("Partly cloudy") && oneImageName!!.contains("n") ||
                        oneImageName.contains("m")
                    ) {
                        Picasso.with(context)
                            .load(baseUrl+"partly_cloud_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                            .into(image)
                        return
                    } else {
                        // "Light rain showers" with n. Reaching this test with an n name and no d
                        // means its day test failed (no d) and its earlier test for names without
                        // the letters failed too (the name has n).
                        if (weahterDesc.equals("Light rain showers") && oneImageName!!.contains("n") ||
                            oneImageName.contains("m")
                        ) {

                            // light_rain_night is shared by "Light rain showers", "Light rain" and
                            // "Light sleet showers"; no other night test loads it.
                            Picasso.with(context)
                                .load(baseUrl+"light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                .into(image)
                            return
                        } else {
                            // "Light rain" with n. "Light rain showers" was tried just above, and
                            // since equals needs the whole string, neither test can match the
                            // other's description.
                            if (weahterDesc.equals("Light rain") && oneImageName!!.contains("n") ||
                                oneImageName.contains("m")
                            ) {

                                Picasso.with(context)
                                    .load(baseUrl+"light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                    .into(image)
                                return
                            } else {
                                // "Rain showers" at night begins the four rain descriptions that
                                // all load rain_night, matching the four that load rain_day in the
                                // day group.
                                if (weahterDesc.equals("Rain showers") && oneImageName!!.contains("n") ||
                                    oneImageName.contains("m")
                                ) {

                                    // rain_night is also the night picture for "Sleet showers" and
                                    // "Heavy sleet showers" further down the chain.
                                    Picasso.with(context)
                                        .load(baseUrl+"rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                        .into(image)
                                    return
                                } else {
                                    // "Rain" with n. A "Rain" name holding both n and m never
                                    // reaches the chain, because the m has already sent it to
                                    // fair_night.
                                    if (weahterDesc.equals("Rain") && oneImageName!!.contains("n") ||
                                        oneImageName.contains("m")
                                    ) {

                                        Picasso.with(context)
                                            .load(baseUrl+"rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                            .into(image)
                                        return
                                    } else {
                                        // Trace for "Heavy rain showers" with a name containing n
                                        // but not d or m. It fails its day test (no d), its test
                                        // for names without the letters (has n), and the Fair-or-m
                                        // test (not "Fair", no m). It then fails every earlier
                                        // night test on the description and stops here.
                                        if (weahterDesc.equals("Heavy rain showers") && oneImageName!!.contains(
                                                "n"
                                            ) ||
                                            oneImageName.contains("m")
                                        ) {
                                            Picasso.with(context)
                                                .load(baseUrl+"rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                .into(image)
                                            return
                                        } else {
                                            // "Heavy rain" with n is the last rain description in
                                            // the chain; the sleet tests and then the snow tests
                                            // follow.
                                            if (weahterDesc.equals("Heavy rain") && oneImageName!!.contains(
                                                    "n"
                                                ) ||
                                                oneImageName.contains("m")
                                            ) {

                                                Picasso.with(context)
                                                    .load(baseUrl+"rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                    .into(image)
                                                return
                                            } else {
                                                // "Light sleet showers" with n loads
                                                // light_rain_night, matching its day picture
                                                // light_rain_day.
                                                if (weahterDesc.equals("Light sleet showers") && oneImageName!!.contains(
                                                        "n"
                                                    ) ||
                                                    oneImageName.contains("m")
                                                ) {

                                                    Picasso.with(context)
                                                        .load(baseUrl+"light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                        .into(image)
                                                    return
                                                } else {
                                                    // "Sleet showers" with n loads rain_night. A night
                                                    // hour described as plain "Sleet" has no test here
                                                    // and gets no request; only the shower form is
                                                    // listed.
                                                    if (weahterDesc.equals("Sleet showers") && oneImageName!!.contains(
                                                            "n"
                                                        ) ||
                                                        oneImageName.contains("m")
                                                    ) {

                                                        Picasso.with(context)
                                                            .load(baseUrl+"rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                            .into(image)
                                                        return
                                                    } else {
                                                        // "Heavy sleet showers" with n loads rain_night;
                                                        // this is the last sleet test in the chain.
                                                        if (weahterDesc.equals("Heavy sleet showers") && oneImageName!!.contains(
                                                                "n"
                                                            ) ||
                                                            oneImageName.contains("m")
                                                        ) {

                                                            Picasso.with(context)
                                                                .load(baseUrl+"rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                                .into(image)
                                                            return
                                                        } else {
                                                            // "Light snow showers" with n loads snow_night. It
                                                            // is the first of three snow tests in the chain that
                                                            // all load this file.
                                                            if (weahterDesc.equals("Light snow showers") && oneImageName!!.contains(
                                                                    "n"
                                                                ) ||
                                                                oneImageName.contains("m")
                                                            ) {

                                                                Picasso.with(context)
                                                                    .load(baseUrl+"snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                                    .into(image)
                                                                return
                                                            } else {
                                                                // "Snow showers" with n. Plain "Snow", "Light snow"
                                                                // and "Heavy snow" are not in the chain, so those
                                                                // descriptions with an n name end with no request.
                                                                if (weahterDesc.equals("Snow showers") && oneImageName!!.contains(
                                                                        "n"
                                                                    ) ||
                                                                    oneImageName.contains("m")
                                                                ) {

                                                                    Picasso.with(context)
                                                                        .load(baseUrl+"snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                                        .into(image)
                                                                    return
                                                                } else {
                                                                    // "Heavy snow showers" with n is the last test in
                                                                    // the chain. Unlike every other level, its else is
                                                                    // not a further test: the if closes, and the return
                                                                    // below runs whether or not this test matched.
                                                                    if (weahterDesc.equals("Heavy snow showers") && oneImageName!!.contains(
                                                                            "n"
                                                                        ) ||
                                                                        oneImageName.contains("m")
                                                                    ) {

                                                                        // snow_night is requested only when the test above
                                                                        // holds; the method then ends at the return below in
                                                                        // either case.
                                                                        Picasso.with(context)
                                                                            .load(baseUrl+"snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                                            .into(image)

                                                                    }
                                                                    // Reached by every hour that entered the night chain
                                                                    // and matched none of its tests, and also after the
                                                                    // snow_night request. Returning here keeps all of
                                                                    // them away from the fair_night load below, so an
                                                                    // unmatched hour ends with no request at all.
                                                                    return
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only through the empty branch of the Fair-or-m test, because every other
            // path through the method returns first. fair_night is therefore loaded for "Fair"
            // with n, and for any name containing m that no earlier test matched, whatever its
            // description.
            Picasso.with(context)
                .load(baseUrl+"fair_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                .into(image)

        }

        // Makes the same decision as setDayImages, but takes the description and icon name as
        // plain String arguments instead of a CityOneHour. It is written as a single if-else chain
        // in which each else holds the next test, so the first match wins without early returns.
        // Both parameters are non-null String, so the `!!` operators inside cannot throw, and a
        // caller holding nullable values has to resolve them before calling. The order of the
        // tests and every pairing of description and file are the same in both functions.
        fun setScrolledBackgrounds(context: Context, condition: String, imageName: String, image: AppCompatImageView) {

            // Fetched once per call, as in setDayImages. Each call recomputes the prefix, even
            // when the same view is updated many times in a row.
            val baseUrl = DeviceScreenResolution.backgroundUrl(context)

            // "Fair" with d loads fair_day. "Fair" at night is tested much later in this function,
            // after all the tests for names without the letters, by the same (Fair and n) or m
            // expression, and that branch loads fair_night itself.
            if (condition!!.equals("Fair") && imageName!!.contains("d")) {

                // When into is called for an ImageView that still has a pending request, Picasso
                // cancels the earlier one. So if this function runs again for the same view before
                // the first picture arrives, the picture from the newer call is the one that ends
                // up shown.
                Picasso.with(context)
                    .load(baseUrl + "fair_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                    .into(image)
            } else {
                // "Clear sky" with d. The else blocks nest one level per test, so a new test has
                // to go into the else at the point in the order where it should be tried. A test
                // placed before an existing one with the same description takes over the names
                // both of them accept.
                if (condition.equals("Clear sky") && imageName!!.contains("d")) {

                    Picasso.with(context)
                        .load(baseUrl + "clear_sky_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .into(image)
                } else {
                    // "Partly cloudy" with d loads partly_cloud_day, the same file setDayImages
                    // chooses for this pair.
                    if (condition.equals("Partly cloudy") && imageName!!.contains("d")) {

                        Picasso.with(context)
                            .load(baseUrl + "partly_cloud_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                            .into(image)
                    } else {
                        // "Rain showers" with d is the first of the four rain descriptions that
                        // share rain_day in this function as well.
                        if (condition.equals("Rain showers") && imageName!!.contains("d")) {

                            Picasso.with(context)
                                .load(baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                .into(image)
                        } else {
                            // Trace for "Rain" with a name containing none of the letters. It
                            // fails this test, passes every thunder test on description mismatch,
                            // and loads rain_day at its own test for such names further in.
                            if (condition.equals("Rain") && imageName!!.contains("d")) {

                                Picasso.with(context)
                                    .load(baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                    .into(image)
                            } else {
                                // The chain has sixty-three tests. Each failing test costs one
                                // string comparison, plus at most three contains calls when the
                                // description matches, so a call that matches nothing still does
                                // only a small, fixed amount of work.
                                if (condition.equals("Heavy rain showers") && imageName!!.contains("d")) {
                                    Picasso.with(context)
                                        .load(baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                        .into(image)
                                } else {
                                    // "Heavy rain" with d loads rain_day; it is the last rain
                                    // description among the day tests.
                                    if (condition.equals("Heavy rain") && imageName!!.contains("d")) {

                                        Picasso.with(context)
                                            .load(baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                            .into(image)
                                    } else {
                                        // "Light sleet showers" with d loads light_rain_day, not
                                        // rain_day, in both functions.
                                        if (condition.equals("Light sleet showers") && imageName!!.contains("d")) {

                                            Picasso.with(context)
                                                .load(
                                                    baseUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                )
                                                .into(image)
                                        } else {
                                            // "Sleet showers" with d loads rain_day. In some later
                                            // branches the load call is split over several lines,
                                            // but only the layout differs: every URL is the
                                            // prefix, then a file name, then the same query
                                            // suffix.
                                            if (condition.equals("Sleet showers") && imageName!!.contains("d")) {
                                                Picasso.with(context)
                                                    .load(baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                                                    .into(image)
                                            } else {
                                                // "Heavy sleet showers" with d loads rain_day; its
                                                // night test further down loads rain_night.
                                                if (condition.equals("Heavy sleet showers") && imageName!!.contains("d")) {
                                                    Picasso.with(context)
                                                        .load(
                                                            baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                        )
                                                        .into(image)
                                                } else {
                                                    // "Light snow showers" with d loads snow_day, the
                                                    // daytime file shared by all three snow-shower
                                                    // descriptions.
                                                    if (condition.equals("Light snow showers") && imageName!!.contains("d")) {
                                                        Picasso.with(context)
                                                            .load(
                                                                baseUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                            )
                                                            .into(image)
                                                    } else {
                                                        // "Snow showers" with d loads snow_day. With an n
                                                        // name instead, the pair fails every test until its
                                                        // own night test and gets snow_night.
                                                        if (condition.equals("Snow showers") && imageName!!.contains("d")) {
                                                            Picasso.with(context)
                                                                .load(
                                                                    baseUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                )
                                                                .into(image)
                                                        } else {
                                                            // "Heavy snow showers" with d closes the thirteen
                                                            // leading day tests, the same thirteen as in
                                                            // setDayImages.
                                                            if (condition.equals("Heavy snow showers") && imageName!!.contains("d")) {

                                                                Picasso.with(context)
                                                                    .load(
                                                                        baseUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                    )
                                                                    .into(image)
                                                            } else {
                                                                // The thunder tests follow, each needing an
                                                                // imageName free of d, n and m. A thunder pair with
                                                                // d or n fails all sixty-three tests and gets no
                                                                // request, unless the name holds m; the Fair night
                                                                // test then catches it and loads fair_night.
                                                                if (condition.equals("Light rain showers and thunder") && !imageName!!.contains(
                                                                        "d"
                                                                    ) &&
                                                                    !imageName.contains("n") &&
                                                                    !imageName.contains("m")
                                                                ) {
                                                                    // thunderstorm-min.png is the only picture for
                                                                    // thunder descriptions in this function, as in
                                                                    // setDayImages.
                                                                    Picasso.with(context)
                                                                        .load(
                                                                            baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                        )
                                                                        .into(image)
                                                                } else {
                                                                    // "Rain showers and thunder". The line breaks inside
                                                                    // the call change nothing: the condition is one
                                                                    // description comparison followed by three negated
                                                                    // contains checks.
                                                                    if (condition.equals(
                                                                            "Rain showers and thunder"
                                                                        ) &&
                                                                        !imageName!!.contains("d") &&
                                                                        !imageName.contains("n") &&
                                                                        !imageName.contains("m")
                                                                    ) {
                                                                        Picasso.with(context)
                                                                            .load(
                                                                                baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                            )
                                                                            .into(image)
                                                                    } else {
                                                                        // "Heavy rain showers and thunder" with a name free
                                                                        // of the letters loads the thunderstorm picture;
                                                                        // with m the pair goes on to fair_night.
                                                                        if (condition.equals(
                                                                                "Heavy rain showers and thunder"
                                                                            ) &&
                                                                            !imageName!!.contains("d") &&
                                                                            !imageName.contains("n") &&
                                                                            !imageName.contains("m")
                                                                        ) {
                                                                            Picasso.with(context)
                                                                                .load(
                                                                                    baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                )
                                                                                .into(image)
                                                                        } else {
                                                                            // "Light sleet showers and thunder". The checks use
                                                                            // contains, so a d anywhere in the name disqualifies
                                                                            // it, not only a d at the start or the end.
                                                                            if (condition.equals(
                                                                                    "Light sleet showers and thunder"
                                                                                ) &&
                                                                                !imageName!!.contains("d") &&
                                                                                !imageName.contains("n") &&
                                                                                !imageName.contains("m")
                                                                            ) {
                                                                                Picasso.with(context)
                                                                                    .load(
                                                                                        baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                    )
                                                                                    .into(image)
                                                                            } else {
                                                                                // "Sleet showers and thunder". Evaluation stops at
                                                                                // the first letter found, so a name with n and no d
                                                                                // is rejected after two contains calls.
                                                                                if (condition.equals(
                                                                                        "Sleet showers and thunder"
                                                                                    ) &&
                                                                                    !imageName!!.contains("d") &&
                                                                                    !imageName.contains("n") &&
                                                                                    !imageName.contains("m")
                                                                                ) {
                                                                                    Picasso.with(context)
                                                                                        .load(
                                                                                            baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                        )
                                                                                        .into(image)
                                                                                } else {
                                                                                    // "Heavy sleet showers and thunder" with a name free
                                                                                    // of the letters loads the thunderstorm picture.
                                                                                    // With n and no m it matches nothing in this
                                                                                    // function.
                                                                                    if (condition.equals(
                                                                                            "Heavy sleet showers and thunder"
                                                                                        ) &&
                                                                                        !imageName!!.contains("d") &&
                                                                                        !imageName.contains("n") &&
                                                                                        !imageName.contains("m")
                                                                                    ) {
                                                                                        Picasso.with(context)
                                                                                            .load(
                                                                                                baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                            )
                                                                                            .into(image)
                                                                                    } else {
                                                                                        // "Light snow showers and thunder" gets the storm
                                                                                        // picture and never snow_day or snow_night.
                                                                                        if (condition.equals(
                                                                                                "Light snow showers and thunder"
                                                                                            ) &&
                                                                                            !imageName!!.contains("d") &&
                                                                                            !imageName.contains("n") &&
                                                                                            !imageName.contains("m")
                                                                                        ) {
                                                                                            Picasso.with(context)
                                                                                                .load(
                                                                                                    baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                )
                                                                                                .into(image)
                                                                                        } else {
                                                                                            // "Snow showers and thunder" loads the thunderstorm
                                                                                            // picture, and only for names lacking all three
                                                                                            // letters.
                                                                                            if (condition.equals(
                                                                                                    "Snow showers and thunder"
                                                                                                ) &&
                                                                                                !imageName!!.contains("d") &&
                                                                                                !imageName.contains("n") &&
                                                                                                !imageName.contains("m")
                                                                                            ) {
                                                                                                Picasso.with(context)
                                                                                                    .load(
                                                                                                        baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                    )
                                                                                                    .into(image)
                                                                                            } else {
                                                                                                // "Heavy snow showers and thunder" is the last
                                                                                                // distinct shower-and-thunder description in this
                                                                                                // block.
                                                                                                if (condition.equals(
                                                                                                        "Heavy snow showers and thunder"
                                                                                                    ) &&
                                                                                                    !imageName!!.contains("d") &&
                                                                                                    !imageName.contains("n") &&
                                                                                                    !imageName.contains("m")
                                                                                                ) {
                                                                                                    Picasso.with(context)
                                                                                                        .load(
                                                                                                            baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                        )
                                                                                                        .into(image)
                                                                                                } else {
                                                                                                    if (condition.equals(
                                                                                                            "Heavy snow showers and thunder"
                                                                                                        ) &&
                                                                                                        !imageName!!.contains("d") &&
                                                                                                        !imageName.contains("n") &&
                                                                                                        !imageName.contains("m")
                                                                                                    ) {
                                                                                                        Picasso.with(
                                                                                                            context
                                                                                                        )
                                                                                                            .load(
                                                                                                                baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                            )
                                                                                                            .into(image)
                                                                                                    } else {
                                                                                                        // "Light rain showers" with d loads light_rain_day.
                                                                                                        // It sits after the thunder tests here too, so the
                                                                                                        // tests keep the same positions as in setDayImages.
                                                                                                        if (condition.equals(
                                                                                                                "Light rain showers"
                                                                                                            ) &&
                                                                                                            imageName!!.contains(
                                                                                                                "d"
                                                                                                            )
                                                                                                        ) {
                                                                                                            Picasso.with(
                                                                                                                context
                                                                                                            )
                                                                                                                .load(
                                                                                                                    baseUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                )
                                                                                                                .into(
                                                                                                                    image
                                                                                                                )
                                                                                                        } else {
                                                                                                            // "Light rain" with d is the final day test. After
                                                                                                            // it, a d name can only end with fair_night, if it
                                                                                                            // holds m, or with no request.
                                                                                                            if (condition.equals(
                                                                                                                    "Light rain"
                                                                                                                ) &&
                                                                                                                imageName!!.contains(
                                                                                                                    "d"
                                                                                                                )
                                                                                                            ) {
                                                                                                                Picasso.with(
                                                                                                                    context
                                                                                                                )
                                                                                                                    .load(
                                                                                                                        baseUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                    )
                                                                                                                    .into(
                                                                                                                        image
                                                                                                                    )
                                                                                                            } else {
                                                                                                                // "Light rain showers" with a name free of d, n and
                                                                                                                // m loads light_rain_day, so such an hour is shown
                                                                                                                // with the daytime picture.
                                                                                                                if (condition.equals(
                                                                                                                        "Light rain showers"
                                                                                                                    ) &&
                                                                                                                    !imageName!!.contains(
                                                                                                                        "d"
                                                                                                                    ) &&
                                                                                                                    !imageName.contains(
                                                                                                                        "n"
                                                                                                                    ) &&
                                                                                                                    !imageName.contains(
                                                                                                                        "m"
                                                                                                                    )
                                                                                                                ) {
                                                                                                                    Picasso.with(
                                                                                                                        context
                                                                                                                    )
                                                                                                                        .load(
                                                                                                                            baseUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                        )
                                                                                                                        .into(
                                                                                                                            image
                                                                                                                        )
                                                                                                                } else {
                                                                                                                    // "Light rain" with a name free of the letters loads
                                                                                                                    // light_rain_day. All four light rain tests, with d
                                                                                                                    // or without any of the letters, for both
                                                                                                                    // descriptions, load this one file.
                                                                                                                    if (condition.equals(
                                                                                                                            "Light rain"
                                                                                                                        ) &&
                                                                                                                        !imageName!!.contains(
                                                                                                                            "d"
                                                                                                                        ) &&
                                                                                                                        !imageName.contains(
                                                                                                                            "n"
                                                                                                                        ) &&
                                                                                                                        !imageName.contains(
                                                                                                                            "m"
                                                                                                                        )
                                                                                                                    ) {
                                                                                                                        Picasso.with(
                                                                                                                            context
                                                                                                                        )
                                                                                                                            .load(
                                                                                                                                baseUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                            )
                                                                                                                            .into(
                                                                                                                                image
                                                                                                                            )
                                                                                                                    } else {
                                                                                                                        // "Fog" with a name free of the letters loads
                                                                                                                        // cloud-min.png. This is the first test in this
                                                                                                                        // function whose description has no test for d
                                                                                                                        // names, so "Fog" with d or n gets no picture unless
                                                                                                                        // the name holds m.
                                                                                                                        if (condition.equals(
                                                                                                                                "Fog"
                                                                                                                            ) &&
                                                                                                                            !imageName!!.contains(
                                                                                                                                "d"
                                                                                                                            ) &&
                                                                                                                            !imageName.contains(
                                                                                                                                "n"
                                                                                                                            ) &&
                                                                                                                            !imageName.contains(
                                                                                                                                "m"
                                                                                                                            )
                                                                                                                        ) {
                                                                                                                            Picasso.with(
                                                                                                                                context
                                                                                                                            )
                                                                                                                                .load(
                                                                                                                                    baseUrl + "cloud-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                )
                                                                                                                                .into(
                                                                                                                                    image
                                                                                                                                )
                                                                                                                        } else {
                                                                                                                            // "Cloudy" with a name free of the letters loads
                                                                                                                            // cloud-min.png as well; the two descriptions look
                                                                                                                            // the same on screen.
                                                                                                                            if (condition.equals(
                                                                                                                                    "Cloudy"
                                                                                                                                ) &&
                                                                                                                                !imageName!!.contains(
                                                                                                                                    "d"
                                                                                                                                ) &&
                                                                                                                                !imageName.contains(
                                                                                                                                    "n"
                                                                                                                                ) &&
                                                                                                                                !imageName.contains(
                                                                                                                                    "m"
                                                                                                                                )
                                                                                                                            ) {
                                                                                                                                Picasso.with(
                                                                                                                                    context
                                                                                                                                )
                                                                                                                                    .load(
                                                                                                                                        baseUrl + "cloud-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                    )
                                                                                                                                    .into(
                                                                                                                                        image
                                                                                                                                    )
                                                                                                                            } else {
                                                                                                                                // "Rain showers" with a name free of the letters
                                                                                                                                // loads rain_day. Reaching this test with this
                                                                                                                                // description means its day test near the top was
                                                                                                                                // false, so the name had no d.
                                                                                                                                if (condition.equals(
                                                                                                                                        "Rain showers"
                                                                                                                                    ) &&
                                                                                                                                    !imageName!!.contains(
                                                                                                                                        "d"
                                                                                                                                    ) &&
                                                                                                                                    !imageName.contains(
                                                                                                                                        "n"
                                                                                                                                    ) &&
                                                                                                                                    !imageName.contains(
                                                                                                                                        "m"
                                                                                                                                    )
                                                                                                                                ) {
                                                                                                                                    Picasso.with(
                                                                                                                                        context
                                                                                                                                    )
                                                                                                                                        .load(
                                                                                                                                            baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                        )
                                                                                                                                        .into(
                                                                                                                                            image
                                                                                                                                        )
                                                                                                                                } else {
                                                                                                                                    // "Rain" with a name free of the letters loads
                                                                                                                                    // rain_day. With n it goes on to its night test and
                                                                                                                                    // gets rain_night; with m it stops at the Fair night
                                                                                                                                    // test and gets fair_night.
                                                                                                                                    if (condition.equals(
                                                                                                                                            "Rain"
                                                                                                                                        ) &&
                                                                                                                                        !imageName!!.contains(
                                                                                                                                            "d"
                                                                                                                                        ) &&
                                                                                                                                        !imageName.contains(
                                                                                                                                            "n"
                                                                                                                                        ) &&
                                                                                                                                        !imageName.contains(
                                                                                                                                            "m"
                                                                                                                                        )
                                                                                                                                    ) {
                                                                                                                                        Picasso.with(
                                                                                                                                            context
                                                                                                                                        )
                                                                                                                                            .load(
                                                                                                                                                baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                            )
                                                                                                                                            .into(
                                                                                                                                                image
                                                                                                                                            )
                                                                                                                                    } else {
                                                                                                                                        // "Heavy rain showers" with a name free of the
                                                                                                                                        // letters loads rain_day, the same file as its day
                                                                                                                                        // test.
                                                                                                                                        if (condition.equals(
                                                                                                                                                "Heavy rain showers"
                                                                                                                                            ) &&
                                                                                                                                            !imageName!!.contains(
                                                                                                                                                "d"
                                                                                                                                            ) &&
                                                                                                                                            !imageName.contains(
                                                                                                                                                "n"
                                                                                                                                            ) &&
                                                                                                                                            !imageName.contains(
                                                                                                                                                "m"
                                                                                                                                            )
                                                                                                                                        ) {
                                                                                                                                            Picasso.with(
                                                                                                                                                context
                                                                                                                                            )
                                                                                                                                                .load(
                                                                                                                                                    baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                )
                                                                                                                                                .into(
                                                                                                                                                    image
                                                                                                                                                )
                                                                                                                                        } else {
                                                                                                                                            // "Heavy rain" with a name free of the letters loads
                                                                                                                                            // rain_day. "Heavy rain and thunder" is a different
                                                                                                                                            // string and is tested in the second thunder block.
                                                                                                                                            if (condition.equals(
                                                                                                                                                    "Heavy rain"
                                                                                                                                                ) &&
                                                                                                                                                !imageName!!.contains(
                                                                                                                                                    "d"
                                                                                                                                                ) &&
                                                                                                                                                !imageName.contains(
                                                                                                                                                    "n"
                                                                                                                                                ) &&
                                                                                                                                                !imageName.contains(
                                                                                                                                                    "m"
                                                                                                                                                )
                                                                                                                                            ) {
                                                                                                                                                Picasso.with(
                                                                                                                                                    context
                                                                                                                                                )
                                                                                                                                                    .load(
                                                                                                                                                        baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                    )
                                                                                                                                                    .into(
                                                                                                                                                        image
                                                                                                                                                    )
                                                                                                                                            } else {
                                                                                                                                                // "Light sleet" has only this test, for names free
                                                                                                                                                // of the letters, and light_rain_day is its only
                                                                                                                                                // picture.
                                                                                                                                                if (condition.equals(
                                                                                                                                                        "Light sleet"
                                                                                                                                                    ) &&
                                                                                                                                                    !imageName!!.contains(
                                                                                                                                                        "d"
                                                                                                                                                    ) &&
                                                                                                                                                    !imageName.contains(
                                                                                                                                                        "n"
                                                                                                                                                    ) &&
                                                                                                                                                    !imageName.contains(
                                                                                                                                                        "m"
                                                                                                                                                    )
                                                                                                                                                ) {
                                                                                                                                                    Picasso.with(
                                                                                                                                                        context
                                                                                                                                                    )
                                                                                                                                                        .load(
                                                                                                                                                            baseUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                        )
                                                                                                                                                        .into(
                                                                                                                                                            image
                                                                                                                                                        )
                                                                                                                                                } else {
                                                                                                                                                    // "Sleet" has only this test, for names free of the
                                                                                                                                                    // letters, and rain_day is its only picture.
                                                                                                                                                    if (condition.equals(
                                                                                                                                                            "Sleet"
                                                                                                                                                        ) &&
                                                                                                                                                        !imageName!!.contains(
                                                                                                                                                            "d"
                                                                                                                                                        ) &&
                                                                                                                                                        !imageName.contains(
                                                                                                                                                            "n"
                                                                                                                                                        ) &&
                                                                                                                                                        !imageName.contains(
                                                                                                                                                            "m"
                                                                                                                                                        )
                                                                                                                                                    ) {
                                                                                                                                                        Picasso.with(
                                                                                                                                                            context
                                                                                                                                                        )
                                                                                                                                                            .load(
                                                                                                                                                                baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                            )
                                                                                                                                                            .into(
                                                                                                                                                                image
                                                                                                                                                            )
                                                                                                                                                    } else {
                                                                                                                                                        // "Heavy sleet" with a name free of the letters
                                                                                                                                                        // loads rain_day; with any of d, n or m it gets no
                                                                                                                                                        // picture unless the name holds m.
                                                                                                                                                        if (condition.equals(
                                                                                                                                                                "Heavy sleet"
                                                                                                                                                            ) &&
                                                                                                                                                            !imageName!!.contains(
                                                                                                                                                                "d"
                                                                                                                                                            ) &&
                                                                                                                                                            !imageName.contains(
                                                                                                                                                                "n"
                                                                                                                                                            ) &&
                                                                                                                                                            !imageName.contains(
                                                                                                                                                                "m"
                                                                                                                                                            )
                                                                                                                                                        ) {
                                                                                                                                                            Picasso.with(
                                                                                                                                                                context
                                                                                                                                                            )
                                                                                                                                                                .load(
                                                                                                                                                                    baseUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                )
                                                                                                                                                                .into(
                                                                                                                                                                    image
                                                                                                                                                                )
                                                                                                                                                        } else {
                                                                                                                                                            // "Light snow" with a name free of the letters loads
                                                                                                                                                            // snow_day; there is no light snow picture.
                                                                                                                                                            if (condition.equals(
                                                                                                                                                                    "Light snow"
                                                                                                                                                                ) &&
                                                                                                                                                                !imageName!!.contains(
                                                                                                                                                                    "d"
                                                                                                                                                                ) &&
                                                                                                                                                                !imageName.contains(
                                                                                                                                                                    "n"
                                                                                                                                                                ) &&
                                                                                                                                                                !imageName.contains(
                                                                                                                                                                    "m"
                                                                                                                                                                )
                                                                                                                                                            ) {
                                                                                                                                                                Picasso.with(
                                                                                                                                                                    context
                                                                                                                                                                )
                                                                                                                                                                    .load(
                                                                                                                                                                        baseUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                    )
                                                                                                                                                                    .into(
                                                                                                                                                                        image
                                                                                                                                                                    )
                                                                                                                                                            } else {
                                                                                                                                                                // "Snow" with a name free of the letters loads
                                                                                                                                                                // snow_day. "Snow showers" is tested elsewhere, with
                                                                                                                                                                // its own day and night tests.
                                                                                                                                                                if (condition.equals(
                                                                                                                                                                        "Snow"
                                                                                                                                                                    ) &&
                                                                                                                                                                    !imageName!!.contains(
                                                                                                                                                                        "d"
                                                                                                                                                                    ) &&
                                                                                                                                                                    !imageName.contains(
                                                                                                                                                                        "n"
                                                                                                                                                                    ) &&
                                                                                                                                                                    !imageName.contains(
                                                                                                                                                                        "m"
                                                                                                                                                                    )
                                                                                                                                                                ) {
                                                                                                                                                                    Picasso.with(
                                                                                                                                                                        context
                                                                                                                                                                    )
                                                                                                                                                                        .load(
                                                                                                                                                                            baseUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                        )
                                                                                                                                                                        .into(
                                                                                                                                                                            image
                                                                                                                                                                        )
                                                                                                                                                                } else {
                                                                                                                                                                    // "Heavy snow" with a name free of the letters loads
                                                                                                                                                                    // snow_day; this is the last test for such names
                                                                                                                                                                    // that is not for thunder.
                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                            "Heavy snow"
                                                                                                                                                                        ) &&
                                                                                                                                                                        !imageName!!.contains(
                                                                                                                                                                            "d"
                                                                                                                                                                        ) &&
                                                                                                                                                                        !imageName.contains(
                                                                                                                                                                            "n"
                                                                                                                                                                        ) &&
                                                                                                                                                                        !imageName.contains(
                                                                                                                                                                            "m"
                                                                                                                                                                        )
                                                                                                                                                                    ) {
                                                                                                                                                                        Picasso.with(
                                                                                                                                                                            context
                                                                                                                                                                        )
                                                                                                                                                                            .load(
                                                                                                                                                                                baseUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                            )
                                                                                                                                                                            .into(
                                                                                                                                                                                image
                                                                                                                                                                            )
                                                                                                                                                                    } else {
                                                                                                                                                                        // Second thunder block, for the nine "... and
                                                                                                                                                                        // thunder" descriptions without "showers". All of
                                                                                                                                                                        // them need a name free of the letters, and all load
                                                                                                                                                                        // thunderstorm-min.png.
                                                                                                                                                                        if (condition.equals(
                                                                                                                                                                                "Light rain and thunder"
                                                                                                                                                                            ) &&
                                                                                                                                                                            !imageName!!.contains(
                                                                                                                                                                                "d"
                                                                                                                                                                            ) &&
                                                                                                                                                                            !imageName.contains(
                                                                                                                                                                                "n"
                                                                                                                                                                            ) &&
                                                                                                                                                                            !imageName.contains(
                                                                                                                                                                                "m"
                                                                                                                                                                            )
                                                                                                                                                                        ) {
                                                                                                                                                                            Picasso.with(
                                                                                                                                                                                context
                                                                                                                                                                            )
                                                                                                                                                                                .load(
                                                                                                                                                                                    baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                )
                                                                                                                                                                                .into(
                                                                                                                                                                                    image
                                                                                                                                                                                )
                                                                                                                                                                        } else {
                                                                                                                                                                            if (condition.equals(
                                                                                                                                                                                    "Rain and thunder"
                                                                                                                                                                                ) &&
                                                                                                                                                                                !imageName!!.contains(
                                                                                                                                                                                    "d"
                                                                                                                                                                                ) &&
                                                                                                                                                                                !imageName.contains(
                                                                                                                                                                                    "n"
                                                                                                                                                                                ) &&
                                                                                                                                                                                !imageName.contains(
                                                                                                                                                                                    "m"
                                                                                                                                                                                )
                                                                                                                                                                            ) {
                                                                                                                                                                                Picasso.with(
                                                                                                                                                                                    context
                                                                                                                                                                                )
                                                                                                                                                                                    .load(
                                                                                                                                                                                        baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                    )
                                                                                                                                                                                    .into(
                                                                                                                                                                                        image
                                                                                                                                                                                    )
                                                                                                                                                                            } else {
                                                                                                                                                                                // "Heavy rain and thunder" with a name free of the
                                                                                                                                                                                // letters loads the thunderstorm picture. The same
                                                                                                                                                                                // pair with n passes this block into the night
                                                                                                                                                                                // tests, where no thunder description appears, and
                                                                                                                                                                                // gets nothing.
                                                                                                                                                                                if (condition.equals(
                                                                                                                                                                                        "Heavy rain and thunder"
                                                                                                                                                                                    ) &&
                                                                                                                                                                                    !imageName!!.contains(
                                                                                                                                                                                        "d"
                                                                                                                                                                                    ) &&
                                                                                                                                                                                    !imageName.contains(
                                                                                                                                                                                        "n"
                                                                                                                                                                                    ) &&
                                                                                                                                                                                    !imageName.contains(
                                                                                                                                                                                        "m"
                                                                                                                                                                                    )
                                                                                                                                                                                ) {
                                                                                                                                                                                    Picasso.with(
                                                                                                                                                                                        context
                                                                                                                                                                                    )
                                                                                                                                                                                        .load(
                                                                                                                                                                                            baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                        )
                                                                                                                                                                                        .into(
                                                                                                                                                                                            image
                                                                                                                                                                                        )
                                                                                                                                                                                } else {
                                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                                            "Light sleet and thunder"
                                                                                                                                                                                        ) &&
                                                                                                                                                                                        !imageName!!.contains(
                                                                                                                                                                                            "d"
                                                                                                                                                                                        ) &&
                                                                                                                                                                                        !imageName.contains(
                                                                                                                                                                                            "n"
                                                                                                                                                                                        ) &&
                                                                                                                                                                                        !imageName.contains(
                                                                                                                                                                                            "m"
                                                                                                                                                                                        )
                                                                                                                                                                                    ) {
                                                                                                                                                                                        Picasso.with(
                                                                                                                                                                                            context
                                                                                                                                                                                        )
                                                                                                                                                                                            .load(
                                                                                                                                                                                                baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                            )
                                                                                                                                                                                            .into(
                                                                                                                                                                                                image
                                                                                                                                                                                            )
                                                                                                                                                                                    } else {
                                                                                                                                                                                        if (condition.equals(
                                                                                                                                                                                                "Sleet and thunder"
                                                                                                                                                                                            ) &&
                                                                                                                                                                                            !imageName!!.contains(
                                                                                                                                                                                                "d"
                                                                                                                                                                                            ) &&
                                                                                                                                                                                            !imageName.contains(
                                                                                                                                                                                                "n"
                                                                                                                                                                                            ) &&
                                                                                                                                                                                            !imageName.contains(
                                                                                                                                                                                                "m"
                                                                                                                                                                                            )
                                                                                                                                                                                        ) {
                                                                                                                                                                                            Picasso.with(
                                                                                                                                                                                                context
                                                                                                                                                                                            )
                                                                                                                                                                                                .load(
                                                                                                                                                                                                    baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                )
                                                                                                                                                                                                .into(
                                                                                                                                                                                                    image
                                                                                                                                                                                                )
                                                                                                                                                                                        } else {
                                                                                                                                                                                            // "Heavy sleet and thunder". Within this block only
                                                                                                                                                                                            // the description changes from test to test; the
                                                                                                                                                                                            // three letter checks are the same.
                                                                                                                                                                                            if (condition.equals(
                                                                                                                                                                                                    "Heavy sleet and thunder"
                                                                                                                                                                                                ) &&
                                                                                                                                                                                                !imageName!!.contains(
                                                                                                                                                                                                    "d"
                                                                                                                                                                                                ) &&
                                                                                                                                                                                                !imageName.contains(
                                                                                                                                                                                                    "n"
                                                                                                                                                                                                ) &&
                                                                                                                                                                                                !imageName.contains(
                                                                                                                                                                                                    "m"
                                                                                                                                                                                                )
                                                                                                                                                                                            ) {
                                                                                                                                                                                                Picasso.with(
                                                                                                                                                                                                    context
                                                                                                                                                                                                )
                                                                                                                                                                                                    .load(
                                                                                                                                                                                                        baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                    )
                                                                                                                                                                                                    .into(
                                                                                                                                                                                                        image
                                                                                                                                                                                                    )
                                                                                                                                                                                            } else {
                                                                                                                                                                                                if (condition.equals(
                                                                                                                                                                                                        "Light snow and thunder"
                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                    !imageName!!.contains(
                                                                                                                                                                                                        "d"
                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                    !imageName.contains(
                                                                                                                                                                                                        "n"
                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                    !imageName.contains(
                                                                                                                                                                                                        "m"
                                                                                                                                                                                                    )
                                                                                                                                                                                                ) {
                                                                                                                                                                                                    Picasso.with(
                                                                                                                                                                                                        context
                                                                                                                                                                                                    )
                                                                                                                                                                                                        .load(
                                                                                                                                                                                                            baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                        )
                                                                                                                                                                                                        .into(
                                                                                                                                                                                                            image
                                                                                                                                                                                                        )
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                                                            "Snow and thunder"
                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                        !imageName!!.contains(
                                                                                                                                                                                                            "d"
                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                        !imageName.contains(
                                                                                                                                                                                                            "n"
                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                        !imageName.contains(
                                                                                                                                                                                                            "m"
                                                                                                                                                                                                        )
                                                                                                                                                                                                    ) {
                                                                                                                                                                                                        Picasso.with(
                                                                                                                                                                                                            context
                                                                                                                                                                                                        )
                                                                                                                                                                                                            .load(
                                                                                                                                                                                                                baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                            )
                                                                                                                                                                                                            .into(
                                                                                                                                                                                                                image
                                                                                                                                                                                                            )
                                                                                                                                                                                                    } else {
                                                                                                                                                                                                        // "Heavy snow and thunder" is the last test that
                                                                                                                                                                                                        // accepts a name free of d, n and m. Every later
                                                                                                                                                                                                        // test needs n or m, so such a pair that fails here
                                                                                                                                                                                                        // gets no picture.
                                                                                                                                                                                                        if (condition.equals(
                                                                                                                                                                                                                "Heavy snow and thunder"
                                                                                                                                                                                                            ) &&
                                                                                                                                                                                                            !imageName!!.contains(
                                                                                                                                                                                                                "d"
                                                                                                                                                                                                            ) &&
                                                                                                                                                                                                            !imageName.contains(
                                                                                                                                                                                                                "n"
                                                                                                                                                                                                            ) &&
                                                                                                                                                                                                            !imageName.contains(
                                                                                                                                                                                                                "m"
                                                                                                                                                                                                            )
                                                                                                                                                                                                        ) {
                                                                                                                                                                                                            Picasso.with(
                                                                                                                                                                                                                context
                                                                                                                                                                                                            )
                                                                                                                                                                                                                .load(
                                                                                                                                                                                                                    baseUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                )
                                                                                                                                                                                                                .into(
                                                                                                                                                                                                                    image
                                                                                                                                                                                                                )
                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            // Fair night test. With && binding tighter than ||,
                                                                                                                                                                                                            // it reads (condition is "Fair" and imageName has n)
                                                                                                                                                                                                            // or (imageName has m). The m half matches any
                                                                                                                                                                                                            // description not matched earlier, so all such pairs
                                                                                                                                                                                                            // load fair_night. In setDayImages the same test has
                                                                                                                                                                                                            // an empty body and the load comes at the end; here
                                                                                                                                                                                                            // the load sits in this branch.
                                                                                                                                                                                                            if (condition.equals(
                                                                                                                                                                                                                    "Fair"
                                                                                                                                                                                                                ) &&
                                                                                                                                                                                                                imageName!!.contains(
                                                                                                                                                                                                                    "n"
                                                                                                                                                                                                                ) ||
                                                                                                                                                                                                                imageName.contains(
                                                                                                                                                                                                                    "m"
                                                                                                                                                                                                                )
                                                                                                                                                                                                            ) {
                                                                                                                                                                                                                Picasso.with(
                                                                                                                                                                                                                    context
                                                                                                                                                                                                                )
                                                                                                                                                                                                                    .load(
                                                                                                                                                                                                                        baseUrl + "fair_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                    )
                                                                                                                                                                                                                    .into(
                                                                                                                                                                                                                        image
                                                                                                                                                                                                                    )
                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                // Night tests. The else of the Fair night test is
                                                                                                                                                                                                                // entered only when imageName has no m, so the `||
                                                                                                                                                                                                                // imageName.contains("m")` part here and in every
                                                                                                                                                                                                                // later test is always false. Each test therefore
                                                                                                                                                                                                                // reduces to its description plus an n.
                                                                                                                                                                                                                if (condition.equals(
                                                                                                                                                                                                                        "Clear sky"
                                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                                    imageName!!.contains(
                                                                                                                                                                                                                        "n"
                                                                                                                                                                                                                    ) ||
                                                                                                                                                                                                                    imageName.contains(
                                                                                                                                                                                                                        "m"
                                                                                                                                                                                                                    )
                                                                                                                                                                                                                ) {
                                                                                                                                                                                                                    Picasso.with(
                                                                                                                                                                                                                        context
                                                                                                                                                                                                                    )
                                                                                                                                                                                                                        .load(
                                                                                                                                                                                                                            baseUrl + "clear_sky_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                        )
                                                                                                                                                                                                                        .into(
                                                                                                                                                                                                                            image
                                                                                                                                                                                                                        )
                                                                                                                                                                                                                    return
                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                    // "Partly cloudy" with n loads partly_cloud_night;
                                                                                                                                                                                                                    // with d it was settled by the third test of the
                                                                                                                                                                                                                    // function.
                                                                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                                                                            "Partly cloudy"
                                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                                        imageName!!.contains(
                                                                                                                                                                                                                            "n"
                                                                                                                                                                                                                        ) ||
                                                                                                                                                                                                                        imageName.contains(
                                                                                                                                                                                                                            "m"
                                                                                                                                                                                                                        )
                                                                                                                                                                                                                    ) {
                                                                                                                                                                                                                        Picasso.with(
                                                                                                                                                                                                                            context
                                                                                                                                                                                                                        )
                                                                                                                                                                                                                            .load(
                                                                                                                                                                                                                                baseUrl + "partly_cloud_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                            )
                                                                                                                                                                                                                            .into(
                                                                                                                                                                                                                                image
                                                                                                                                                                                                                            )
                                                                                                                                                                                                                        return
                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                        // "Light rain showers" with n loads
                                                                                                                                                                                                                        // light_rain_night. Reaching here with this
                                                                                                                                                                                                                        // description means the name has no d, no m, and at
                                                                                                                                                                                                                        // least one n.
                                                                                                                                                                                                                        if (condition.equals(
                                                                                                                                                                                                                                "Light rain showers"
                                                                                                                                                                                                                            ) &&
                                                                                                                                                                                                                            imageName!!.contains(
                                                                                                                                                                                                                                "n"
                                                                                                                                                                                                                            ) ||
                                                                                                                                                                                                                            imageName.contains(
                                                                                                                                                                                                                                "m"
                                                                                                                                                                                                                            )
                                                                                                                                                                                                                        ) {

                                                                                                                                                                                                                            Picasso.with(
                                                                                                                                                                                                                                context
                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                .load(
                                                                                                                                                                                                                                    baseUrl + "light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                .into(
                                                                                                                                                                                                                                    image
                                                                                                                                                                                                                                )
                                                                                                                                                                                                                            return
                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                            // "Light rain" with n loads light_rain_night, the
                                                                                                                                                                                                                            // same night file as "Light rain showers".
                                                                                                                                                                                                                            if (condition.equals(
                                                                                                                                                                                                                                    "Light rain"
                                                                                                                                                                                                                                ) &&
                                                                                                                                                                                                                                imageName!!.contains(
                                                                                                                                                                                                                                    "n"
                                                                                                                                                                                                                                ) ||
                                                                                                                                                                                                                                imageName.contains(
                                                                                                                                                                                                                                    "m"
                                                                                                                                                                                                                                )
                                                                                                                                                                                                                            ) {

                                                                                                                                                                                                                                Picasso.with(
                                                                                                                                                                                                                                    context
                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                    .load(
                                                                                                                                                                                                                                        baseUrl + "light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                    .into(
                                                                                                                                                                                                                                        image
                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                return
                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                // "Rain showers" with n loads rain_night, the first
                                                                                                                                                                                                                                // of four rain tests that share it.
                                                                                                                                                                                                                                if (condition.equals(
                                                                                                                                                                                                                                        "Rain showers"
                                                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                                                    imageName!!.contains(
                                                                                                                                                                                                                                        "n"
                                                                                                                                                                                                                                    ) ||
                                                                                                                                                                                                                                    imageName.contains(
                                                                                                                                                                                                                                        "m"
                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                ) {

                                                                                                                                                                                                                                    Picasso.with(
                                                                                                                                                                                                                                        context
                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                        .load(
                                                                                                                                                                                                                                            baseUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                        .into(
                                                                                                                                                                                                                                            image
                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                    return
                                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                                    // "Rain" with n loads rain_night. A "Rain" pair with
                                                                                                                                                                                                                                    // both d and n was settled much earlier by its day
                                                                                                                                                                                                                                    // test and got rain_day.
                                                                                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                                                                                            "Rain"
                                                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                                                        imageName!!.contains(
                                                                                                                                                                                                                                            "n"
                                                                                                                                                                                                                                        ) ||
                                                                                                                                                                                                                                        imageName.contains(
                                                                                                                                                                                                                                            "m"
                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                    ) {

                                                                                                                                                                                                                                        Picasso.with(
                                                                                                                                                                                                                                            context
                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                            .load(
                                                                                                                                                                                                                                                baseUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                            .into(
                                                                                                                                                                                                                                                image
                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                        return
                                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                                        // "Heavy rain showers" with n loads rain_night.
                                                                                                                                                                                                                                        if (condition.equals(
                                                                                                                                                                                                                                                "Heavy rain showers"
                                                                                                                                                                                                                                            ) &&
                                                                                                                                                                                                                                            imageName!!.contains(
                                                                                                                                                                                                                                                "n"
                                                                                                                                                                                                                                            ) ||
                                                                                                                                                                                                                                            imageName.contains(
                                                                                                                                                                                                                                                "m"
                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                        ) {
                                                                                                                                                                                                                                            Picasso.with(
                                                                                                                                                                                                                                                context
                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                .load(
                                                                                                                                                                                                                                                    baseUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                                .into(
                                                                                                                                                                                                                                                    image
                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                            return
                                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                                            // "Heavy rain" with n loads rain_night; this is the
                                                                                                                                                                                                                                            // last rain test before the sleet tests.
                                                                                                                                                                                                                                            if (condition.equals(
                                                                                                                                                                                                                                                    "Heavy rain"
                                                                                                                                                                                                                                                ) &&
                                                                                                                                                                                                                                                imageName!!.contains(
                                                                                                                                                                                                                                                    "n"
                                                                                                                                                                                                                                                ) ||
                                                                                                                                                                                                                                                imageName.contains(
                                                                                                                                                                                                                                                    "m"
                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                            ) {

                                                                                                                                                                                                                                                Picasso.with(
                                                                                                                                                                                                                                                    context
                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                                    .load(
                                                                                                                                                                                                                                                        baseUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                    .into(
                                                                                                                                                                                                                                                        image
                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                return
                                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                                // "Light sleet showers" with n loads
                                                                                                                                                                                                                                                // light_rain_night, the light rain night picture,
                                                                                                                                                                                                                                                // consistent with its light_rain_day by day.
                                                                                                                                                                                                                                                if (condition.equals(
                                                                                                                                                                                                                                                        "Light sleet showers"
                                                                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                                                                    imageName!!.contains(
                                                                                                                                                                                                                                                        "n"
                                                                                                                                                                                                                                                    ) ||
                                                                                                                                                                                                                                                    imageName.contains(
                                                                                                                                                                                                                                                        "m"
                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                ) {

                                                                                                                                                                                                                                                    Picasso.with(
                                                                                                                                                                                                                                                        context
                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                        .load(
                                                                                                                                                                                                                                                            baseUrl + "light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                        .into(
                                                                                                                                                                                                                                                            image
                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                    return
                                                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                                                    // "Sleet showers" with n loads rain_night. Plain
                                                                                                                                                                                                                                                    // "Sleet" with n has no test and gets nothing.
                                                                                                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                                                                                                            "Sleet showers"
                                                                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                                                                        imageName!!.contains(
                                                                                                                                                                                                                                                            "n"
                                                                                                                                                                                                                                                        ) ||
                                                                                                                                                                                                                                                        imageName.contains(
                                                                                                                                                                                                                                                            "m"
                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                    ) {
                                                                                                                                                                                                                                                        Picasso.with(
                                                                                                                                                                                                                                                            context
                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                            .load(
                                                                                                                                                                                                                                                                baseUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                            .into(
                                                                                                                                                                                                                                                                image
                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                        return
                                                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                                                        // "Heavy sleet showers" with n loads rain_night, the
                                                                                                                                                                                                                                                        // last sleet test.
                                                                                                                                                                                                                                                        if (condition.equals(
                                                                                                                                                                                                                                                                "Heavy sleet showers"
                                                                                                                                                                                                                                                            ) &&
                                                                                                                                                                                                                                                            imageName!!.contains(
                                                                                                                                                                                                                                                                "n"
                                                                                                                                                                                                                                                            ) ||
                                                                                                                                                                                                                                                            imageName.contains(
                                                                                                                                                                                                                                                                "m"
                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                        ) {

                                                                                                                                                                                                                                                            Picasso.with(
                                                                                                                                                                                                                                                                context
                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                                .load(
                                                                                                                                                                                                                                                                    baseUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                                                .into(
                                                                                                                                                                                                                                                                    image
                                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                                            return
                                                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                                                            // "Light snow showers" with n loads snow_night, the
                                                                                                                                                                                                                                                            // first of three snow tests sharing it.
                                                                                                                                                                                                                                                            if (condition.equals(
                                                                                                                                                                                                                                                                    "Light snow showers"
                                                                                                                                                                                                                                                                ) &&
                                                                                                                                                                                                                                                                imageName!!.contains(
                                                                                                                                                                                                                                                                    "n"
                                                                                                                                                                                                                                                                ) ||
                                                                                                                                                                                                                                                                imageName.contains(
                                                                                                                                                                                                                                                                    "m"
                                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                                            ) {

                                                                                                                                                                                                                                                                Picasso.with(
                                                                                                                                                                                                                                                                    context
                                                                                                                                                                                                                                                                )
                                                                                                                                                                                                                                                                    .load(
                                                                                                                                                                                                                                                                        baseUrl + "snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                                    .into(
                                                                                                                                                                                                                                                                        image
                                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                                return
                                                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                                                // "Snow showers" with n loads snow_night. Plain
                                                                                                                                                                                                                                                                // "Snow" with n has no test and gets nothing.
                                                                                                                                                                                                                                                                if (condition.equals(
                                                                                                                                                                                                                                                                        "Snow showers"
                                                                                                                                                                                                                                                                    ) &&
                                                                                                                                                                                                                                                                    imageName!!.contains(
                                                                                                                                                                                                                                                                        "n"
                                                                                                                                                                                                                                                                    ) ||
                                                                                                                                                                                                                                                                    imageName.contains(
                                                                                                                                                                                                                                                                        "m"
                                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                                ) {

                                                                                                                                                                                                                                                                    Picasso.with(
                                                                                                                                                                                                                                                                        context
                                                                                                                                                                                                                                                                    )
                                                                                                                                                                                                                                                                        .load(
                                                                                                                                                                                                                                                                            baseUrl + "snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                                        .into(
                                                                                                                                                                                                                                                                            image
                                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                                    return
                                                                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                                                                    // "Heavy snow showers" with n is the final test.
                                                                                                                                                                                                                                                                    // When it fails, no branch remains, the function
                                                                                                                                                                                                                                                                    // ends without a request, and this call leaves the
                                                                                                                                                                                                                                                                    // view untouched.
                                                                                                                                                                                                                                                                    if (condition.equals(
                                                                                                                                                                                                                                                                            "Heavy snow showers"
                                                                                                                                                                                                                                                                        ) &&
                                                                                                                                                                                                                                                                        imageName!!.contains(
                                                                                                                                                                                                                                                                            "n"
                                                                                                                                                                                                                                                                        ) ||
                                                                                                                                                                                                                                                                        imageName.contains(
                                                                                                                                                                                                                                                                            "m"
                                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                                    ) {

                                                                                                                                                                                                                                                                        Picasso.with(
                                                                                                                                                                                                                                                                            context
                                                                                                                                                                                                                                                                        )
                                                                                                                                                                                                                                                                            .load(
                                                                                                                                                                                                                                                                                baseUrl + "snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc"
                                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                                            .into(
                                                                                                                                                                                                                                                                                image
                                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }

                                        }
                                    }

                                }

                            }
                        }
                    }

                }

            }
        }
    }



}
