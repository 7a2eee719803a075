/*
 * Checks that on a 440 dpi screen the 4x1 widget's icon base URL ends in the xhdpi folder of big
 * icons.
 */
package com.telrira.weatherapp.helper.device

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeviceScreenResolutionTest {

    @Test
    @Config(qualifiers = "440dpi")
    fun widget4x1IconsOn440DpiComeFromXhdpi() {
        val url = DeviceScreenResolution.getBigResolutionForWidget4x1(RuntimeEnvironment.getApplication())
        // The URL is also the failure message, so a mismatch shows it whole.
        assertTrue(url, url.endsWith("/files/icons/android-png/big/xhdpi/"))
    }
}
