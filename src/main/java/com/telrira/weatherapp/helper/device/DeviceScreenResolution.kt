/*
 * Maps the screen's density, read from DisplayMetrics.densityDpi, to a base folder URL of icons or
 * screens on the assets server. Each public method runs its own when over the density constants,
 * picks one of four or five folders, and passes the result through assets, which swaps in the
 * weather.assets.url system property for the built-in host when it is set. The methods share no
 * state and need no call order; callers add a file name to the returned folder. A density missing
 * from a table gives an empty string.
 */
package com.telrira.weatherapp.helper.device

import android.content.Context
import android.util.DisplayMetrics

/**
 * Holds no instance state; every method lives in the companion object and is called on the class
 * itself.
 */
class DeviceScreenResolution {

    companion object {
        /** The system property weather.assets.url, when set, takes the place of the assets server's address. */
        private fun assets(url: String) = url.replace("https://assets.example", System.getProperty("weather.assets.url", "https://assets.example"))

        /**
         * Small-icon folder: 120 to 200 dpi go to mdpi, 220 to 280 to hdpi, 300 to 440 to xhdpi
         * and 450 to 640 to xxhdpi, so a 480 dpi (DENSITY_XXHIGH) screen gets small/xxhdpi/.
         */
        fun getSmallResolution(context: Context): String {
            var resourceUrl = ""
            val metrics: DisplayMetrics = context.resources.displayMetrics

            // Only exact constant matches count, so a density between two listed constants, such
            // as 150, falls to the else branch.
            resourceUrl = when(metrics.densityDpi) {
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_140,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_180,
                DisplayMetrics.DENSITY_200-> "https://assets.example/files/icons/android-png/small/mdpi/"

                DisplayMetrics.DENSITY_220,
                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_260,
                DisplayMetrics.DENSITY_280-> "https://assets.example/files/icons/android-png/small/hdpi/"

                DisplayMetrics.DENSITY_300,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_340,
                DisplayMetrics.DENSITY_360,
                DisplayMetrics.DENSITY_400,
                DisplayMetrics.DENSITY_420,
                DisplayMetrics.DENSITY_440-> "https://assets.example/files/icons/android-png/small/xhdpi/"

                DisplayMetrics.DENSITY_450,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_560,
                DisplayMetrics.DENSITY_600,
                DisplayMetrics.DENSITY_XXXHIGH-> "https://assets.example/files/icons/android-png/small/xxhdpi/"

                else -> ""
            }

            return assets(resourceUrl)
        }

        /**
         * Uses the same density groups as getSmallResolution but points at the screens/android
         * folders.
         */
        fun backgroundUrl(context: Context): String {
            var resourceUrl = ""
            val metrics: DisplayMetrics = context.resources.displayMetrics

            resourceUrl = when(metrics.densityDpi) {
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_140,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_180,
                DisplayMetrics.DENSITY_200-> "https://assets.example/files/screens/android/mdpi/"

                DisplayMetrics.DENSITY_220,
                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_260,
                DisplayMetrics.DENSITY_280-> "https://assets.example/files/screens/android/hdpi/"

                DisplayMetrics.DENSITY_300,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_340,
                DisplayMetrics.DENSITY_360,
                DisplayMetrics.DENSITY_400,
                DisplayMetrics.DENSITY_420,
                DisplayMetrics.DENSITY_440-> "https://assets.example/files/screens/android/xhdpi/"

                DisplayMetrics.DENSITY_450,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_560,
                DisplayMetrics.DENSITY_600,
                DisplayMetrics.DENSITY_XXXHIGH-> "https://assets.example/files/screens/android/xxhdpi/"

                else -> ""
            }

            return assets(resourceUrl)
        }

        /**
         * Big-icon folder with the same groups as getSmallResolution except at the top end.
         */
        fun getBigResolution(context: Context): String {
            var resourceUrl = ""
            val metrics: DisplayMetrics = context.resources.displayMetrics

            resourceUrl = when(metrics.densityDpi) {
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_140,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_180,
                DisplayMetrics.DENSITY_200-> "https://assets.example/files/icons/android-png/big/mdpi/"

                DisplayMetrics.DENSITY_220,
                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_260,
                DisplayMetrics.DENSITY_280-> "https://assets.example/files/icons/android-png/big/hdpi/"

                DisplayMetrics.DENSITY_300,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_340,
                DisplayMetrics.DENSITY_360,
                DisplayMetrics.DENSITY_400,
                DisplayMetrics.DENSITY_420,
                DisplayMetrics.DENSITY_440-> "https://assets.example/files/icons/android-png/big/xhdpi/"

                DisplayMetrics.DENSITY_450,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_560,
                DisplayMetrics.DENSITY_XXXHIGH-> "https://assets.example/files/icons/android-png/big/xxhdpi/"

                // Only DENSITY_600 reaches xxxhdpi; DENSITY_XXXHIGH (640) sits in the xxhdpi group
                // above, so a 640 dpi screen gets big/xxhdpi/ while a 600 dpi screen gets
                // big/xxxhdpi/.
                DisplayMetrics.DENSITY_600-> "https://assets.example/files/icons/android-png/big/xxxhdpi/"

                else -> ""
            }

            return assets(resourceUrl)
        }

        /**
         * 220 to 420 dpi share hdpi, 440 to 560 use xhdpi, and 600 and 640 use xxhdpi, with
         * nothing reaching xxxhdpi; a 480 dpi screen gets big/xhdpi/ here but big/xxhdpi/ from
         * getBigResolution.
         */
        fun getBigResolutionForWidget(context: Context): String {
            var resourceUrl = ""
            val metrics: DisplayMetrics = context.resources.displayMetrics

            resourceUrl = when(metrics.densityDpi) {
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_140,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_180,
                DisplayMetrics.DENSITY_200-> "https://assets.example/files/icons/android-png/big/mdpi/"

                DisplayMetrics.DENSITY_220,
                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_260,
                DisplayMetrics.DENSITY_280,
                DisplayMetrics.DENSITY_300,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_340,
                DisplayMetrics.DENSITY_360,
                DisplayMetrics.DENSITY_400,
                DisplayMetrics.DENSITY_420-> "https://assets.example/files/icons/android-png/big/hdpi/"

                DisplayMetrics.DENSITY_440,
                DisplayMetrics.DENSITY_450,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_560-> "https://assets.example/files/icons/android-png/big/xhdpi/"

                DisplayMetrics.DENSITY_600,
                DisplayMetrics.DENSITY_XXXHIGH-> "https://assets.example/files/icons/android-png/big/xxhdpi/"

                else -> ""
            }

            return assets(resourceUrl)
        }

        /**
         * 120 to 220 dpi go to mdpi, 240 to 400 to hdpi and 420 and above to xhdpi, so no density
         * reaches xxhdpi; 320 dpi (DENSITY_XHIGH) gets big/hdpi/, one step below getBigResolution.
         */
        fun getBigResolutionForWidget4x1(context: Context): String {
            var resourceUrl = ""
            val metrics: DisplayMetrics = context.resources.displayMetrics

            resourceUrl = when(metrics.densityDpi) {
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_140,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_180,
                DisplayMetrics.DENSITY_200,
                DisplayMetrics.DENSITY_220-> "https://assets.example/files/icons/android-png/big/mdpi/"

                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_260,
                DisplayMetrics.DENSITY_280,
                DisplayMetrics.DENSITY_300,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_340,
                DisplayMetrics.DENSITY_360,
                DisplayMetrics.DENSITY_400-> "https://assets.example/files/icons/android-png/big/hdpi/"

                DisplayMetrics.DENSITY_420,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_560,
                DisplayMetrics.DENSITY_600,
                DisplayMetrics.DENSITY_XXXHIGH-> "https://assets.example/files/icons/android-png/big/xhdpi/"

                // These two densities have a branch of their own but resolve to the same xhdpi
                // folder as the branch above.
                DisplayMetrics.DENSITY_440,
                DisplayMetrics.DENSITY_450-> "https://assets.example/files/icons/android-png/big/xhdpi/"

                else -> ""
            }

            return assets(resourceUrl)
        }
    }
}
