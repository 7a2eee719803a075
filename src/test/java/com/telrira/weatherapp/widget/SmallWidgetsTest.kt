/*
 * Exercises the 2x1 and 2x2 widgets end to end under Robolectric, often with one widget of each
 * size side by side. Cities are written straight into the database as CityList rows with chosen
 * cCell values. The server is asked for its temperature only when a test must tell a refresh apart
 * from the stored value. add plays the host's part for a configured widget, and second2x2 adds a
 * 2x2 next to a 2x1. Each test then polls the widget views, fires the receivers and polls again.
 * The last test goes through MainActivity's search and city list to show that the widget follows
 * the city picked there.
 */
package com.telrira.weatherapp.widget

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.RevokedLocationManager
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.page
import com.telrira.weatherapp.text
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.reciver.WidgetReciver2x1
import com.telrira.weatherapp.reciver.WidgetReciver2x2
import com.telrira.weatherapp.view.activity.MainActivity
import com.telrira.weatherapp.widget.configure.WidgetConfigureAct2x1
import com.telrira.weatherapp.widget.configure.WidgetConfigureAct2x2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The 2x1 and 2x2 widgets: configure and first fill, the tap, the alarm's refresh in both paths, offline and with location taken back, °F, a city picked in the app's list. */
@RunWith(RobolectricTestRunner::class)
class SmallWidgetsTest : WidgetTestBase() {

    /**
     * Writes the rows as given on the IO dispatcher and blocks until all are stored, with no
     * server call.
     */
    private fun save(vararg cities: CityList) = runBlocking(Dispatchers.IO) {
        cities.forEach { CitySearchDatabase.getDb(app).getDao().saveCity(it) }
    }

