/*
 * Drives MainActivity through the list, search, first-open intro and settings flows against the
 * local server, with location granted. The intro is skipped unless a test asks for a fresh start.
 * Screens are checked through which fragments are attached, and pager size through the adapter
 * count. Two tests place a network drop between particular requests by reading or blocking the
 * app's HTTP log lines, pausing requests through latches and sleeps. The database and server clock
 * are reset after each test.
 */
package com.telrira.weatherapp.view.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telrira.weatherapp.R
import com.telrira.weatherapp.NoCrashes
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.TestSupport.settleUntil
import com.telrira.weatherapp.page
import com.telrira.weatherapp.text
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.view.adapter.DetailViewPagerAdapter
import com.telrira.weatherapp.view.fragments.ErrorFragment
import com.telrira.weatherapp.view.fragments.FirstOpenSettingsFragment
import com.telrira.weatherapp.view.fragments.ListFragment
import com.telrira.weatherapp.view.fragments.SearchFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import weatherstub.WeatherStubServer
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** Search, first open, settings and the error screens as MainActivity joins them. */
@RunWith(RobolectricTestRunner::class)
class SearchSettingsFlowTest {

    /**
     * Getters, so each use asks getDb again after tearDown has destroyed the previous database.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = CitySearchDatabase.getDb(app).getDao()

    @get:Rule
    val noCrashes = NoCrashes()

    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.grantLocation()
    }

    @After
    fun tearDown() {
        WeatherStubServer.clockOffset = Duration.ZERO
        CitySearchDatabase.destroyDb()
    }

    /** Launches near Tbilisi; unless [fresh], past the intro with °C and km as it saves them. */
    private fun launch(fresh: Boolean = false): MainActivity {
        // With fresh = true, nothing is preset, so the FirstOpenSettingsFragment appears on
        // launch.
        if (!fresh) TestSupport.skipIntro()
        return TestSupport.launchMainActivity(41.69, 44.83)
    }

    private fun savedCities() = runBlocking(Dispatchers.IO) { dao.getCities() }

    /**
     * Returns 0 while the pager has no DetailViewPagerAdapter yet, so predicates such as pages()
     * == 2 simply keep polling.
     */
    private fun MainActivity.pages() = (findViewById<ViewPager>(R.id.view_pager).adapter as? DetailViewPagerAdapter)?.count ?: 0

    /**
     * Only attached fragments count, so a removed one no longer reads as shown.
     */
    private fun MainActivity.shown(type: Class<*>) = supportFragmentManager.fragments.any { type.isInstance(it) && it.isAdded }

    private fun serverTemperature(id: Int) = TestSupport.serverTemperature("/api/forecast_hour_by_hour/$id")

    /** Two pages (Tbilisi, the current city, and Batumi saved), so that the menu shows; then the list. */
    private fun launchAndOpenList(): MainActivity {
        runBlocking(Dispatchers.IO) {
            // Batumi is saved first with the older timestamp but position 1, so it becomes page 1
            // after Tbilisi.
            dao.saveCity(CityList(103, cName = "Batumi", weatherName = "Clear sky", imageName = "01d", cCell = "5", position = 1, timeStamp = 1))
            dao.saveCity(CityList(101, cName = "Tbilisi", weatherName = "Clear sky", imageName = "01d", cCell = "5", position = 0, current = true, timeStamp = 2))
        }
        val activity = launch()
        // Waits for page 1 to fill, so the list opens over a loaded pager.
        settleUntil { activity.pages() == 2 && activity.page(1).text(R.id.current_city_text_cell).isNotEmpty() }
        activity.findViewById<View>(R.id.menu).performClick()
        settleUntil { activity.findViewById<View>(R.id.plus) != null }
        return activity
    }

