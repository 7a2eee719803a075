package com.telrira.weatherapp.search

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.view.allinterfaces.ISearchedItemClicked
import com.telrira.weatherapp.view.fragments.SearchFragment
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel
import kotlinx.android.synthetic.main.one_searched_city.view.*
import kotlinx.android.synthetic.main.serach_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A plain host for the search screen; it records the city that the search hands back. */
class SearchHost : FragmentActivity(), ISearchedItemClicked {
    /**
     * Null until the fragment calls closeSearchFragment; the tap test polls it to know when the
     * search has finished.
     */
    var closed: CityList? = null
    override fun closeSearchFragment(cityList: CityList) {
        closed = cityList
    }
}

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private lateinit var host: SearchHost
    private lateinit var fragment: SearchFragment

    @Before
    fun setUp() {
        TestSupport.startServer()
    }

    @After
    fun tearDown() = CitySearchDatabase.destroyDb()

    private fun open() {
        host = Robolectric.buildActivity(SearchHost::class.java).setup().get()
        fragment = SearchFragment.getInstance()
        fragment.setCloseSearchFragement(host)
        // commitNow attaches the fragment at once, so its view exists when open returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** Types [text] and lets the one-second typing delay pass. */
    private fun type(text: String) {
        fragment.view!!.search_edit_text.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    private fun rows() = fragment.view!!.searched_recycler

    @Test
    fun typedNameListsCitiesAndTappedOneIsSavedLastAndClosesSearch() = runBlocking<Unit> {
        val dao = CitySearchDatabase.getDb(app()).getDao()
        // Batumi is stored first at position 0, so the tapped city is expected at position 1,
        // after it.
        withContext(Dispatchers.IO) { dao.saveCity(CityList(103, cName = "Batumi", position = 0, weatherName = "fair_day", imageName = "1")) }
        open()
        type("Tbil")
        // The adapter's count, not the recycler's children, tells when results have arrived; row()
        // lays the list out to get a child.
        TestSupport.idleUntil { rows().adapter!!.itemCount == 1 }
        val row = row()
        assertEquals("Tbilisi, Georgia, Tbilisi", row.searched_cities_description.text.toString())

        row.searched_city_list.performClick()
        TestSupport.idleUntil { host.closed != null }
        val saved = withContext(Dispatchers.IO) { dao.getCities() }.single { it.id == 101 }
        assertEquals(1, saved.position)
        // The saved row must carry forecast data in cCell and weekModel, not only the name.
        assertEquals(true, saved.cCell != null && saved.weekModel != null)
        assertEquals(1, SharedPreference(host).getSearch())
        // The page fillers read sunrise and sunset as full timestamps.
        OneHourFormat.timeForSun(saved.sunRise!!, host)
        OneHourFormat.timeForSun(saved.sunSet!!, host)
    }

    @Test
    fun georgianNameFindsTheCity() {
        open()
        type("ქუთ")
        TestSupport.idleUntil { rows().adapter!!.itemCount == 1 }
        assertEquals("Kutaisi, Georgia, Imereti", row().searched_cities_description.text.toString())
    }

    @Test
    fun twoLettersStartNoSearchAndAnUnknownNameShowsNoResult() {
        open()
        type("Tb")
        // A condition that holds at once idles the main looper just one time.
        TestSupport.idleUntil { true }
        // A null progress value means the view model started no request for two letters.
        assertNull(progress().value)
        assertEquals(0, rows().adapter!!.itemCount)

        type("Qwxz")
        TestSupport.idleUntil {
            // Each poll moves the looper's clock past the typing delay before the no-result layout
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            fragment.view!!.no_result_layout_id.visibility == View.VISIBLE
        }
        // The no-result state also leaves the search field empty.
        assertEquals("", fragment.view!!.search_edit_text.text.toString())
    }

    private fun row(): View {
        // Measuring and laying out at 1000 by 1000 makes the recycler create its first child;
        // before layout, getChildAt(0) returns nothing.
        rows().measure(0, 0)
        rows().layout(0, 0, 1000, 1000)
        return rows().getChildAt(0)
    }

    /** Every request of the view model raises this flag first. */
    private fun progress() = ViewModelProvider(fragment).get(WeatherViewModel::class.java).showProgressDialogLiveData

    private fun app() = RuntimeEnvironment.getApplication()
}