    /** The host's part: a widget of [provider] is bound, then its configure activity runs. */
    private fun add(provider: Class<out AppWidgetProvider>, layout: Int, configure: Class<out Activity>, dash: Int): Int {
        val id = widgets.createWidget(provider, layout)
        // The widget id reaches the configure activity in EXTRA_APPWIDGET_ID.
        val controller = Robolectric.buildActivity(configure, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // The activity's context is wrapped for its language, and Robolectric gives each context its own
        // widget manager: the id is bound there too, as the one system service would show it.
        val host = shadowOf(AppWidgetManager.getInstance(controller.get()))
        // Binding on the activity's own manager lets the configure activity see the id as bound.
        host.bindAppWidgetId(id, ComponentName(app, provider))
        // RESULT_OK means the configure activity accepted the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.setup().get()).resultCode)
        // Right after setup, before any idling, the dash view must already read DOWNLOADING, so a
        // placeholder is pushed before the data arrives.
        assertEquals(app.getString(R.string.DOWNLOADING), host.getViewFor(id).findViewById<TextView>(dash).text.toString())
        return id
    }

    /** Robolectric sends APPWIDGET_ENABLED for its first provider only; a launcher sends it per provider. */
    private fun second2x2(): Int {
        // Calls onEnabled by hand, then creates the widget. It is used after a 2x1 exists, so the
        // 2x2 is the second provider.
        WeatherWidget2x2().onEnabled(app)
        return widgets.createWidget(WeatherWidget2x2::class.java, R.layout.weather_widget2x2)
    }



    /**
     * Returns the server's own tmp for the city, the value a refresh is expected to show.
     */
    private fun serverTmp(cityId: Int) = runBlocking(Dispatchers.IO) { RetrofitBuilder.api.sendCityIdForHour(cityId).body()!!.tmp }

    @Test
    fun configured2x1FillsFromTheSavedCityAndTapOpensTheApp() {
        // Kutaisi is stored with cCell 7, so the first fill can be told from server data.
        save(CityList(102, cCell = "7", cName = "Kutaisi", cCountryName = "Georgia", imageName = "01d", position = 1))
        val id = add(WeatherWidget2x1::class.java, R.layout.weather_widget2x1, WidgetConfigureAct2x1::class.java, R.id.dash)
        TestSupport.idleUntil { text(id, R.id.text_dec2x1) == "Kutaisi, Georgia" }
        // "7" comes from the stored row, not the server.
        assertEquals("7", text(id, R.id.tmp_2x1))
        // The icon is the stand-in's 16x16 PNG, decoded as Glide loaded it
        assertEquals(16, (widgets.getViewFor(id).findViewById<ImageView>(R.id.image_2x1).drawable as BitmapDrawable).bitmap.width)
        assertEquals(MainActivity::class.java.name, TestSupport.tapOpens(id, R.id.parent_2x1))
    }

    @Test
    fun configured2x2FillsFromTheCheckedCityInFahrenheit() {
        // Switches to °F and turns on the checked-city setting before the widget exists.
        SettingsPreference(app).saveCChecked(false)
        SharedPreference(app).saveCheckedItem(true)
        // Tbilisi comes first by position, but Batumi is marked checkedItem, so the widget must
        // pick Batumi.
        save(CityList(101, cCell = "20", cName = "Tbilisi", cCountryName = "Georgia", imageName = "01d", position = 1),
            CityList(103, cCell = "10", cName = "Batumi", cCountryName = "Georgia", imageName = "02d", position = 2, checkedItem = true))
        val id = add(WeatherWidget2x2::class.java, R.layout.weather_widget2x2, WidgetConfigureAct2x2::class.java, R.id.dash2x2)
        TestSupport.idleUntil { text(id, R.id.textdesc_2x2) == "Batumi, Georgia" }
        // Batumi's cCell 10 in °F: 10 * 9 / 5 = 18, + 32 = 50.
        assertEquals("50", text(id, R.id.tmp_2x2))
        assertEquals(MainActivity::class.java.name, TestSupport.tapOpens(id, R.id.parent_2x2))
    }

    /** The alarm's refresh without location permission asks the server for the saved city, also [behindCurrent] the current-location entry; each update rebuilds the views, and the taps stay. */
    private fun alarmRefreshesTheSavedCity(behindCurrent: Boolean = false) {
        // A host that inflates the widget again (launcher restart) shows only the last pushed views.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        // Gori gets timeStamp 1 and the optional Tbilisi entry gets timeStamp 2, which makes
        // Tbilisi the newer.
        save(CityList(105, cCell = "99", cName = "Gori", cCountryName = "Georgia", imageName = "01d", position = 1, timeStamp = 1))
        // the current-location entry, saved again at each location refresh, is the newest and comes first in the list
        if (behindCurrent) save(CityList(101, cCell = "20", cName = "Tbilisi", cCountryName = "Georgia", imageName = "01d", current = true, position = 0, timeStamp = 2))
        // The 2x1 is created first, so second2x2 adds the 2x2 as the second provider.
        val id2x1 = widgets.createWidget(WeatherWidget2x1::class.java, R.layout.weather_widget2x1)
        val id2x2 = second2x2()
        // Both widgets must first show the stored 99, so any change afterwards comes from the
        // alarms.
        TestSupport.idleUntil { text(id2x1, R.id.tmp_2x1) == "99" && text(id2x2, R.id.tmp_2x2) == "99" }
        // Read before the alarms, so both widgets are awaited at the server's temperature for
        // Gori.
        val tmp = serverTmp(105)
        TestSupport.fireAlarm(WidgetReciver2x1::class.java)
        TestSupport.fireAlarm(WidgetReciver2x2::class.java)
        TestSupport.idleUntil { text(id2x1, R.id.tmp_2x1) == tmp && text(id2x2, R.id.tmp_2x2) == tmp }
        // Both taps must survive views that are recreated on every update.
        assertEquals(MainActivity::class.java.name, TestSupport.tapOpens(id2x1, R.id.parent_2x1))
        assertEquals(MainActivity::class.java.name, TestSupport.tapOpens(id2x2, R.id.parent_2x2))
    }

    @Test
    fun alarmRefreshesTheSavedCityFromTheServerAndTheTapStays() = alarmRefreshesTheSavedCity()

    @Test
    fun withoutLocationBothWidgetsShowTheFirstSavedCityBehindTheCurrentEntry() = alarmRefreshesTheSavedCity(behindCurrent = true)

    @Test
    fun alarmRefreshesFromTheDeviceLocationWhenPermitted() {
        // Both the saved permission flag and the runtime grants are needed for the location path.
        SharedPreference(app).savePermissionState(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Tbilisi is the current-location entry at 99, so the first fill differs from the city for
        // the fix.
        save(CityList(101, cCell = "99", cName = "Tbilisi", cCountryName = "Georgia", imageName = "01d", current = true, position = 0))
        val id2x1 = widgets.createWidget(WeatherWidget2x1::class.java, R.layout.weather_widget2x1)
        val id2x2 = second2x2()
        TestSupport.idleUntil { text(id2x1, R.id.text_dec2x1) == "Tbilisi, Georgia" && text(id2x2, R.id.textdesc_2x2) == "Tbilisi, Georgia" }
        // The server's temperature for id 103, the city expected for the fix.
        val tmp = serverTmp(103)
        TestSupport.fireAlarm(WidgetReciver2x1::class.java)
        TestSupport.fireAlarm(WidgetReciver2x2::class.java)
        // No fix is cached yet: the receivers ask for updates and look again once a fix arrives
        shadowOf(Looper.getMainLooper()).idle()
        // The fix is delivered as a location update, which the receivers' pending requests
        // receive.
        location.simulateLocation(nearBatumi)
        TestSupport.idleUntil { text(id2x1, R.id.text_dec2x1) == "Batumi, Georgia" && text(id2x2, R.id.textdesc_2x2) == "Batumi, Georgia" }
        // Both widgets must carry the server's temperature, not the stored 99.
        assertEquals(tmp, text(id2x1, R.id.tmp_2x1))
        assertEquals(tmp, text(id2x2, R.id.tmp_2x2))
    }

    @Test
    fun offlineTheRefreshKeepsBothWidgetsInEveryPath() {
        // A host that inflates the widget again (launcher restart) shows only the last pushed views.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        // A fix is cached so that the permission path, added last, has a location to use.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, nearBatumi)
        // One object is shared by the paths. The checked path sets checkedItem on it in place and
        // saves it again.
        val gori = CityList(105, cCell = "99", cName = "Gori", cCountryName = "Georgia", imageName = "01d", position = 1)
        save(gori)
        val id2x1 = widgets.createWidget(WeatherWidget2x1::class.java, R.layout.weather_widget2x1)
        val id2x2 = second2x2()
        // Reads both temperatures, the 2x1 first.
        val shown = { listOf(text(id2x1, R.id.tmp_2x1), text(id2x2, R.id.tmp_2x2)) }
        TestSupport.idleUntil { shown() == listOf("99", "99") }
        // the saved city, the checked city, the device location
        listOf({}, { SharedPreference(app).saveCheckedItem(true); save(gori.apply { checkedItem = true }) },
            { SharedPreference(app).savePermissionState(true) }).forEach { path ->
            path()
            // Waits with the network off until two requests have failed, one per receiver. The
            // path lambdas run in order and keep their settings, so the third path has both the
            // checked flag and the permission flag on.
            offlineUntilFailed(2) {
                TestSupport.fireAlarm(WidgetReciver2x1::class.java)
                TestSupport.fireAlarm(WidgetReciver2x2::class.java)
            }
            // Both widgets must still show the stored 99 after every path.
            assertEquals(listOf("99", "99"), shown())
        }
    }

    /**
     * RevokedLocationManager replaces the location manager's shadow for this test only.
     */
    @Test
    @Config(shadows = [RevokedLocationManager::class])
    fun withLocationTakenBackTheRefreshKeepsBothWidgets() {
        SharedPreference(app).savePermissionState(true)
        save(CityList(101, cCell = "99", cName = "Tbilisi", cCountryName = "Georgia", imageName = "01d", current = true, position = 0))
        val id2x1 = widgets.createWidget(WeatherWidget2x1::class.java, R.layout.weather_widget2x1)
        val id2x2 = second2x2()
        TestSupport.idleUntil { text(id2x1, R.id.tmp_2x1) == "99" && text(id2x2, R.id.tmp_2x2) == "99" }
        // the saved flag still allows location; the last-location task fails
        TestSupport.fireAlarm(WidgetReciver2x1::class.java)
        TestSupport.fireAlarm(WidgetReciver2x2::class.java)
        // One idle of the main looper runs what the failed task queued.
        shadowOf(Looper.getMainLooper()).idle()
        // Neither widget may change from the stored 99.
        assertEquals(listOf("99", "99"), listOf(text(id2x1, R.id.tmp_2x1), text(id2x2, R.id.tmp_2x2)))
    }

    @Test
    fun configureRefusesASecondSizeAndBootOnlyRestartsTheAlarms() {
        // Marks a 3x3 as already on the home screen before the 2x1 is configured.
        SharedPreference(app).enabledOnHomeScreen3x3(true)
        val id = widgets.createWidget(WeatherWidget2x1::class.java, R.layout.weather_widget2x1)
        val activity = Robolectric.buildActivity(WidgetConfigureAct2x1::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        // RESULT_CANCELED means the configure activity refused the 2x1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(app.getString(R.string.widget_added_txt), ShadowToast.getTextOfLatestToast())
        // The refused 2x1 must not be recorded as enabled.
        assertEquals(false, SharedPreference(app).getEnabledOnHomeScreen2x1())

        SharedPreference(app).savePermissionState(true)
        // Boot goes through sendBroadcast here, so the receivers the app registers for it run.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val armed = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.component?.className }
        // containsAll lets other alarms be scheduled as well. Only the 2x1 and 2x2 ones are
        // required.
        assertEquals(true, armed.containsAll(listOf(WidgetReciver2x1::class.java.name, WidgetReciver2x2::class.java.name)))
    }

    @Test
    fun withLocationRefusedTheCityPickedInTheListIsTheWidgetsCityOnEveryRefresh() {
        TestSupport.skipIntro()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the permission dialog's Deny
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION), IntArray(3) { -1 })
        // After the denial, the search screen is awaited by its edit text.
        TestSupport.settleUntil { activity.findViewById<View>(R.id.search_edit_text) != null }
        // Zugdidi becomes the first city, the one the new widget shows.
        TestSupport.searchAndTapFirst(activity, "Zugd")
        TestSupport.settleUntil { activity.findViewById<View>(R.id.plus)?.isShown == true }
        // add also checks the DOWNLOADING placeholder before the fill.
        val id = add(WeatherWidget2x1::class.java, R.layout.weather_widget2x1, WidgetConfigureAct2x1::class.java, R.id.dash)
        TestSupport.idleUntil { text(id, R.id.text_dec2x1) == "Zugdidi, Georgia" }
        // Binds the id on the activity's own widget manager too, so updates sent from MainActivity
        // see this widget.
        shadowOf(AppWidgetManager.getInstance(activity)).bindAppWidgetId(id, ComponentName(app, WeatherWidget2x1::class.java))

        // The plus button opens the search again for a second city.
        activity.findViewById<View>(R.id.plus).performClick()
        TestSupport.settleUntil { activity.findViewById<View>(R.id.search_edit_text) != null }
        TestSupport.searchAndTapFirst(activity, "Reyk")
        // the list that the search returns to keeps its row; closed and opened again by the menu, it has both
        TestSupport.settleUntil { activity.findViewById<View>(R.id.search_edit_text) == null }
        // Closing and reopening through the menu gives a list that holds both cities.
        activity.findViewById<View>(R.id.close).performClick()
        TestSupport.settleUntil { activity.findViewById<View>(R.id.close) == null }
        activity.findViewById<View>(R.id.menu).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.recycler_add_view) }
        TestSupport.settleUntil { list()?.childCount == 2 }
        // Row order is not assumed: the Reykjavik row is found by its city name.
        val reykjavik = (0 until 2).map { list().getChildAt(it) }.first { it.findViewById<TextView>(R.id.one_item_current_cityname).text == "Reykjavik" }
        // Clicking the card picks Reykjavik as the chosen city.
        reykjavik.findViewById<View>(R.id.one_item_card_view).performClick()
        // Waits until both pager pages show a temperature, the sign that the choice was applied.
        TestSupport.settleUntil { activity.page(0).text(R.id.current_city_text_cell).isNotEmpty() && activity.page(1).text(R.id.current_city_text_cell).isNotEmpty() }
        // The app must have broadcast an update to the 2x1 provider that includes this widget's
        // id.
        assertTrue(shadowOf(app).broadcastIntents.any { it?.component?.className == WeatherWidget2x1::class.java.name &&
            it.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)?.contains(id) == true })
        // Only Reykjavik, id 113, may be marked checked. Zugdidi must have lost the mark.
        assertEquals(listOf(113), runBlocking(Dispatchers.IO) { CitySearchDatabase.getDb(app).getDao().getCities() }.filter { it.checkedItem }.map { it.id })

        // the update restarts the alarm, whose first broadcast is due at once; then it repeats
        repeat(2) {
            TestSupport.fireAlarm(WidgetReciver2x1::class.java)
            // Each round must show Reykjavik with the server's temperature for 113, which is read
            // again on every poll.
            TestSupport.idleUntil { text(id, R.id.text_dec2x1) == "Reykjavik, Iceland" && text(id, R.id.tmp_2x1) == serverTmp(113) }
        }
    }
}
