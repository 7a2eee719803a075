/*
 * Drives the 3x3 home-screen weather widget, which shows one city's big image together with small
 * icons built from the first three model entries of that city. The provider callbacks keep the 3x3
 * preference values (size, first-run flag, on-home-screen flag) in step with whether any instance
 * exists, and onUpdate sends each id to updateAppWidget3x3. On a first run that function launches
 * Widget3x3Job on the IO dispatcher. The job reads the cities, switches to the main thread, picks
 * a city by the permission and chckedItem preferences, and starts Glide loads whose targets each
 * receive the job. Later runs only restart the 3x3 alarm, and every enabled run attaches a click
 * intent that opens MainActivity.
 */
package com.telrira.weatherapp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.view.activity.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementation of App Widget functionality.
 */
class WeatherWidget3x3 : AppWidgetProvider() {

    /**
     * All ids share one set of 3x3 preferences; no state is kept per instance.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget3x3(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first 3x3 instance is placed: marks it present with size 1 and sets the
     * first-run flag.
     */
    override fun onEnabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveFirstEnabledWidget3x3(true)
        sharedPreference.enabledOnHomeScreen3x3(true)
        sharedPreference.saveWidgetSize3x3(1)
    }

    /**
     * Each removal sets the first-run flag again, so the next update runs the full job.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        val prefs = context?.let { SharedPreference(it) }
        prefs?.saveFirstEnabledWidget3x3(true)
    }

    /**
     * Runs after the last instance is removed: later update calls only print, and size and the
     * first-run flag are reset for the next placement.
     */
    override fun onDisabled(context: Context) {
        val sharedPreference = context.let { SharedPreference(it) }
        sharedPreference.saveFirstEnabledWidget3x3(true)
        sharedPreference.enabledOnHomeScreen3x3(false)
        sharedPreference.saveWidgetSize3x3(0)
    }
}

/**
 * The RemoteViews built here is shared with Widget3x3Job, so the direct push below and the job's
 * later pushes all send this one object.
 */
fun updateAppWidget3x3(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val sharedPref = SharedPreference(context)

        if (sharedPref.enabledOnHomeScreen3x3) {
            val views = RemoteViews(context.packageName, R.layout.weather_widget3x3)

            val deviceResolution = DeviceScreenResolution.getBigResolutionForWidget(context)

            val settingPref = SettingsPreference(context)
            val dao: CitySearchDao =
                CitySearchDatabase.getDb(context).getDao()

            // Prefix of the small icon URLs; the job appends each imageNumber and then the .png
            // suffix.
            val smallDisplay =
                DeviceScreenResolution.getSmallResolution(context)
            // First run loads the images and data; later runs only restart the alarm
            if (sharedPref.firstEnabledWidget3x3) {
                // Arguments are positional: deviceResolution and the Big.png suffix become
                // firstBigUrl and secondBigUrl, and smallDisplay and the .png suffix become
                // firstSmallUrl and secondUrl. Reordering the constructor parameters silently
                // changes every URL.
                CoroutineScope(Dispatchers.IO).launch(
                    block = Widget3x3Job(
                        dao,
                        sharedPref,
                        context,
                        deviceResolution,
                        "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs",
                        views,
                        settingPref,
                        appWidgetManager,
                        appWidgetId,
                        smallDisplay,
                        ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
                    )
                )
            } else {
                // Not a first run: only the alarm is started, and no database read happens.
                Log.e("TAG1","started")
                WeatherAlarmManager.startAlarmManagerFor3x3(context)
            }


            // Create an Intent to launch MainActivity
            val intent = Intent(
                context,
                MainActivity::class.java
            )

            // Request code 4 keeps this PendingIntent separate from the 2x2 widget's code 3 for
            // the same activity.
            val pendingIntent = PendingIntent.getActivity(
                context, 4, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.parent_3x3, pendingIntent)


            // Pushes the click intent right away; when the job has been launched, its own pushes
            // come later.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        } else {
            println("no widget3x3")
        }
}

/**
 * Implements suspend (CoroutineScope) -> Unit, so it can be passed directly as the block of
 * launch. Each Glide target receives this job, whose internal fields expose views, preferences,
 * context and the widget manager, while the URL parts stay private.
 */
