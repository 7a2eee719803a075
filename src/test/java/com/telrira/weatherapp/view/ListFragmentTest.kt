/*
 * Robolectric tests for ListFragment hosted by Host, a FragmentActivity that implements the list's
 * callback interfaces and records them: named events in calls, the tapped city and its position in
 * picked, and the reordered names in order. open saves the cities on the IO dispatcher and wires
 * the host through the fragment's four setters before committing it, then waits until one row per
 * city is laid out. waitFor advances the main looper in 50 ms steps with a 15-second wall-clock
 * limit. tearDown restores the static swipeEnabled and destroys the database.
 */
package com.telrira.weatherapp.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.view.allinterfaces.IEditTrashClicked
import com.telrira.weatherapp.view.allinterfaces.IMenuBtnVisibility
import com.telrira.weatherapp.view.allinterfaces.ISettings
import com.telrira.weatherapp.view.fragments.ListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The city list (job 5), hosted by an activity that records what the list calls back. */
@RunWith(RobolectricTestRunner::class)
class ListFragmentTest {

    class Host : FragmentActivity(), ListFragment.IListFragmentClicked, ListFragment.IChangePosition,
        IEditTrashClicked, IMenuBtnVisibility, ISettings {
        val calls = ArrayList<String>()
        /**
         * Stays null until getCityList is called; tests wait for it to become non-null.
         */
        var picked: Pair<String?, Int>? = null
        /**
         * Set by changePosition to the city names in their new order.
         */
        var order: List<String?>? = null
        override fun plusBtnclicked() { calls.add("plus") }
        override fun getCityList(cityList: CityList, position: Int) { picked = cityList.cName to position }
        override fun changePosition(citylist: MutableList<CityList>) { order = citylist.map { it.cName } }
        override fun editTrashed() { calls.add("editTrashed") }
        override fun swipeTrashed() { calls.add("swipeTrashed") }
        override fun showMenuBtn() { calls.add("menu") }
        override fun openSettingsFragment() { calls.add("settings") }
        override fun settingsBackBtnClicked() {}
    }

    private val dao get() = CitySearchDatabase.getDb(RuntimeEnvironment.getApplication()).getDao()
    private lateinit var host: Host
    private lateinit var list: ListFragment
    private lateinit var recycler: RecyclerView

    private fun city(id: Int, name: String, position: Int, current: Boolean = false) =
        CityList(id, cName = name, cCell = "20", position = position, current = current, weatherName = "Fair", imageName = "d01")

    /** Saves [cities], opens the list as MainActivity does and waits for its rows. */
    private fun open(vararg cities: CityList) {
        TestSupport.startServer()
        // Blocks on Dispatchers.IO until every city is written, so the rows exist before the
        // fragment first loads.
        runBlocking(Dispatchers.IO) { cities.forEach { dao.saveCity(it) } }
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        list = ListFragment.getInstance()
        list.setListener(host)
        list.setPosition(host)
        list.setTrashListener(host)
        list.setMenuBtnVisibility(host)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        recycler = list.requireView().findViewById(R.id.recycler_add_view)
        // Done only when the number of laid-out children equals the number of saved cities.
        waitFor { recycler.childCount == cities.size }
    }

