/*
 * Robolectric tests for DetailFragment, the weather page for one city, run against the stub
 * weather server that TestSupport starts. PageHost hosts one page on BaseActivity and counts the
 * no-internet and pager-rebuild callbacks. open adds a page to it synchronously and returns the
 * host and the page's view. setUp grants location, plants a GPS fix near Tbilisi, zeroes the
 * server clock and saves Celsius, km and 24-hour settings, which individual tests override before
 * calling open. changeForecast shifts the server clock so the next fetch returns a different
 * temperature, and tearDown resets that clock and destroys the database between tests.
 */
package com.telrira.weatherapp.view

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrira.weatherapp.NoCrashes
import com.telrira.weatherapp.R
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.format.WindSpeedFormat
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily.OriginalData
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily.OriginalData.PeriodAttribute
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily.OriginalData.Symbol
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily.OriginalData.Symbol.SymbolAttributes
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily.WeekTmp
import com.telrira.weatherapp.utils.language.BaseActivity
import com.telrira.weatherapp.view.adapter.WeekDayAdapter
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.view.allinterfaces.IRequest
import com.telrira.weatherapp.view.allinterfaces.IViewpagerDenied
import com.telrira.weatherapp.view.fragments.DetailFragment
import com.telrira.weatherapp.view.fragments.HourErrorHandler
import com.telrira.weatherapp.view.fragments.RxBus
import com.telrira.weatherapp.view.fragments.RxRefresh
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import weatherstub.WeatherStubServer
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executors

/** A plain host for one page on the app's own base activity, as MainActivity hosts them: it records the calls a page makes. */
class PageHost : BaseActivity(), IErrorHandling, IRequest, IViewpagerDenied {
    /**
     * Incremented only by noInternet; the offline test waits for it to become positive, and the
     * leaving test asserts it stays 0.
     */
    var noInternetCalls = 0
    /**
     * Incremented by sendInfoToViewPagerAboutPermission; the current-location tests wait for it
     * together with the week rows.
     */
    var pagerRebuilds = 0
    override fun noInternet() { noInternetCalls++ }
    override fun serverError() {}
    override fun noResult() {}
    override fun errorRenewBtnClicked() {}
    override fun renewBtnClicked() {}
    override fun startRequest() {}
    override fun endRequest() {}
    override fun sendInfoToViewPagerAboutPermission() { pagerRebuilds++ }
}

@RunWith(RobolectricTestRunner::class)
class DetailFragmentTest {

    /**
     * Base URL returned by startServer; the mile-mode test uses it to read the raw forecast JSON
     * directly.
     */
    private lateinit var base: String
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls getDb again rather than holding an instance across tearDown's
     * destroyDb.
     */
    private val dao get() = CitySearchDatabase.getDb(app).getDao()

    @get:Rule
    val noCrashes = NoCrashes()

    @Before
    fun setUp() {
        base = TestSupport.startServer()
        // clockOffset is a static on WeatherStubServer, so a shift made by one test would reach
        // the next; it is therefore zeroed in both setUp and tearDown.
        WeatherStubServer.clockOffset = Duration.ZERO
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The fix at 41.70, 44.80 is the position the current-location page uses, and the same
        // coordinates appear in the forecast path the first test reads from the server.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.70; longitude = 44.80; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // Fixed baseline units of Celsius, km and 24-hour time; tests that need another unit save
        // it again before open.
        SettingsPreference(app).apply { saveCChecked(true); saveFChecked(false); saveKmChecked(true); save12Checked(false) }
    }

    @After
    fun tearDown() {
        WeatherStubServer.clockOffset = Duration.ZERO
        CitySearchDatabase.destroyDb()
    }

    /**
     * Set by open and used by tests to drive the host's lifecycle, for example pause then resume,
     * or destroy.
     */
    private lateinit var hostController: ActivityController<PageHost>

