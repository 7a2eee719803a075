/*
 * Drives the 3x3 and 4x1 home-screen widgets end to end under Robolectric. Each scenario is
 * written once as a private method that takes a Size, and the one-line tests run it for each
 * widget. Cities come from the test server but are stored with a cell temperature of 99. A widget
 * showing 99 was therefore filled from the database, and any other value shows that a server
 * refresh ran. Each scenario creates a widget through the shadow widget manager and polls until
 * the expected views appear. It then fires the size's receiver and polls again.
 */
package com.telrira.weatherapp.widget

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.RevokedLocationManager
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.reciver.WidgetReciver3x3
import com.telrira.weatherapp.reciver.WidgetReciver4x1
import com.telrira.weatherapp.view.activity.MainActivity
import com.telrira.weatherapp.widget.configure.WidgetConfigureAct3x3
import com.telrira.weatherapp.widget.configure.WidgetConfigureAct5x1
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

/** The 3x3 and 4x1 widgets: configure and first fill with the hourly slots, the tap, the alarm's refresh in both paths, offline and with location taken back. */
@RunWith(RobolectricTestRunner::class)
class LargeWidgetsTest : WidgetTestBase() {

    /** Saves the server's city [id] as the app keeps it, with a stale temperature of 99. */
    private fun save(id: Int, current: Boolean = false, checked: Boolean = false, timeStamp: Long = System.currentTimeMillis()) = runBlocking(Dispatchers.IO) {
        // Fetches the hourly forecast for the city. The non-null assertion fails the test at once
        // if the server returns no body.
        val hour = RetrofitBuilder.api.sendCityIdForHour(id).body()!!
        // The row copies the names, the icon and the hourly list from the server but fixes cCell
        // at "99". Tests compare that marker with the widget's temperature. Position is always 0.
        CitySearchDatabase.getDb(app).getDao().saveCity(CityList(id, model = hour.hourData?.hourForecast?.hourTabular?.hourListTime,
            cCell = "99", cName = hour.cityName, cCountryName = hour.countryName, imageName = hour.oneImageName,
            current = current, checkedItem = checked, position = 0, timeStamp = timeStamp))
        // Returned so callers can compare the widget's hourly slots with what the server sent.
        hour
    }

    /**
     * True only when the view in the widget's last pushed layout is VISIBLE, not INVISIBLE or
     * GONE.
     */
    private fun shown(id: Int, view: Int) = widgets.getViewFor(id).findViewById<View>(view).visibility == View.VISIBLE
    /**
     * True once a drawable has been set on the ImageView. The tests use it to wait for icon
     * loading to finish.
     */
    private fun hasImage(id: Int, view: Int) = widgets.getViewFor(id).findViewById<ImageView>(view).drawable != null


    /** The views of one widget size that the tests read. */
    private class Size(
        val provider: Class<out AppWidgetProvider>, val layout: Int, val configure: Class<out Activity>, val receiver: Class<*>,
        val desc: Int, val tmp: Int, val hourTmps: List<Int>, val times: List<Int>, val images: List<Int>, val container: Int, val parent: Int
    )

    /**
     * There are four image ids per size: the current-weather icon first, then one for each of the
     * three hourly slots, which pair with the three temperature and three time ids.
     */
    private val size3x3 = Size(WeatherWidget3x3::class.java, R.layout.weather_widget3x3, WidgetConfigureAct3x3::class.java,
        WidgetReciver3x3::class.java, R.id.desc_3x3, R.id.tmp_3x3, listOf(R.id.first_tmp, R.id.second_tmp, R.id.third_tmp),
        listOf(R.id.widget3x3_time_1, R.id.widget3x3_time_2, R.id.widget3x3_time_3),
        listOf(R.id.image_3x3, R.id.widget3x3_image_1, R.id.widget3x3_image_2, R.id.widget3x3_image_3),
        R.id.widget3x3_container_main, R.id.parent_3x3)

    /**
     * The same fields for the 4x1 widget, with the ids used as the layout defines them.
     */
    private val size4x1 = Size(WeatherWidget4x1::class.java, R.layout.weather_widget4x1, WidgetConfigureAct5x1::class.java,
        WidgetReciver4x1::class.java, R.id.desc_4x1, R.id.tmp_4x1, listOf(R.id.first_tmp4x1, R.id.second_tmp_4x1, R.id.third_tmp_4x1),
        listOf(R.id.widget3x3_time_1_4x1, R.id.widget3x3_time_2_4x1, R.id.widget4x1_time_3_4x1),
        listOf(R.id.image_4x1, R.id.widget3x3_image_1_4x1, R.id.widget3x3_image_2_4x1, R.id.widget4x1_image_3),
        R.id.widget4x1_container_main, R.id.parent_4x1)