    @Test
    fun withOnePageTheMenuOpensTheListAtATouchAndASearchedCityIsSavedAndGetsItsPage() {
        val activity = launch()
        val menu = activity.findViewById<View>(R.id.menu)
        settleUntil { activity.page(0).text(R.id.current_city_text_cell).isNotEmpty() && menu.isShown }
        // A dispatched touch rather than performClick, so the menu's own touch handling is what
        // runs.
        TestSupport.tap(menu)
        settleUntil { activity.findViewById<View>(R.id.plus) != null }
        activity.findViewById<View>(R.id.plus).performClick()
        settleUntil { activity.shown(SearchFragment::class.java) }
        activity.findViewById<EditText>(R.id.search_edit_text).setText("Kuta")
        val rows = activity.findViewById<RecyclerView>(R.id.searched_recycler)
        // "Kuta" must yield exactly one row, and the row must be laid out before its text is read.
        settleUntil { rows.adapter!!.itemCount == 1 && rows.getChildAt(0) != null }
        assertEquals("Kutaisi, Georgia, Imereti", rows.getChildAt(0).text(R.id.searched_cities_description))

        rows.getChildAt(0).findViewById<View>(R.id.searched_city_list).performClick()
        // Picking the row closes the search and adds Kutaisi as page 1 next to Tbilisi.
        settleUntil { !activity.shown(SearchFragment::class.java) && activity.pages() == 2 &&
            activity.page(1).text(R.id.current_city_name) == "Kutaisi" }
        assertTrue(savedCities().any { it.id == 102 })
        assertEquals(serverTemperature(102), activity.page(1).text(R.id.current_city_text_cell))
    }

    @Test
    fun networkLostBeforeTheOnlyResultsForecastShowsTheErrorScreenAndRenewGoesBackToTheSearch() {
        val activity = launchAndOpenList()
        activity.findViewById<View>(R.id.plus).performClick()
        settleUntil { activity.shown(SearchFragment::class.java) }
        // the app's HTTP log tells which answers have come
        TestSupport.withHttpLog { http ->
            activity.findViewById<EditText>(R.id.search_edit_text).setText("Yere")
            // the one result has come and its forecast by the hour is asked for
            settleUntil { http.any { it.startsWith("--> GET") && it.endsWith("/api/forecast/109") } }
            // without running the main thread, which would ask for the daily forecast next, until that answer is read
            val end = System.currentTimeMillis() + 15000
            // dropWhile skips the lines before the forecast/109 request. The loop ends when an
            // "<-- END HTTP" line follows it. Sleeping here instead of calling settleUntil keeps
            // the main thread from running. Past 15 seconds the assertion fails.
            while (http.dropWhile { !it.endsWith("/api/forecast/109") }.none { it.startsWith("<-- END HTTP") }) {
                assertTrue(System.currentTimeMillis() < end)
                Thread.sleep(5)
            }
            // the network drops now
            TestSupport.withoutNetwork { settleUntil { activity.shown(ErrorFragment::class.java) } }
        }
        // The English error text shown when the drop hits between the two forecast requests.
        assertEquals("Error occurred,\nplease refresh the page\nor try again later", activity.findViewById<TextView>(R.id.error_text).text.toString())
        activity.findViewById<View>(R.id.error_renew_btn).performClick()
        // Renew removes the error screen and leaves the search screen attached.
        settleUntil { !activity.shown(ErrorFragment::class.java) }
        assertTrue(activity.shown(SearchFragment::class.java))
    }

    @Test
    fun aSecondQueryShowsOnlyItsOwnCities() {
        val activity = launchAndOpenList()
        activity.findViewById<View>(R.id.plus).performClick()
        settleUntil { activity.shown(SearchFragment::class.java) }
        val rows = activity.findViewById<RecyclerView>(R.id.searched_recycler)
        // Reads the descriptions of the rows currently laid out in the recycler.
        fun shown() = (0 until rows.childCount).map { rows.getChildAt(it).text(R.id.searched_cities_description) }
        activity.findViewById<EditText>(R.id.search_edit_text).setText("Bat")
        settleUntil { shown().isNotEmpty() }
        activity.findViewById<EditText>(R.id.search_edit_text).setText("Baku")
        // Waits until a Baku row appears. The next assertion then shows that none of the "Bat"
        // rows remain.
        settleUntil { shown().any { it.startsWith("Baku") } }
        assertEquals(listOf("Baku, Azerbaijan, Baku"), shown())
    }

