/*
 * End-to-end tests of the city list inside MainActivity, with StandInGeocoder as the geocoder
 * shadow. openList saves the named cities, the first as current, launches the app at a position
 * near Tbilisi, waits until the pager shows the saved pages and the menu button, and then opens
 * the list. Helpers read pager page names, on-screen list rows and saved city ids, so each test
 * can check after a tap, drag, swipe, scroll or language change that the list, the pager, the dots
 * and the database agree. waitFor wraps TestSupport.settleUntil and, on timeout, rethrows with a
 * dump of all this state.
 */
package com.telrira.weatherapp.view.activity

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telrira.weatherapp.R
import com.telrira.weatherapp.NoCrashes
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.view.adapter.DetailViewPagerAdapter
import com.telrira.weatherapp.view.adapter.SearchAddViewAdapter
import com.telrira.weatherapp.view.fragments.ListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import weatherstub.StandInGeocoder

/** The city list (job 5) on the running app: MainActivity opens it from the menu button and follows it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGeocoder::class])
class CityListFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = CitySearchDatabase.getDb(app).getDao()
    private lateinit var activity: MainActivity
    private lateinit var recycler: RecyclerView

    @get:Rule
    val noCrashes = NoCrashes()

    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.grantLocation()
        TestSupport.skipIntro()
    }

    @After
    fun tearDown() {
        ListFragment.swipeEnabled = true
        CitySearchDatabase.destroyDb()
    }

    /** Saves the cities with the weather that the app keeps for each (the list reads it), launches the app near Tbilisi, waits for their pages and opens the list by the menu button. */
    private fun openList(vararg names: String) {
        // Fixed ids that saved() results are compared against, for example 101 for Tbilisi and 103
        // for Batumi.
        val ids = mapOf("Tbilisi" to 101, "Kutaisi" to 102, "Batumi" to 103, "Rustavi" to 104, "Gori" to 105,
            "Zugdidi" to 106, "Telavi" to 107, "Mestia" to 108, "Yerevan" to 109)
        runBlocking(Dispatchers.IO) {
            // Position and timeStamp follow the argument order, and only the first name is saved
            // as current.
            names.forEachIndexed { i, n -> dao.saveCity(CityList(ids[n]!!, cName = n, weatherName = "Clear sky", imageName = "01d", cCell = "5", position = i, current = i == 0, timeStamp = i.toLong())) }
        }
        activity = TestSupport.launchMainActivity(41.69, 44.83)
        // The first page is left out of the name check because the app stores the current city
        // again under the geocoder's name; only the page count covers it.
        waitFor { pages().size == names.size && pages().drop(1) == names.drop(1) && activity.findViewById<View>(R.id.menu).visibility == View.VISIBLE }
        openListByMenu(names.size)
    }

    /** Opens the list by the menu button and waits for its [rowCount] rows, laid out as far as the screen goes. */
    private fun openListByMenu(rowCount: Int) {
        activity.findViewById<View>(R.id.menu).performClick()
        // Requires the item count, at least one child and no pending layout, so getChildAt returns
        // rows that are already laid out.
        waitFor { activity.findViewById<RecyclerView>(R.id.recycler_add_view)?.let { it.adapter?.itemCount == rowCount && it.childCount > 0 && !it.isLayoutRequested } == true }
        recycler = activity.findViewById(R.id.recycler_add_view)
    }

    private fun waitFor(done: () -> Boolean) = try {
        TestSupport.settleUntil(done)
    } catch (e: AssertionError) {
        // Replaces the bare timeout with the pages, the pager's current item, the saved ids, the
        // menu's visibility, and the rows if the recycler is set yet.
        throw AssertionError("pages ${pages()} at ${pager.currentItem}, saved ${saved()}, menu ${activity.findViewById<View>(R.id.menu).visibility}, list ${if (::recycler.isInitialized) rows() else null}")
    }

    private val pager get() = activity.findViewById<ViewPager>(R.id.view_pager)

    /** The city names of the pager's pages, in its order. */
    private fun pages(): List<String> {
        // Before the pager has a DetailViewPagerAdapter, the as? cast gives null and the result is
        // an empty list.
        val adapter = pager.adapter as? DetailViewPagerAdapter ?: return emptyList()
        return (0 until adapter.count).map {
            (adapter.instantiateItem(pager, it) as Fragment).view?.findViewById<TextView>(R.id.current_city_name)?.text?.toString() ?: ""
        }
    }

    private fun rows() = (0 until recycler.childCount).map {
        recycler.getChildAt(it).findViewById<TextView>(R.id.one_item_current_cityname).text.toString()
    }

    /** The saved cities' ids (the app stores the current city again from the location, under the geocoder's name). */
    private fun saved() = runBlocking(Dispatchers.IO) { dao.getCities() }.map { it.id }.toSet()

    /**
     * The list counts as shown while any ListFragment in the activity is still added.
     */
    private fun listShown() = activity.supportFragmentManager.fragments.any { it is ListFragment && it.isAdded }

    @Test
    fun menuButtonOpensTheListCurrentCityFirstThenSavedOnes() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        assertEquals(listOf("Tbilisi", "Kutaisi", "Batumi"), rows())
    }

    @Test
    fun tappingACityClosesTheListAndShowsItsPage() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        recycler.getChildAt(2).findViewById<View>(R.id.one_item_card_view).performClick()
        // Tapping row 2 must close the list and move the pager to page 2, Batumi.
        waitFor { !listShown() && pager.currentItem == 2 && pages()[2] == "Batumi" }
    }

    @Test
    fun draggingARowChangesThePagersOrder() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        TestSupport.dragRowDown(recycler, 1)
        // Dragging Kutaisi down one row puts Batumi before it in the pager as well.
        waitFor { pages().drop(1) == listOf("Batumi", "Kutaisi") }
    }

    @Test
    @Config(qualifiers = "h700dp") // the four rows fit, so the drag stays inside the list
    fun draggingARowOverTwoRowsSavesTheNewPlaceOfEveryMovedRow() {
        openList("Tbilisi", "Kutaisi", "Batumi", "Rustavi")
        // offline, so that the pages, which save their cities again once their forecast comes, leave the saved places as the list left them
        TestSupport.withoutNetwork {
            // Dragging Kutaisi down two rows gives Batumi, Rustavi, Kutaisi. The expected map
            // assigns new positions to all three moved cities, not only the dragged one.
            TestSupport.dragRowDown(recycler, 1, rows = 2)
            waitFor { pages().drop(1) == listOf("Batumi", "Rustavi", "Kutaisi") }
            assertEquals(mapOf(101 to 0, 103 to 1, 104 to 2, 102 to 3), runBlocking(Dispatchers.IO) { dao.getCities() }.associate { it.id to it.position })
        }
    }

    @Test
    fun scrolledToTheEndNoRowShowsTheCurrentLocationIcon() {
        openList("Tbilisi", "Kutaisi", "Batumi", "Rustavi", "Gori", "Zugdidi", "Telavi", "Mestia", "Yerevan")
        // a finger pushes the list up twice, to its end; the rows that leave at the top come back below for other cities
        repeat(2) {
            // Each pass starts 20 px above the bottom and makes ten moves of height/12, so the
            // finger travels 10/12 of the list's height upward.
            val x = recycler.width / 2f
            var y = recycler.height - 20f
            TestSupport.touch(recycler, MotionEvent.ACTION_DOWN, x, y)
            repeat(10) { y -= recycler.height / 12f; TestSupport.touch(recycler, MotionEvent.ACTION_MOVE, x, y) }
            TestSupport.touch(recycler, MotionEvent.ACTION_UP, x, y)
        }
        waitFor { rows().last() == "Yerevan" && "Tbilisi" !in rows() }
        // With Tbilisi off screen, no row may show the location icon, which means recycled holders
        // must clear it.
        assertEquals(emptyList<String>(), rows().filterIndexed { i, _ -> recycler.getChildAt(i).findViewById<View>(R.id.location).visibility == View.VISIBLE })
    }

    @Test
    fun swipingARowLeftAndTappingDeleteRemovesTheCityEverywhere() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        TestSupport.swipeRowLeftAndTapDelete(recycler, 1)
        // Deleting Kutaisi (102) must leave ids 101 and 103 and two pages, with Batumi second.
        waitFor { saved() == setOf(101, 103) && pages().size == 2 && pages()[1] == "Batumi" }
        recycler = activity.findViewById(R.id.recycler_add_view)
        waitFor { rows().size == 2 && rows()[1] == "Batumi" }
    }

    @Test
    fun editModeTrashDeletesAndWithOneCityLeftTheEditButtonHides() {
        openList("Tbilisi", "Kutaisi")
        val edit = activity.findViewById<View>(R.id.edit)
        assertEquals(View.VISIBLE, edit.visibility)
        edit.performClick()
        // Row 1's trash icon at full alpha shows edit mode is on.
        waitFor { recycler.getChildAt(1).findViewById<View>(R.id.trash_edit).alpha == 1f }
        recycler.getChildAt(1).findViewById<View>(R.id.trash_edit).performClick()
        waitFor { saved() == setOf(101) && pages().size == 1 }
        // With one city left, the edit button must be gone.
        waitFor { rows().size == 1 && activity.findViewById<View>(R.id.edit).visibility == View.GONE }
    }

    @Test
    fun onlyTheTrashIconsThatEditModeShowsTakeTaps() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        fun trash(row: Int) = recycler.getChildAt(row).findViewById<View>(R.id.trash_edit)
        // outside edit mode the icons are faded out
        TestSupport.tap(trash(1))
        // A second of settling with all three ids still saved shows the faded icon did not delete.
        TestSupport.settleFor(1000)
        assertEquals(setOf(101, 102, 103), saved())
        TestSupport.tap(activity.findViewById(R.id.edit))
        waitFor { trash(1).alpha == 1f }
        // the current city's stays faded out; the others show theirs
        TestSupport.tap(trash(0))
        TestSupport.tap(trash(2))
        // Only Batumi (103) may be deleted: the tap on the current city's icon has no effect.
        waitFor { saved() == setOf(101, 102) && pages().size == 2 }
        TestSupport.tap(activity.findViewById(R.id.back_edit))
        waitFor { rows().size == 2 && trash(1).alpha == 0f }
        TestSupport.tap(trash(1))
        // After leaving edit mode, a 1.5 s wait with both ids still saved shows the faded icon
        // ignores taps again.
        TestSupport.settleFor(1500)
        assertEquals(setOf(101, 102), saved())
    }

    @Test
    fun closingTheListRightAfterASwipeDeleteLeavesTheLastCitysPage() {
        openList("Tbilisi", "Kutaisi")
        TestSupport.swipeRowLeftAndTapDelete(recycler, 1)
        // the pages follow at once; the list is closed before it reloads, 1.2 s after the delete
        TestSupport.idleUntil { saved() == setOf(101) && recycler.adapter!!.itemCount == 1 && pages().size == 1 }
        activity.findViewById<View>(R.id.close).performClick()
        // Settling 2 s passes the 1.2 s reload that was scheduled before the close.
        TestSupport.settleFor(2000)
        waitFor { !listShown() && pages() == listOf("Tbilisi") }
    }

    /**
     * Counts the children of the first child of dots_indicator, one per pager dot.
     */
    private fun dots() = (activity.findViewById<ViewGroup>(R.id.dots_indicator).getChildAt(0) as ViewGroup).childCount

    @Test
    fun deletingTheLastPagesCityBySwipeAndInEditModeLeavesTheOtherPagesAndDots() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        // Moving to the last page first means deleting its city must move the pager back to page
        // 1.
        recycler.getChildAt(2).findViewById<View>(R.id.one_item_card_view).performClick()
        waitFor { !listShown() && pager.currentItem == 2 }
        openListByMenu(3)
        TestSupport.swipeRowLeftAndTapDelete(recycler, 2)
        waitFor { pages() == listOf("Tbilisi", "Kutaisi") && pager.currentItem == 1 && dots() == 2 }

        recycler = activity.findViewById(R.id.recycler_add_view)
        waitFor { rows().size == 2 }
        // the swipe reloads the rows from the database 1.2 s after the removal; a user taps edit after that
        val shown = (recycler.adapter as SearchAddViewAdapter).listCityName.toList()
        // Done only when no row object in the adapter is identical (===) to one captured before,
        // which shows the delayed reload has replaced the list.
        waitFor { (recycler.adapter as SearchAddViewAdapter).listCityName.none { row -> shown.any { it === row } } }
        activity.findViewById<View>(R.id.edit).performClick()
        waitFor { recycler.getChildAt(1).findViewById<View>(R.id.trash_edit).alpha == 1f }
        recycler.getChildAt(1).findViewById<View>(R.id.trash_edit).performClick()
        // The edit-mode delete must leave one page and one dot.
        waitFor { pages() == listOf("Tbilisi") && dots() == 1 }
    }

    @Test
    fun afterGeorgianIsPickedTheListThatComesBackOpensTheSearchAndPicksACity() {
        openList("Tbilisi", "Kutaisi", "Batumi")
        activity.findViewById<View>(R.id.settings).performClick()
        waitFor { activity.findViewById<View>(R.id.settings_ka)?.isShown == true }
        activity.findViewById<View>(R.id.settings_ka).performClick()
        val before = activity
        activity.findViewById<View>(R.id.settings_back_btn).performClick()
        // Picking Georgian and going back replaces the activity; TestSupport.launched holds the
        // newest one, so the wait ends once it differs from the activity captured before.
        TestSupport.settleUntil { TestSupport.launched.get() !== before }
        activity = TestSupport.launched.get()
        // The replacement activity must come back with the list already open and three rows.
        waitFor { listShown() && activity.findViewById<RecyclerView>(R.id.recycler_add_view)?.childCount == 3 }
        recycler = activity.findViewById(R.id.recycler_add_view)

        activity.findViewById<View>(R.id.plus).performClick()
        waitFor { activity.findViewById<View>(R.id.search_edit_text) != null }
        // The Georgian search hint shows the language choice reached screens opened after the
        // restart.
        assertEquals("მოძებნეთ ქალაქი", activity.findViewById<EditText>(R.id.search_edit_text).hint.toString())
        activity.findViewById<View>(R.id.search_back).performClick()
        waitFor { activity.findViewById<View>(R.id.search_edit_text) == null }
        recycler.getChildAt(2).findViewById<View>(R.id.one_item_card_view).performClick()
        // A tap after returning from search must still open Batumi's page.
        waitFor { !listShown() && pager.currentItem == 2 && pages()[2] == "Batumi" }
    }
}