    /**
     * A null city opens the current-location page. commitNow attaches the fragment synchronously,
     * so requireView succeeds immediately.
     */
    private fun open(city: CityList?): Pair<PageHost, View> {
        hostController = Robolectric.buildActivity(PageHost::class.java).setup()
        val page = DetailFragment.getInstance(city)
        hostController.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return hostController.get() to page.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Gives 0 while the list has no adapter, so idle predicates can poll before any data arrives.
     */
    private fun View.rows(id: Int) = findViewById<RecyclerView>(id).adapter?.itemCount ?: 0


    /** Moves the server's clock by whole hours until its current temperature for the path differs from [than]. */
    private fun changeForecast(path: String, vararg than: String): String {
        // For example, with than = (before, "5"), the offset goes to 1 h, then 2 h, and so on,
        // stopping at the first hour whose temperature matches neither value. The loop has no
        // upper bound.
        var hours = 0L
        do {
            WeatherStubServer.clockOffset = Duration.ofHours(++hours)
        } while (TestSupport.serverTemperature(path) in than)
        return TestSupport.serverTemperature(path)
    }

    /**
     * The saved temperature "5" is why the pull-to-refresh test also excludes "5" from the changed
     * forecast.
     */
    private fun savedCity(id: Int, position: Int) = CityList(id, cCell = "5", position = position)

    @Test
    fun currentLocationPageShowsTheNearestCityAndSavesItAsCurrent() {
        val (host, view) = open(null)
        // Waits for the week rows and for at least one pager rebuild, so both the forecast and the
        // permission callback have happened.
        TestSupport.idleUntil { view.rows(R.id.week_recycler) > 0 && host.pagerRebuilds > 0 }

        assertEquals("Tbilisi", view.text(R.id.tool_bar_cityname))
        assertEquals(TestSupport.serverTemperature("/api/forecast_hour_by_hour?lat=41.70&lng=44.80"), view.text(R.id.current_city_text_cell))
        assertTrue(view.text(R.id.current_city_description).isNotEmpty())
        // 16 hourly rows and 7 week rows are the counts the page shows for a full forecast.
        assertEquals(16, view.rows(R.id.recycler))
        assertEquals(7, view.rows(R.id.week_recycler))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.current_location_image).visibility)
        val saved = runBlocking { withContext(Dispatchers.IO) { dao.getCities() } }
        // The page stores the nearest city, id 101, flagged as current, and it is the only row in
        // the database.
        assertEquals(listOf(101 to true), saved.map { it.id to it.current })
    }

    @Test
    fun currentLocationPageInMileModeConvertsTheWindSpeed() {
        // Mile mode is enabled and km is disabled after setUp's defaults.
        SettingsPreference(app).apply { saveKmChecked(false); saveMlChecked(true) }
        val (host, view) = open(null)
        TestSupport.idleUntil { view.rows(R.id.week_recycler) > 0 && host.pagerRebuilds > 0 }

        // Pulls the mps value out of the raw JSON with a regex, so the expected text comes from
        // the app's own WindSpeedFormat plus the ml_h string rather than a fixed number.
        val mps = Regex("\"windSpeed\":\\{\"@attributes\":\\{\"mps\":\"([0-9.]+)\"")
            .find(URL(base + "/api/forecast_hour_by_hour?lat=41.70&lng=44.80").readText())!!.groupValues[1]
        assertEquals(WindSpeedFormat.setWindSpeedFormat(mps) + " " + app.getString(R.string.ml_h), view.text(R.id.wind_speed_text_km))
    }

    @Test
    fun savedCityPageShowsItsOwnValuesArrowsAndTwelveHourTimes() {
        // With 12-hour times, sunrise is checked to end in " AM" and sunset in " PM".
        SettingsPreference(app).save12Checked(true)
        // Three saved cities make city 102 at position 1 the middle page, which is why both swipe
        // arrows are expected.
        runBlocking { withContext(Dispatchers.IO) { listOf(savedCity(101, 0), savedCity(102, 1), savedCity(103, 2)).forEach { dao.saveCity(it) } } }
        val (_, view) = open(savedCity(102, 1))
        TestSupport.idleUntil { view.text(R.id.current_city_name) == "Kutaisi" && view.rows(R.id.week_recycler) > 0 }

        assertEquals(TestSupport.serverTemperature("/api/forecast_hour_by_hour/102"), view.text(R.id.current_city_text_cell))
        assertEquals(16, view.rows(R.id.recycler))
        assertEquals(7, view.rows(R.id.week_recycler))
        assertTrue(view.text(R.id.scroll_sunrize).endsWith(" AM"))
        assertTrue(view.text(R.id.scroll_sunset).endsWith(" PM"))
        // A middle page of three shows both arrows.
        TestSupport.idleUntil { view.findViewById<View>(R.id.swipe_right).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.swipe_left).visibility)
        val saved = runBlocking { withContext(Dispatchers.IO) { dao.getCities() } }.first { it.id == 102 }
        assertEquals("Kutaisi", saved.cName)
        assertEquals(7, saved.weekModel!!.size)
        // Coming back to the page keeps the 16 hours, not a repeated list.
        hostController.pause().resume()
        assertEquals(16, view.rows(R.id.recycler))
    }

    @Test
    fun pullToRefreshShowsTheChangedForecastInFahrenheit() {
        SettingsPreference(app).apply { saveCChecked(false); saveFChecked(true) }
        val (_, view) = open(savedCity(102, 1))
        TestSupport.idleUntil { view.text(R.id.current_city_name) == "Kutaisi" && view.rows(R.id.week_recycler) > 0 }
        val before = TestSupport.serverTemperature("/api/forecast_hour_by_hour/102")
        // Excludes both the current temperature and the saved "5", so the new value cannot match
        // anything the page already shows.
        val after = changeForecast("/api/forecast_hour_by_hour/102", before, "5")

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private mListener field and calls onRefresh as a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The expected text is the server's new Celsius value converted by the app's own
        // celsiusToFarenheit.
        val expected = WeatherTmpFormat.celsiusToFarenheit(after)
        TestSupport.idleUntil { view.text(R.id.current_city_text_cell) == expected }

        // The toolbar temperature must change to the same converted value, and the spinner must
        // have stopped.
        assertEquals(expected, view.text(R.id.tool_bar_cell))
        assertTrue(!refresh.isRefreshing)
    }

    @Test
    fun refreshEventReloadsThePage() {
        val (_, view) = open(savedCity(102, 1))
        TestSupport.idleUntil { view.text(R.id.current_city_name) == "Kutaisi" && view.rows(R.id.week_recycler) > 0 }
        val before = view.text(R.id.current_city_text_cell)
        val after = changeForecast("/api/forecast_hour_by_hour/102", before)
        Thread.sleep(300)

        // Publishing RxRefresh on RxBus is the only trigger in this test; the page has to fetch
        // again and show the shifted temperature.
        RxBus.publish(RxRefresh())
        TestSupport.idleUntil { view.text(R.id.current_city_text_cell) == after }
        assertNotEquals(before, after)
    }

    // No city of the server has this id, so only the saved values can fill the page.
    private val saved = CityList(999, cName = "Batumi", cCell = "17", windSpeed = "3.0", precipitation = "0.25",
        humidity = "70", visibile = "16.1", sunRise = "2024-05-01T06:10:00", sunSet = "2024-05-01T20:05:00",
        weatherName = "Fair", imageName = "02d", position = 1)

    @Test
    fun withoutInternetThePageShowsTheSavedCityAndTheNoInternetScreen() {
        val (host, view) = open(saved)
        // Runs the page's pending main-thread work before the error is injected.
        shadowOf(Looper.getMainLooper()).idle()

        // What the repository sends for a request that finds no network.
        HourErrorHandler(host.supportFragmentManager.fragments[0] as DetailFragment, view)(ApiConstants.NO_INTERNET)
        TestSupport.idleUntil {
            // Each poll moves the looper's clock forward by 100 ms, so callbacks that were posted
            // with a delay get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            host.noInternetCalls > 0 && view.text(R.id.current_city_name) == "Batumi"
        }

        assertEquals("17", view.text(R.id.current_city_text_cell))
        assertEquals("70 %", view.text(R.id.scroll_humidity))
        // The saved precipitation "0.25" is shown as "25 %", and the humidity "70" as "70 %".
        assertEquals("25 %", view.text(R.id.precipitation_desc))
        // The background progress view must be hidden once the saved values fill the page.
        assertEquals(View.GONE, view.findViewById<View>(R.id.back_progress).visibility)
    }

    @Test
    fun leavingThePageWithinASecondOfGoingOfflineDropsItsDelayedFill() {
        val (host, view) = open(saved)
        shadowOf(Looper.getMainLooper()).idle()
        HourErrorHandler(host.supportFragmentManager.fragments[0] as DetailFragment, view)(ApiConstants.NO_INTERNET)

        // The user leaves; a second later the fill would read the gone page's context.
        hostController.pause().stop().destroy()
        // Advancing the clock 2 s lets any delayed fill run; noInternetCalls staying 0 shows the
        // destroyed page made no call to its host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, host.noInternetCalls)
    }

    @Test
    fun leavingASavedCityPageWhileItsForecastIsSavedLeavesTheGonePageAlone() {
        // Another writer holds the database, so the page's save of its forecast waits until the user has left.
        val writer = Executors.newSingleThreadExecutor()
        // beginTransaction takes the database's write lock on the writer thread. Only that thread
        // can end the transaction, so endTransaction is submitted to the same single-thread
        // executor.
        val db = CitySearchDatabase.getDb(app).openHelper.writableDatabase
        writer.submit { db.beginTransaction() }.get()
        val (host, _) = open(savedCity(102, 1))
        val page = host.supportFragmentManager.fragments[0] as DetailFragment
        // A non-null weekModel means the forecast has arrived and the page has moved on to saving
        // it.
        TestSupport.idleUntil { page.cityList?.weekModel != null }

        hostController.pause().stop().destroy()
        // Releasing the lock lets the page's pending save go ahead after destroy. The test has no
        // assertion of its own; it passes if settling for a second raises nothing.
        writer.submit { db.endTransaction() }.get()
        TestSupport.settleFor(1000)
    }

    @Test
    fun aWeekRowShowsItsDayIconAgainAfterANightOnlyDayAndTakesADayCutAfterItsNight() {
        // Builds a bare host so WeekDayAdapter can be bound directly, with no pager and no page.
        val host = Robolectric.buildActivity(PageHost::class.java).setup().get()
        // Each period string becomes one OriginalData with the same "01d"/"Fair" symbol, under a
        // fixed "Mon" and WeekTmp(3, 9).
        fun day(vararg periods: String) = ForecastDaily("Mon", WeekTmp(3, 9), periods.map { OriginalData(Symbol(SymbolAttributes("01d", "Fair")), PeriodAttribute(it)) })
        // Day 0 has only period "3", day 1 has periods "0" through "3", and day 2 has "3" followed
        // by "0".
        val adapter = WeekDayAdapter(host).apply { addWeekDays(listOf(day("3"), day("0", "1", "2", "3"), day("3", "0"))) }
        val row = adapter.onCreateViewHolder(FrameLayout(host), 0)
        val dayIcon = row.itemView.findViewById<View>(R.id.week_day_image)

        adapter.onBindViewHolder(row, 0)
        // The day with period "3" alone leaves the icon invisible.
        assertEquals(View.INVISIBLE, dayIcon.visibility)
        // The same row, recycled for a whole day.
        adapter.onBindViewHolder(row, 1)
        // Binding the four-period day on the same holder must set the icon visible again, so
        // binding cannot keep the previous row's visibility.
        assertEquals(View.VISIBLE, dayIcon.visibility)
        // The third bind has no assertion; it must simply complete without throwing.
        adapter.onBindViewHolder(row, 2)
    }
}