    /** The host binds a widget of [size], its configure activity runs, the first fill shows the saved city. */
    private fun configuredShowsTheSavedCityWithItsHours(size: Size) {
        /**
         * Kutaisi is stored, with its hourly list and cCell 99, before the widget exists, so the
         * configure activity finds it.
         */
        val hour = save(102)
        val id = widgets.createWidget(size.provider, size.layout)
        /**
         * The widget id reaches the configure activity in EXTRA_APPWIDGET_ID, as a launcher would
         * pass it.
         */
        val controller = Robolectric.buildActivity(size.configure, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // The activity's context is wrapped for its language, and Robolectric gives each context its own
        // widget manager: the id is bound there too, as the one system service would show it.
        shadowOf(AppWidgetManager.getInstance(controller.get())).bindAppWidgetId(id, ComponentName(app, size.provider))
        /**
         * setup() runs the activity through its creation. RESULT_OK means it accepted the id.
         */
        assertEquals(Activity.RESULT_OK, shadowOf(controller.setup().get()).resultCode)
        /**
         * Polls because the fill is asynchronous. The description, a visible main container and
         * all four icons must be present before any values are read.
         */
        TestSupport.idleUntil { text(id, size.desc) == "Kutaisi, Georgia" && shown(id, size.container) && size.images.all { hasImage(id, it) } }
        /**
         * 99 is the stored cCell, so the first fill used the database row rather than a fresh
         * server temperature.
         */
        assertEquals("99", text(id, size.tmp))
        /**
         * The three hourly temperatures must equal the first three entries of the server's hourly
         * list, in order.
         */
        assertEquals(hour.hourData!!.hourForecast.hourTabular.hourListTime.take(3).map { it.hourtemperature.hourAttributes?.hourValue },
            size.hourTmps.map { text(id, it) })
        /**
         * Times are only checked as non-empty, so any time format passes.
         */
        assertTrue(size.times.all { text(id, it).isNotEmpty() })
        /**
         * Tapping the widget's parent view must launch MainActivity.
         */
        assertEquals(MainActivity::class.java.name, TestSupport.tapOpens(id, size.parent))
    }

    /** The alarm's refresh without location permission asks the server for the saved (or the checked) city, also [behindCurrent] the current-location entry; each update rebuilds the view, and the tap stays. */
    private fun alarmRefreshesTheSavedCity(size: Size, checked: Boolean = false, behindCurrent: Boolean = false) {
        // Each update then re-inflates from the views just pushed. An update that leaves out the
        // click intent would lose the tap that is checked at the end.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        // With checked true, the saved row is also marked checkedItem, so the refresh goes through
        // the checked-city path. With false, both are off.
        SharedPreference(app).saveCheckedItem(checked)
        save(105, checked = checked)
        // the current-location entry, saved again at each location refresh, is the newest and comes first in the list
        if (behindCurrent) save(101, current = true, timeStamp = System.currentTimeMillis() + 1)
        val id = widgets.createWidget(size.provider, size.layout)
        // Waits for the first fill from the database before the alarm, so the later change to tmp
        // can only come from the refresh.
        TestSupport.idleUntil { text(id, size.tmp) == "99" }
        // Triggers the refresh through the size's receiver class, as the repeating alarm does.
        TestSupport.fireAlarm(size.receiver)
        // Any temperature other than 99 means the server was asked. The description must stay Gori
        // even when the newer current-location Tbilisi row exists.
        TestSupport.idleUntil { text(id, size.tmp) != "99" && text(id, size.desc) == "Gori, Georgia" && size.images.all { hasImage(id, it) } }
        // The tap must survive views that are recreated on every update.
        assertEquals(MainActivity::class.java.name, TestSupport.tapOpens(id, size.parent))
    }

    /** With location permission the alarm's refresh shows the city nearest to the device's fix. */
    private fun alarmRefreshesTheDeviceLocation(size: Size) {
        // Both the app's saved permission flag and the runtime grants are set. The cached GPS fix
        // near Batumi gives the location path a fix without waiting for updates.
        SharedPreference(app).savePermissionState(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, nearBatumi)
        // Tbilisi is stored as the current-location entry, so the first fill differs from the city
        // the refresh should find.
        save(101, current = true)
        val id = widgets.createWidget(size.provider, size.layout)
        TestSupport.idleUntil { text(id, size.desc) == "Tbilisi, Georgia" }
        TestSupport.fireAlarm(size.receiver)
        // The description switches to the city for the fix, and tmp leaves 99, so new data was
        // fetched.
        TestSupport.idleUntil { text(id, size.desc) == "Batumi, Georgia" && text(id, size.tmp) != "99" }
    }

    /** Offline, the alarm's refresh keeps the widget as it was in each path. */
    private fun offlineTheRefreshKeepsTheWidget(size: Size) {
        // With recreated views, a failed refresh that pushed empty views would show them.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        // A fix is cached so that the permission path, added last, has a location to use.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, nearBatumi)
        save(105)
        val id = widgets.createWidget(size.provider, size.layout)
        TestSupport.idleUntil { text(id, size.tmp) == "99" }
        // the saved city, the checked city, the device location
        listOf({}, { SharedPreference(app).saveCheckedItem(true); save(105, checked = true) },
            { SharedPreference(app).savePermissionState(true) }).forEach { path ->
            path()
            // Waits with the network off until one request of this refresh has failed. The path
            // lambdas run in order and their settings stay, so the third path has both the checked
            // flag and the permission flag on.
            offlineUntilFailed(1) { TestSupport.fireAlarm(size.receiver) }
            // A failed request must leave the views as the first fill set them.
            assertEquals(listOf("Gori, Georgia", "99"), listOf(text(id, size.desc), text(id, size.tmp)))
        }
    }

    @Test
    fun configured3x3ShowsTheSavedCityWithItsHoursAndTapOpensTheApp() = configuredShowsTheSavedCityWithItsHours(size3x3)

    @Test
    fun alarmRefreshes3x3FromTheServerForTheSavedCity() = alarmRefreshesTheSavedCity(size3x3)

    @Test
    fun alarmRefreshes3x3FromTheServerForTheCheckedCity() = alarmRefreshesTheSavedCity(size3x3, checked = true)

    /**
     * Tbilisi, the newer current entry, sits ahead of Gori, yet the widget must keep Gori.
     */
    @Test
    fun alarmRefreshes3x3FromTheServerForTheSavedCityBehindTheCurrentEntry() = alarmRefreshesTheSavedCity(size3x3, behindCurrent = true)

    @Test
    fun alarmRefreshes3x3FromTheDeviceLocationWhenPermitted() = alarmRefreshesTheDeviceLocation(size3x3)

    @Test
    fun offline3x3RefreshKeepsTheWidgetInEveryPath() = offlineTheRefreshKeepsTheWidget(size3x3)

    /**
     * RevokedLocationManager replaces the location manager's shadow for this test only.
     */
    @Test
    @Config(shadows = [RevokedLocationManager::class])
    fun withLocationTakenBackThe3x3RefreshKeepsTheWidget() {
        SharedPreference(app).savePermissionState(true)
        save(101, current = true)
        val id = widgets.createWidget(WeatherWidget3x3::class.java, R.layout.weather_widget3x3)
        TestSupport.idleUntil { text(id, R.id.desc_3x3) == "Tbilisi, Georgia" }
        // the saved flag still allows location; the last-location task fails
        TestSupport.fireAlarm(WidgetReciver3x3::class.java)
        // One idle of the main looper runs what the failed task queued. The description must still
        // be Tbilisi.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Tbilisi, Georgia", text(id, R.id.desc_3x3))
    }

    @Test
    fun configured4x1ShowsTheSavedCityWithItsHoursAndTapOpensTheApp() = configuredShowsTheSavedCityWithItsHours(size4x1)

    @Test
    fun alarmRefreshes4x1FromTheServerForTheSavedCity() = alarmRefreshesTheSavedCity(size4x1)

    @Test
    fun alarmRefreshes4x1FromTheServerForTheCheckedCity() = alarmRefreshesTheSavedCity(size4x1, checked = true)

    @Test
    fun alarmRefreshes4x1FromTheServerForTheSavedCityBehindTheCurrentEntry() = alarmRefreshesTheSavedCity(size4x1, behindCurrent = true)

    @Test
    fun alarmRefreshes4x1FromTheDeviceLocationWhenPermitted() = alarmRefreshesTheDeviceLocation(size4x1)

    @Test
    fun offline4x1RefreshKeepsTheWidgetInEveryPath() = offlineTheRefreshKeepsTheWidget(size4x1)

    @Test
    fun fahrenheitShowsConvertedTemperaturesWithTheFMarks() {
        // Overrides the base class's °C setting, which runs before each test.
        SettingsPreference(app).saveCChecked(false)
        val hour = save(102)
        val id = widgets.createWidget(WeatherWidget3x3::class.java, R.layout.weather_widget3x3)
        // The stored cCell 99 converts with integer arithmetic: 99 * 9 = 891, / 5 = 178, + 32 =
        // 210.
        TestSupport.idleUntil { text(id, R.id.tmp_3x3) == "210" }
        // Hourly values follow the same integer formula: for example, 7 gives 63 / 5 = 12, + 32 =
        // 44. A null hourly value fails the test.
        assertEquals(hour.hourData!!.hourForecast.hourTabular.hourListTime.take(3).map { (it.hourtemperature.hourAttributes!!.hourValue!!.toInt() * 9 / 5 + 32).toString() },
            size3x3.hourTmps.map { text(id, it) })
        // The first slot's °F mark view is shown, and its °C mark view is not.
        assertTrue(shown(id, R.id.first_tmp_f) && !shown(id, R.id.first_tmp_c))
    }

    @Test
    fun bootOnlyRestartsTheAlarmsWhenLocationIsPermitted() {
        SharedPreference(app).savePermissionState(true)
        // onReceive is called directly on fresh receiver instances rather than through a
        // broadcast.
        listOf(WidgetReciver3x3(), WidgetReciver4x1()).forEach { it.onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED)) }
        // Exactly two alarms must be scheduled, the 3x3's first, each with a PendingIntent aimed
        // at its receiver class.
        assertEquals(listOf(WidgetReciver3x3::class.java.name, WidgetReciver4x1::class.java.name),
            alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.component?.className })
    }
}
