/*
 * Runs MainActivity under Robolectric against the server that TestSupport.startServer brings up,
 * with location granted and the intro skipped, so each launch goes straight to the city pager.
 * Tests seed cities through the Room DAO, launch at given coordinates, then poll with settleUntil
 * until the pages show the server's values. Helper extensions build on one another: drag sends raw
 * touches, pullDown uses it to start a refresh, and pullOfflineThenRetry wraps that in an offline
 * spell and a retry. After each test the database is destroyed and the server clock offset is
 * zeroed, so saved cities and time shifts never carry into the next test.
 */
package com.telrira.weatherapp.view.activity

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.telrira.weatherapp.R
import com.telrira.weatherapp.NoCrashes
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.TestSupport.launchMainActivity
import com.telrira.weatherapp.TestSupport.settleUntil
import com.telrira.weatherapp.page
import com.telrira.weatherapp.text
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.view.customview.LockscrollView
import com.telrira.weatherapp.view.fragments.NoInternetFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import weatherstub.StandInGeocoder
import weatherstub.WeatherStubServer
import java.time.Duration

/**
 * Robolectric uses StandInGeocoder as a shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGeocoder::class])
class MainActivityTest {

    /**
     * This is a getter, not a stored value, so each use asks getDb again rather than keeping a
     * database that tearDown destroys.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = CitySearchDatabase.getDb(app).getDao()

    @get:Rule
    val noCrashes = NoCrashes()

    @Before
    fun setUp() {
        // The server and the location grant must both be in place before any test launches the
        // activity, because the first page comes from the device location and the network.
        TestSupport.startServer()
        TestSupport.grantLocation()
        // past the intro, which the settings tests cover
        TestSupport.skipIntro()
    }

    @After
    fun tearDown() {
        // Undoes any clock shift a test made on the server, so the next test starts unshifted.
        WeatherStubServer.clockOffset = Duration.ZERO
        CitySearchDatabase.destroyDb()
    }

    /**
     * Blocks the test thread on an IO-dispatcher query. Because it sits inside settleUntil
     * predicates, it is re-run on every poll.
     */
    private fun savedCities() = runBlocking(Dispatchers.IO) { dao.getCities() }

    @Test
    fun firstPageIsTheNearestCityFromTheDeviceLocation() {
        // The coordinates are near Kutaisi, so the nearest city, id 102, becomes the only page.
        val activity = launchMainActivity(42.27, 42.69)
        // The save and the page fill finish independently, so the test waits for both before
        // asserting.
        settleUntil { savedCities().isNotEmpty() && activity.page(0).text(R.id.current_city_text_cell).isNotEmpty() }

        // Exactly one saved row, id 102, flagged as the current city.
        assertEquals(listOf(102 to true), savedCities().map { it.id to it.current })
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(1, pager.adapter!!.count)
        assertEquals(TestSupport.serverTemperature("/api/forecast_hour_by_hour/102"), activity.page(0).text(R.id.current_city_text_cell))
        // The toolbar shows the region name ("Imereti") rather than the city name.
        assertEquals("Imereti", activity.page(0).text(R.id.tool_bar_cityname))
    }

    @Test
    fun savedCitiesArePagesInTheirOrderWithTheirOwnValues() {
        // the database hands them back newest first; the pages follow the stored positions
        runBlocking(Dispatchers.IO) {
            dao.saveCity(CityList(102, cName = "Kutaisi", cCell = "5", position = 1, timeStamp = 1))
            dao.saveCity(CityList(103, cName = "Batumi", cCell = "5", position = 2, timeStamp = 2))
            dao.saveCity(CityList(101, cName = "Tbilisi", cCell = "5", position = 0, current = true, timeStamp = 3))
        }
        // These are Tbilisi's coordinates, which match the saved current city 101. Pages 0 to 2
        // should therefore follow positions 0, 1 and 2.
        val activity = launchMainActivity(41.69, 44.83)
        settleUntil { activity.page(1).text(R.id.current_city_text_cell).isNotEmpty() && activity.page(2).text(R.id.current_city_text_cell).isNotEmpty() }

        assertEquals(3, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        // The dots indicator's first child holds one dot per page, so there are 3 here.
        assertEquals(3, (activity.findViewById<ViewGroup>(R.id.dots_indicator).getChildAt(0) as ViewGroup).childCount)
        assertEquals("Kutaisi", activity.page(1).text(R.id.current_city_name))
        assertEquals(TestSupport.serverTemperature("/api/forecast_hour_by_hour/102"), activity.page(1).text(R.id.current_city_text_cell))
        assertEquals("Batumi", activity.page(2).text(R.id.current_city_name))
        assertEquals(TestSupport.serverTemperature("/api/forecast_hour_by_hour/103"), activity.page(2).text(R.id.current_city_text_cell))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menu).visibility)
    }

    /**
     * Forecast path for city 102. It is shared by showsServerValueForKutaisi and the tests that
     * compare against it.
     */
    private val kutaisi = "/api/forecast_hour_by_hour/102"

    /** Tbilisi (current) and Kutaisi saved with a value that the stand-in never gives; Kutaisi's page filled from the stand-in and shown. */
    private fun launchWithKutaisiLoaded(): MainActivity {
        runBlocking(Dispatchers.IO) {
            dao.saveCity(CityList(101, cName = "Tbilisi", weatherName = "Clear sky", imageName = "01d", cCell = "40", position = 0, current = true, timeStamp = 1))
            dao.saveCity(CityList(102, cName = "Kutaisi", weatherName = "Clear sky", imageName = "01d", cCell = "40", position = 1, timeStamp = 2))
        }
        val activity = launchMainActivity(41.69, 44.83)
        // The saved "40" is never served, so this wait ends only once page 1 has been refilled
        // from the network.
        settleUntil { activity.showsServerValueForKutaisi() }
        // Switches without smooth scrolling, so later drags and pulls land on Kutaisi's page at
        // once.
        activity.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, false)
        return activity
    }

    /**
     * After changeForecast(102), this stays false until page 1 is reloaded with the new value.
     */
    private fun MainActivity.showsServerValueForKutaisi() = page(1).text(R.id.current_city_text_cell) == TestSupport.serverTemperature(kutaisi)

    /**
     * Counts a NoInternetFragment only while it is attached. An instance that is merely listed in
     * fragments does not count.
     */
    private fun MainActivity.showsNoInternet() = supportFragmentManager.fragments.any { it is NoInternetFragment && it.isAdded }


    /** A finger on the shown page's lists, at [from] of their height, moves [dy] pixels (down is positive). */
    private fun MainActivity.drag(from: Float, dy: Float): SwipeRefreshLayout {
        val refresh = page(findViewById<ViewPager>(R.id.view_pager).currentItem)!!.findViewById<SwipeRefreshLayout>(R.id.refresh)
        // These are the view's window coordinates. The touches are dispatched to the decor view,
        // which uses the same space.
        val at = IntArray(2).also { refresh.getLocationInWindow(it) }
        val x = at[0] + refresh.width / 2f
        // Example: with a top of 200 px, a height of 1000 px and from = 0.1, the finger goes down
        // at y = 300.
        val y = at[1] + refresh.height * from
        TestSupport.touch(window.decorView, MotionEvent.ACTION_DOWN, x, y)
        // Twelve equal steps. With dy = 480, each move adds 40 px, and the last one reaches y +
        // 480, where ACTION_UP is sent.
        for (step in 1..12) TestSupport.touch(window.decorView, MotionEvent.ACTION_MOVE, x, y + dy * step / 12)
        TestSupport.touch(window.decorView, MotionEvent.ACTION_UP, x, y + dy)
        return refresh
    }

    /** A finger drags down the shown page from just below its header. */
    private fun MainActivity.pullDown() {
        // Starts 10% down the lists so the pull begins near the top, then pulls 480 px, enough for
        // a refresh to start.
        val refresh = drag(0.1f, 480f)
        assertTrue(refresh.isRefreshing)
        // The spinner reports the end of its view animation from a drawn frame, which Robolectric does not draw.
        val spinner = (0 until refresh.childCount).map { refresh.getChildAt(it) }.first { it !is LockscrollView }
        // onAnimationEnd is protected on View, so it is reached by reflection.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    /** Kutaisi's forecast changes; offline, a pull shows the no-internet screen; online again, its retry shows the new value. */
    private fun MainActivity.pullOfflineThenRetry() {
        // The forecast changes before going offline. The value that appears after the retry must
        // then be new, which proves the retry reloaded the page.
        TestSupport.changeForecast(102)
        TestSupport.withoutNetwork {
            pullDown()
            settleUntil { showsNoInternet() }
        }
        // This button belongs to the NoInternetFragment that the offline pull showed.
        findViewById<View>(R.id.no_connection_renew_btn).performClick()
        settleUntil { showsServerValueForKutaisi() }
    }

    @Test
    fun pullingDownASavedCityPageShowsTheChangedForecast() {
        val activity = launchWithKutaisiLoaded()
        // Changed only after the page has loaded, so the wait below passes only if the pull
        // fetched again.
        TestSupport.changeForecast(102)

        activity.pullDown()
        settleUntil { activity.showsServerValueForKutaisi() }
    }

    @Test
    fun pullingDownTheCurrentPageAfterTheDeviceMovedSavesTheNewCurrentCity() {
        val activity = launchMainActivity(41.69, 44.83)
        settleUntil { activity.page(0).text(R.id.current_city_name) == "Tbilisi" && savedCities().isNotEmpty() }
        // A GPS fix at Kutaisi's coordinates, stamped with the current time.
        val moved = Location(LocationManager.GPS_PROVIDER).apply { latitude = 42.27; longitude = 42.69; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(moved)

        activity.pullDown()
        // Tbilisi is gone from the saved list, and Kutaisi (102) is now the sole current city.
        settleUntil { savedCities().map { it.id to it.current } == listOf(102 to true) }
        settleUntil { activity.page(0).text(R.id.current_city_text_cell) == TestSupport.serverTemperature(kutaisi) }
        assertEquals("Kutaisi", activity.page(0).text(R.id.current_city_name))
    }

    @Test
    fun draggingThePageUpCollapsesTheHeaderHidesTheArrowsAndStopsPullToRefreshUntilItOpens() {
        val activity = launchWithKutaisiLoaded()
        val view = activity.page(1)!!
        val motion = view.findViewById<MotionLayout>(R.id.parent_id)
        val arrow = view.findViewById<View>(R.id.swipe_left)
        // The arrow is visible before the drag, so the INVISIBLE check below reflects the drag
        // itself.
        settleUntil { arrow.visibility == View.VISIBLE }

        // The finger starts at 90% of the lists' height and moves 300 px up, which pushes the
        // header closed.
        val refresh = activity.drag(0.9f, -300f)
        // Draws the window on each poll, since MotionLayout advances its transition while drawing.
        settleUntil { TestSupport.draw(activity.window.decorView); motion.currentState == R.id.end }
        // Pull-to-refresh stays off while the header is collapsed.
        assertFalse(refresh.isEnabled)
        assertEquals(View.INVISIBLE, arrow.visibility)
        // the drag went on into the lists; settling at the end again takes them back to their top
        val lists = view.findViewById<View>(R.id.nested_scroll_view)
        assertTrue(lists.scrollY > 0)
        // The activity's transition listener is read from MotionLayout's private field and called
        // directly to report a completed transition to end.
        val listener = MotionLayout::class.java.getDeclaredField("mTransitionListener").apply { isAccessible = true }
        // Idling before and after the call lets any posted work, including the scroll back, run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (listener.get(motion) as MotionLayout.TransitionListener).onTransitionCompleted(motion, R.id.end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, lists.scrollY)

        // the lists scroll back to their top first, then the header opens
        settleUntil { activity.drag(0.1f, 300f); TestSupport.draw(activity.window.decorView); motion.currentState == R.id.start }
        assertTrue(refresh.isEnabled)
        assertEquals(View.VISIBLE, arrow.visibility)
    }

    @Test
    fun withoutInternetThePagesShowTheNoInternetScreenAndSavedValuesAndRetryLoadsThem() {
        val online = launchWithKutaisiLoaded()
        // This is Kutaisi's value before the change, which is what the database holds when the
        // activity is relaunched offline.
        val saved = TestSupport.serverTemperature(kutaisi)
        TestSupport.changeForecast(102)
        // Finished so the offline launch below starts a fresh activity.
        online.finish()

        val activity = TestSupport.withoutNetwork {
            // Offline, page 1 must show the saved old value while the no-internet screen is up.
            launchMainActivity(41.69, 44.83).also { settleUntil { it.showsNoInternet() && it.page(1).text(R.id.current_city_text_cell) == saved } }
        }
        activity.findViewById<View>(R.id.no_connection_renew_btn).performClick()
        settleUntil { activity.showsServerValueForKutaisi() }
        // The retry both reloads the pages and removes the no-internet screen.
        assertFalse(activity.showsNoInternet())
    }

    @Test
    fun pullWithoutInternetShowsTheNoInternetScreenAndRetryReloadsThePages() {
        val activity = launchWithKutaisiLoaded()
        activity.pullOfflineThenRetry()
    }

    @Test
    fun retryAfterTheListAddedACityReloadsThePagesWithoutACrash() {
        val activity = launchWithKutaisiLoaded()
        // Opens the list, taps plus, then searches for and adds Batumi as a third page. The
        // offline retry then runs with the rebuilt pager.
        activity.findViewById<View>(R.id.menu).performClick()
        settleUntil { activity.findViewById<View>(R.id.plus) != null }
        activity.findViewById<View>(R.id.plus).performClick()
        settleUntil { activity.findViewById<View>(R.id.search_edit_text) != null }
        TestSupport.searchAndTapFirst(activity, "Batu")
        settleUntil { activity.page(2).text(R.id.current_city_name) == "Batumi" }
        activity.findViewById<View>(R.id.close).performClick()
        settleUntil { activity.findViewById<View>(R.id.close) == null }
        activity.pullOfflineThenRetry()
    }
}
