/*
 * Adds NoInternetFragment and ErrorFragment to FragmentHost and checks two things. Each retry
 * button must reach its listener on the host, recorded in calls. The texts must come out in
 * English by default, and in Georgian once "ka" is saved as the language before the host is built.
 */
package com.telrira.weatherapp.view.fragments

import android.view.View
import android.widget.TextView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.utils.language.LanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorScreensTest {

    /**
     * Reads the text of the TextView with the given id under v.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun retryButtonsCallTheirListeners() {
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        val noInternet = host.show(NoInternetFragment.getInstance()).requireView()
        val error = host.show(ErrorFragment.getInstance()).requireView()
        assertEquals("No internet connection. Please\n try again", text(noInternet, R.id.no_connection_text))
        assertEquals("Refresh", text(error, R.id.error_renew_btn))

        noInternet.findViewById<View>(R.id.no_connection_renew_btn).performClick()
        error.findViewById<View>(R.id.error_renew_btn).performClick()
        // Calls appear in click order: the no-internet retry records "renew", and the error retry
        // records "errorRenew".
        assertEquals(listOf("renew", "errorRenew"), host.calls)
    }

    @Test
    fun georgianLanguageShowsGeorgianTexts() {
        // Saved before the host activity is built. The assertions below expect the Georgian texts
        // from this launch.
        LanguageUtils.saveLanguage(RuntimeEnvironment.getApplication(), "ka")
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        val noInternet = host.show(NoInternetFragment.getInstance()).requireView()
        val error = host.show(ErrorFragment.getInstance()).requireView()
        assertEquals("ინტერნეტთან კავშირი გაწყდა, გთხოვთ \nშეამოწმოთ ინტერნეტი", text(noInternet, R.id.no_connection_text))
        assertEquals("განახლება", text(noInternet, R.id.no_connection_renew_btn))
        assertEquals("დაფიქსირდა შეცდომა,\nგთხოვთ გაანახლოთ გვერდი\nან დაბრუნდეთ მოგვიანებით", text(error, R.id.error_text))
    }
}