    @Test
    fun leavingTheSearchOfflineBeforeItsAnswerComesLeavesTheListShown() {
        val activity = launchAndOpenList()
        activity.findViewById<View>(R.id.plus).performClick()
        settleUntil { activity.shown(SearchFragment::class.java) }
        // the app's HTTP log (its OkHttp logging interceptor) holds the search's request back until the back tap, then tells when it failed
        val asked = CountDownLatch(1)
        val answer = CountDownLatch(1)
        val failed = CountDownLatch(1)
        // When the geonames request line is logged, asked opens and the logging thread blocks on
        // answer. A failure line opens failed.
        val holdSearch = { line: String ->
            if (line.startsWith("--> GET") && "/api/geonames" in line) { asked.countDown(); answer.await() }
            if (line.startsWith("<-- HTTP FAILED")) failed.countDown()
        }
        TestSupport.withHttpLog(holdSearch) {
            try {
                TestSupport.withoutNetwork {
                    activity.findViewById<EditText>(R.id.search_edit_text).setText("Kuta")
                    // The search request has started and is now held in the log callback.
                    settleUntil { asked.count == 0L }
                    // Leaves the search while its request is still held.
                    activity.findViewById<View>(R.id.search_back).performClick()
                    settleUntil { !activity.shown(SearchFragment::class.java) }
                    // Releasing the request offline lets it fail after the search screen is gone.
                    answer.countDown()
                    settleUntil { failed.count == 0L }
                    // Gives the failure's handling a second to reach the UI before the final
                    // check.
                    TestSupport.settleFor(1000)
                }
            } finally {
                // Released again in finally, so the held logging thread is not left blocked if an
                // assertion above fails.
                answer.countDown()
            }
        }
        // The late failure must not replace the list with an error screen.
        assertTrue(activity.shown(ListFragment::class.java))
    }

    @Test
    fun freshStartShowsTheIntroAndNextAndConfirmLeadToTheFirstPage() {
        val activity = launch(fresh = true)
        settleUntil { activity.shown(FirstOpenSettingsFragment::class.java) }
        activity.findViewById<View>(R.id.open_settings_next).performClick()
        // The intro's next button reveals the privacy sheet, whose confirm button is waited for
        // here.
        settleUntil { activity.findViewById<View>(R.id.privacy_confirm)?.isShown == true }
        activity.findViewById<View>(R.id.privacy_confirm).performClick()
        settleUntil { activity.page(0).text(R.id.current_city_text_cell).isNotEmpty() && savedCities().isNotEmpty() }
        assertEquals(listOf(101 to true), savedCities().map { it.id to it.current })
        assertEquals(serverTemperature(101), activity.page(0).text(R.id.current_city_text_cell))
        // The first-open flag is cleared, and the defaults °C and km are kept.
        SettingsPreference(app).apply { assertEquals(listOf(false, true, true), listOf(firstOpenedApp, cChecked, kmChecked)) }
    }

    @Test
    fun fahrenheitFromTheListsSettingsRebuildsThePagesWithTheirFreshValues() {
        val activity = launchAndOpenList()
        // Changed before switching units, so the Fahrenheit values can match only if the pages
        // refetched.
        TestSupport.changeForecast(101, 103)
        activity.findViewById<View>(R.id.settings).performClick()
        settleUntil { activity.findViewById<View>(R.id.settings_f)?.isShown == true }
        activity.findViewById<View>(R.id.settings_f).performClick()
        // The expected text is the server's Celsius value run through the app's own conversion.
        val tbilisi = WeatherTmpFormat.celsiusToFarenheit(serverTemperature(101))
        val batumi = WeatherTmpFormat.celsiusToFarenheit(serverTemperature(103))
        settleUntil { activity.page(0).text(R.id.current_city_text_cell) == tbilisi && activity.page(1).text(R.id.current_city_text_cell) == batumi }
    }
}
