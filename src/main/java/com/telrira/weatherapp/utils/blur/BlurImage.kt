/*
 * Chooses a background picture for a weather condition and shows it, heavily blurred, in an image
 * view. A single static method compares the condition text for exact equality and checks which of
 * the letters "d", "n" and "m" occur anywhere in the image name. It walks one if/else-if chain
 * from top to bottom, and the first match decides. The chosen file name is appended to a base
 * address fetched on each call from DeviceScreenResolution, loaded through Glide as a bitmap,
 * blurred and delivered into the given view asynchronously. Nothing is kept between calls, and
 * when no branch matches the method returns without touching the view.
 */
package com.telrira.weatherapp.utils.blur

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Holds no state; its only member sits in the companion object, so callers write
 * BlurImage.blurImage(...) without creating an instance.
 */
class BlurImage {
    companion object {
        /**
         * Starts at most one Glide request per call and returns before the picture arrives; Glide
         * sets the bitmap on the view later. condition must equal one of the listed strings
         * exactly, including case and spacing: "Rain showers" matches, but "rain showers" or "Rain
         * showers " matches nothing. imageName is never parsed beyond substring tests, so a marker
         * letter anywhere in it counts. Glide clears an earlier request aimed at the same view, so
         * after repeated calls the view shows the image from the most recent call that reached a
         * branch.
         */
        fun blurImage(
            context: Context,
            condition: String,
            imageName: String,
            image: AppCompatImageView
        ) {
            // The base is fetched before any branch test, so it is requested even when no branch
            // loads anything. Each address below is this base followed directly by a file name and
            // the same query string. No separator is inserted here, so the ending of the base
            // decides where the file name lands.
            val bgUrl = DeviceScreenResolution.backgroundUrl(context)

            // Picks a blurred background from the condition text and the markers ("d", "n", "m") in imageName
            if (condition == "Fair" && imageName.contains("d")) {
                // Day branches need a "d" anywhere in imageName and are tested before every
                // marker-free and night branch. A name holding both "d" and "n" therefore gets the
                // day picture. Example: condition "Fair" with imageName "xd" loads
                // fair_day-min.png; the same condition with "xn" fails every test until the first
                // night branch.
                context?.let {
                    // Glide.with ties the request to the lifecycle of the given context, and
                    // asBitmap makes the result a decoded Bitmap. BlurTransformation(100, 21) uses
                    // radius 100 and sampling 21, so the picture is shrunk to about 1/21 of its
                    // width and height before blurring. For example, a 1080 px wide image is
                    // blurred at about 51 px wide and then drawn back into the full view, which is
                    // what makes the result so soft.
                    Glide.with(it).asBitmap().load(bgUrl + "fair_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Clear sky" && imageName.contains("d")) {
                // "Clear sky" has only this day branch and one night branch further down. A name
                // containing none of "d", "n" or "m" therefore falls through every test and loads
                // nothing.
                context?.let {
                    // The file name is clear_sky_day, which differs from the condition text in
                    // case and spacing, so file names cannot be built from the condition string
                    // mechanically.
                    Glide.with(it).asBitmap().load(bgUrl + "clear_sky_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Partly cloudy" && imageName.contains("d")) {
                // The file is spelled partly_cloud_day, not partly_cloudy; a new branch for a
                // cloud condition must copy this spelling.
                context?.let {
                    // The same request chain repeats in every branch, and only the file name
                    // changes. A change to the blur strength or load options must be repeated in
                    // every copy to keep all backgrounds alike.
                    Glide.with(it).asBitmap().load(bgUrl + "partly_cloud_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Rain showers" && imageName.contains("d")) {
                // The daytime rain picture, rain_day-min.png, is shared by "Rain showers", "Rain",
                // "Heavy rain showers", "Heavy rain", "Sleet showers" and "Heavy sleet showers".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Rain" && imageName.contains("d")) {
                // Comparison is whole-string equality, so "Rain" never matches "Rain showers" or
                // "Heavy rain". The relative order of these rain branches therefore does not
                // change which one is taken.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy rain showers" && imageName.contains("d")) {
                // "Heavy rain showers" has no picture of its own by day; it reuses the plain rain
                // file.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy rain" && imageName.contains("d")) {
                // Like the heavy showers above, "Heavy rain" in daytime shows rain_day-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light sleet showers" && imageName.contains("d")) {
                // By day, light sleet showers are grouped with light rain rather than with rain or
                // snow, so light_rain_day-min.png is loaded.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Sleet showers" && imageName.contains("d")) {
                // Sleet without "Light" is grouped with rain by day, e.g. "Sleet showers" with
                // "xd" gives rain_day-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy sleet showers" && imageName.contains("d")) {
                // "Heavy sleet showers" maps to the same rain file as "Sleet showers".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light snow showers" && imageName.contains("d")) {
                // The snow-shower branches (light, plain and heavy) all load snow_day-min.png by
                // day; intensity does not change the picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Snow showers" && imageName.contains("d")) {
                // "Snow showers" with a "d" shares the daytime snow file with the branches on
                // either side.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy snow showers" && imageName.contains("d")) {
                // This is the last daytime snow branch; "Light rain showers" and "Light rain" get
                // their daytime branches only after the thunder branches below.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light rain showers and thunder" && (!imageName.contains("d") && !imageName.contains("n") && !imageName.contains(
                    "m"
                ))
            ) {
                // Thunder branches need none of "d", "n" or "m" in imageName. Every thunder
                // condition, whatever its precipitation or intensity, loads thunderstorm-min.png,
                // and no day or night variant exists. Example: "Light rain showers and thunder"
                // with imageName "11" loads the thunderstorm file.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Rain showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Rain showers and thunder" differs from "Rain showers" only by its suffix.
                // Because of exact equality, the suffixed text never reaches the plain rain
                // branches.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy rain showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Heavy shower thunder shares the single thunderstorm picture; intensity has no
                // effect in this group.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light sleet showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Sleet-with-thunder conditions are grouped by the thunder part, not by sleet,
                // unlike plain sleet, which maps to rain or light rain.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Sleet showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Sleet showers and thunder" needs a marker-free name, like the other thunder
                // branches.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy sleet showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy sleet showers and thunder" loads the same thunderstorm picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light snow showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Snow-with-thunder conditions also show the thunderstorm picture, not the snow
                // picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Snow showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Snow showers and thunder" follows the same marker-free rule and loads the same
                // file.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy snow showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy snow showers and thunder" with a marker-free name ends the chain here
                // with the thunderstorm picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy snow showers and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light rain showers" && imageName.contains("d")) {
                // This daytime branch comes after the thunder branches. The position is harmless
                // because no thunder condition equals "Light rain showers". The result is
                // light_rain_day-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light rain" && imageName.contains("d")) {
                // "Light rain" by day shares light_rain_day-min.png with "Light rain showers" and
                // "Light sleet showers".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light rain showers" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Marker-free names reuse the daytime pictures for every condition from here to
                // the thunder branches. Example: "Light rain showers" with imageName "40" loads
                // light_rain_day-min.png, the same as with a "d".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light rain" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Light rain" with no marker letter shows the daytime light rain picture, like
                // the branch above.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Fog" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Fog" and "Cloudy" exist only as marker-free branches and both load
                // cloud-min.png. With a "d" or "n" in the name, these conditions match no branch
                // before the night group, and there only an "m" selects anything.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "cloud-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Cloudy" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Cloudy" shares the single cloud picture with "Fog".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "cloud-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Rain showers" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // The marker-free rain branches mirror the daytime rain mapping and load
                // rain_day-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Rain" && (!imageName.contains("d") && !imageName.contains("n") && !imageName.contains(
                    "m"
                ))
            ) {
                // "Rain" with a marker-free name, e.g. "09", loads rain_day-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy rain showers" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy rain showers" without markers uses the plain rain picture, as it does by
                // day.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy rain" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy rain" without markers follows the same rule.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light sleet" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Light sleet" differs from "Light sleet showers", which has only day and night
                // branches. Without markers it maps to the light rain picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Sleet" && (!imageName.contains("d") && !imageName.contains("n") && !imageName.contains(
                    "m"
                ))
            ) {
                // Plain "Sleet" without markers is shown with the rain picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy sleet" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy sleet" also shows rain_day-min.png; sleet intensity only changes the
                // picture between light and not light.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light snow" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // The marker-free snow branches (light, plain and heavy) all load
                // snow_day-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Snow" && (!imageName.contains("d") && !imageName.contains("n") && !imageName.contains(
                    "m"
                ))
            ) {
                // "Snow" with a name such as "13" loads the daytime snow picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy snow" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy snow" without markers shares the same snow file.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_day-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light rain and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // The non-shower thunder conditions repeat the thunder rule above: marker-free
                // name only, single thunderstorm picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Rain and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Rain and thunder" with no marker letters loads thunderstorm-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy rain and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Intensity again makes no difference to the thunder picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light sleet and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Light sleet with thunder is grouped with thunder, not sleet.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Sleet and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Sleet and thunder" needs a name without "d", "n" or "m".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy sleet and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy sleet and thunder" shows the thunderstorm picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Light snow and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // Light snow with thunder is shown as a thunderstorm, not as snow.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Snow and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Snow and thunder" follows the same marker-free thunder rule.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if (condition == "Heavy snow and thunder" && (!imageName.contains("d") && !imageName.contains(
                    "n"
                ) && !imageName.contains("m"))
            ) {
                // "Heavy snow and thunder" is the last marker-free branch; every later branch
                // looks for "n" or "m".
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "thunderstorm-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Fair" && imageName.contains("n")) || imageName.contains("m")) {
                // The night branches follow. Because of the parentheses, this test is true for any
                // condition whenever imageName contains "m" and no earlier branch matched. For
                // example, "Snow" with imageName "xm" loads fair_night-min.png, while "Fair" with
                // "xn" loads it through the first half of the test.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "fair_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Clear sky" && imageName.contains("n")) || imageName.contains("m")) {
                // "Clear sky" with an "n" and no "d" loads clear_sky_night-min.png, because every
                // day branch was tested earlier.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "clear_sky_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Partly cloudy" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // The night cloud file keeps the partly_cloud spelling used by day.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "partly_cloud_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Light rain showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // At night, "Light rain showers" loads light_rain_night-min.png, the night
                // counterpart of the light rain picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Light rain" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Light rain" with an "n" shares the night light rain picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Rain showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // The night rain picture is shared by the same six rain and sleet conditions as
                // rain_day-min.png by day.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Rain" && imageName.contains("n")) || imageName.contains("m")) {
                // "Rain" with a name like "xn" loads rain_night-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Heavy rain showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Heavy rain showers" at night uses the plain night rain picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Heavy rain" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Heavy rain" at night follows the same mapping.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Light sleet showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Light sleet showers" at night is grouped with light rain, as it is by day.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "light_rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Sleet showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Sleet showers" at night shows the night rain picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Heavy sleet showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Heavy sleet showers" at night also loads rain_night-min.png.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "rain_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Light snow showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // The night snow branches (light, plain and heavy showers) all load
                // snow_night-min.png. Plain "Snow" or "Light snow" with an "n" is not listed here,
                // so such a call ends with no image loaded.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Snow showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // "Snow showers" with an "n" shows the night snow picture.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            } else if ((condition == "Heavy snow showers" && imageName.contains("n")) || imageName.contains(
                    "m"
                )
            ) {
                // This is the final branch. If it fails too, the method returns without starting a
                // request, and the view keeps whatever it showed before.
                context?.let {
                    Glide.with(it).asBitmap().load(bgUrl + "snow_night-min.png?fbclid=IwAR2_qG-dZu1QxOBwaOSypgAaiHPsNeCwjSttUuCn7DORQur_lq8Qjj1GoKc")
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
                        .into(image)
                }
            }
        }
    }
}