    /** Advances the main looper's clock until [done] holds, while the database threads work. */
    private fun waitFor(done: () -> Boolean) {
        // The limit is real time, not looper time: idleFor advances the main looper's clock 50 ms
        // per step, while the 10 ms sleep gives the database threads real time to work.
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for the list")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Reads only laid-out children, so it lists the rows on screen rather than the adapter's data.
     */
    private fun names() = (0 until recycler.childCount).map {
        recycler.getChildAt(it).findViewById<TextView>(R.id.one_item_current_cityname).text.toString()
    }

    private fun row(i: Int) = recycler.getChildAt(i)

    @After
    fun tearDown() {
        // swipeEnabled is a static on ListFragment and edit mode turns it off, so it is reset here
        // to keep one test's state out of the next.
        ListFragment.swipeEnabled = true
        CitySearchDatabase.destroyDb()
    }

    @Test
    fun showsTheCurrentCityFirstThenSavedOnesInTheirOrder() {
        // Positions 2, 3 and 1 with Tbilisi as current give Tbilisi first, then Batumi (1) and
        // Kutaisi (2); the current city's own position 3 does not place it.
        open(city(102, "Kutaisi", 2), city(101, "Tbilisi", 3, current = true), city(103, "Batumi", 1))
        assertEquals(listOf("Tbilisi", "Batumi", "Kutaisi"), names())
    }

    @Test
    fun tappingACityHandsItAndItsPositionToTheHost() {
        open(city(101, "Tbilisi", 0, current = true), city(103, "Batumi", 1), city(102, "Kutaisi", 2))
        // Row 2 is Kutaisi at position 2, so the host must receive that pair.
        row(2).findViewById<View>(R.id.one_item_card_view).performClick()
        waitFor { host.picked != null }
        assertEquals("Kutaisi" to 2, host.picked)
    }

    @Test
    fun draggingARowDownHandsTheNewOrderToTheHost() {
        open(city(101, "Tbilisi", 0, current = true), city(103, "Batumi", 1), city(102, "Kutaisi", 2))
        // Dragging row 1 (Batumi) down one place swaps it with Kutaisi; the host receives the new
        // order and the saved positions follow it.
        TestSupport.dragRowDown(recycler, 1)
        waitFor { host.order != null }
        assertEquals(listOf("Tbilisi", "Kutaisi", "Batumi"), host.order)
        val saved = runBlocking(Dispatchers.IO) { dao.getCities() }.associate { it.cName to it.position }
        assertTrue(saved["Kutaisi"]!! < saved["Batumi"]!!)
    }

    @Test
    fun swipingLeftShowsTheDeleteButtonThatDeletesTheCity() {
        open(city(101, "Tbilisi", 0, current = true), city(103, "Batumi", 1), city(102, "Kutaisi", 2))
        // Deleting Batumi must remove it from the database and then from the shown rows.
        TestSupport.swipeRowLeftAndTapDelete(recycler, 1)
        waitFor { "swipeTrashed" in host.calls }
        assertEquals(setOf("Tbilisi", "Kutaisi"), runBlocking(Dispatchers.IO) { dao.getCities() }.map { it.cName }.toSet())
        waitFor { names() == listOf("Tbilisi", "Kutaisi") }
    }

    @Test
    fun editModeShowsTrashIconsDeletesOnTapAndBackLeavesIt() {
        open(city(101, "Tbilisi", 0, current = true), city(103, "Batumi", 1))
        val edit = list.requireView().findViewById<View>(R.id.edit)
        assertEquals(View.VISIBLE, edit.visibility)
        edit.performClick()
        // A trash icon at full alpha shows edit mode is on, and swiping is disabled while it
        // lasts.
        waitFor { row(1).findViewById<View>(R.id.trash_edit).alpha == 1f }
        assertFalse(ListFragment.swipeEnabled)
        row(1).findViewById<View>(R.id.trash_edit).performClick()
        waitFor { "editTrashed" in host.calls }
        assertEquals(listOf("Tbilisi"), runBlocking(Dispatchers.IO) { dao.getCities() }.map { it.cName })
        // with one city left the edit button goes
        waitFor { edit.visibility == View.GONE }
        list.requireView().findViewById<View>(R.id.back_edit).performClick()
        // The back_edit button fading to alpha 0 shows edit mode has ended, and swipeEnabled is
        // true again.
        waitFor { list.requireView().findViewById<View>(R.id.back_edit).alpha == 0f }
        assertTrue(ListFragment.swipeEnabled)
    }

    @Test
    fun plusSettingsAndCloseCallTheHost() {
        open(city(101, "Tbilisi", 0, current = true))
        val v = list.requireView()
        v.findViewById<View>(R.id.plus).performClick()
        v.findViewById<View>(R.id.settings).performClick()
        v.findViewById<View>(R.id.close).performClick()
        // Close removes the fragment, and the host gets showMenuBtn, recorded as "menu", after the
        // plus and settings calls.
        waitFor { !list.isAdded }
        assertEquals(listOf("plus", "settings", "menu"), host.calls)
    }
}