class Widget3x3Job(
    private val dao: CitySearchDao,
    internal val sharedPref: SharedPreference,
    internal val context: Context,
    private val firstBigUrl: String,
    private val secondBigUrl: String,
    internal val views: RemoteViews,
    internal val settingPref: SettingsPreference,
    internal val appWidgetManager: AppWidgetManager,
    internal val appWidgetId:Int,
    private val firstSmallUrl:String,
    private val secondUrl:String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the list on the caller's dispatcher (IO when launched from updateAppWidget3x3), then
     * does all view work on Main. Glide loads are asynchronous, so the pushes in this method go
     * out before any of these loads completes.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        val list = dao.getCities()
        withContext(Dispatchers.Main) {
            if (sharedPref.permissionState) {
                // With location permission the widget shows the current-location city
                for (city in list) {
                    if (city.current) {
                        Glide.with(context)
                            .asBitmap()
                            .load(firstBigUrl + city.imageName + secondBigUrl)
                            .into(Widget3x3CityTarget(city, this@Widget3x3Job))

                        // Icon numbers come from model entries 0, 1 and 2. A null anywhere in the
                        // chain yields null, which string concatenation turns into the text null
                        // inside the URL. Example: imageNumber 5 gives prefix + "5" + the .png
                        // suffix.
                        val symbol1 = city.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                        val symbol2 = city.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                        val symbol3 = city.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber
                        Glide.with(context)
                            .asBitmap()
                            .load(firstSmallUrl + symbol1 + secondUrl)
                            .into(Widget3x3CurrentCityIcon1Target(this@Widget3x3Job))
                        // Each icon URL is loaded twice, once into its icon target and once into
                        // its overlay target.
                        Glide.with(context)
                            .asBitmap()
                            .load(firstSmallUrl + symbol1 + secondUrl)
                            .into(Widget3x3CurrentCityIcon1OverlayTarget(this@Widget3x3Job))
                        Glide.with(context)
                            .asBitmap()
                            .load(firstSmallUrl + symbol2 + secondUrl)
                            .into(Widget3x3CurrentCityIcon2Target(this@Widget3x3Job))
                        Glide.with(context)
                            .asBitmap()
                            .load(firstSmallUrl + symbol2 + secondUrl)
                            .into(Widget3x3CurrentCityIcon2OverlayTarget(this@Widget3x3Job))
                        Glide.with(context)
                            .asBitmap()
                            .load(firstSmallUrl + symbol3 + secondUrl)
                            .into(Widget3x3CurrentCityIcon3Target(this@Widget3x3Job))
                        Glide.with(context)
                            .asBitmap()
                            .load(firstSmallUrl + symbol3 + secondUrl)
                            .into(Widget3x3CurrentCityIcon3OverlayTarget(this@Widget3x3Job))
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                }
            } else {
                // With an empty list no load starts, and only the final push runs.
                if (list.size != 0) {
                    if (!sharedPref.chckedItem) {
                        // No city chosen: fall back to the first saved city
                        for (city in list) {
                            // Only the first city that is neither current nor checked is drawn.
                            // Without one nothing is drawn in this branch.
                            if (!city.current && !city.checkedItem) {
                                // first() cannot throw here, since city already matches its
                                // predicate. Example: [current A, checked B, C], so only C is
                                // loaded.
                                if(city==list.first { !it.current && !it.checkedItem }){
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstBigUrl + city.imageName + secondBigUrl)
                                        .into(Widget3x3CityTarget(city, this@Widget3x3Job))

                                    val symbol4 = city.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                                    val symbol5 = city.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                                    val symbol6 = city.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber


                                    // Icon 1, icon 3 and icon 3's overlay use the Unchecked
                                    // targets. Icon 1's overlay and both icon 2 targets use the
                                    // Saved targets that the checked branch also uses.
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstSmallUrl + symbol4 + secondUrl)
                                        .into(Widget3x3UncheckedCityIcon1Target(this@Widget3x3Job))
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstSmallUrl + symbol4 + secondUrl)
                                        .into(Widget3x3SavedCityIcon1OverlayTarget(this@Widget3x3Job))
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstSmallUrl + symbol5 + secondUrl)
                                        .into(Widget3x3SavedCityIcon2Target(this@Widget3x3Job))
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstSmallUrl + symbol5 + secondUrl)
                                        .into(Widget3x3SavedCityIcon2OverlayTarget(this@Widget3x3Job))
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstSmallUrl + symbol6 + secondUrl)
                                        .into(Widget3x3UncheckedCityIcon3Target(this@Widget3x3Job))
                                    Glide.with(context)
                                        .asBitmap()
                                        .load(firstSmallUrl + symbol6 + secondUrl)
                                        .into(Widget3x3UncheckedCityIcon3OverlayTarget(this@Widget3x3Job))
                                    appWidgetManager.updateAppWidget(appWidgetId, views)

                                }

                            }
                        }
                    } else {
                        // Every checked row is loaded; with several checked rows, all of their
                        // loads target the same views.
                        for (city in list) {
                            if (city.checkedItem) {
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstBigUrl + city.imageName + secondBigUrl)
                                    .into(Widget3x3CityTarget(city, this@Widget3x3Job))

                                // Same null and index handling as in the current-city branch.
                                val symbol7 = city.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                                val symbol8 = city.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                                val symbol9 = city.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol7 + secondUrl)
                                    .into(Widget3x3CheckedCityIcon1Target(this@Widget3x3Job))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol7 + secondUrl)
                                    .into(Widget3x3SavedCityIcon1OverlayTarget(this@Widget3x3Job))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol8 + secondUrl)
                                    .into(Widget3x3SavedCityIcon2Target(this@Widget3x3Job))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol8 + secondUrl)
                                    .into(Widget3x3SavedCityIcon2OverlayTarget(this@Widget3x3Job))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol9 + secondUrl)
                                    .into(Widget3x3CheckedCityIcon3Target(this@Widget3x3Job))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol9 + secondUrl)
                                    .into(Widget3x3CheckedCityIcon3OverlayTarget(this@Widget3x3Job))
                                appWidgetManager.updateAppWidget(appWidgetId, views)
                            }
                        }
                    }
                }

            }
            // Reached after every branch, including when no row matched, so the job pushes the
            // views at least once.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
