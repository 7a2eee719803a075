/*
 * Fills a 4x1 home-screen widget with the images for one or more cities. It reads the stored
 * cities from the DAO, then switches to the main thread and picks which cities to draw from two
 * flags in SharedPreference: permissionState and chckedItem. For each chosen city it starts one
 * Glide load of the large city picture and six loads of small forecast icons, two per forecast
 * slot. Each load is handed to a target object, mostly given this instance so it can reach the
 * internal views, manager, widget id and preferences. The widget is pushed once after each drawn
 * city's loads are queued and once more at the end.
 */
package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Large image URLs are built as firstBigUrl + imageName + secondBigUrl, and small icon URLs as
 * firstSmallUrl + imageNumber + secondUrl. The internal fields are the ones the targets read
 * through the instance passed to them.
 */
class WidgetUpdate4x1(
    private val dao: CitySearchDao, internal val sharedPref: SharedPreference,
    internal val context: Context,
    private val firstBigUrl: String,
    private val secondBigUrl: String,
    internal val remoteView: RemoteViews,
    internal val settingPref: SettingsPreference,
    internal val appWidgetManager: AppWidgetManager,
    internal val appWidgetId: Int,
    private val firstSmallUrl: String,
    private val secondUrl: String
) {
    /**
     * The DAO read runs on the caller's dispatcher, and only the Glide and widget calls move to
     * Main. Glide's into() has to be called on the main thread.
     */
    suspend fun update() {
        val cityList: List<CityList> = dao.getCities()
        withContext(Dispatchers.Main) {
            // With permissionState set, every city flagged current is drawn, and the other flags
            // are ignored. If several cities are current, each one queues loads into the same
            // target types and views.
            if (sharedPref.permissionState) {
                for (item in cityList) {
                    if (item.current) {
                        Glide.with(context).asBitmap()
                            .load("$firstBigUrl${item.imageName}$secondBigUrl")
                            .into(Widget4x1CurrentCityTarget(item, this@WidgetUpdate4x1))
                        // The three slots read entries 0, 1 and 2 of model. A null anywhere in the
                        // safe-call chain yields null, and the string template then writes the
                        // text "null" into that icon's URL.
                        val imageNumber1 = item.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                        val imageNumber2 = item.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                        val imageNumber3 = item.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                        // Each of the three forecast entries feeds two small targets: the icon of
                        // its slot and the overlay stacked on that icon.
                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber1}$secondUrl")
                            .into(Widget4x1CurrentCityIcon1Target(remoteView, appWidgetManager, appWidgetId))

                        // This is the same URL as the slot-1 icon above, fetched again for the
                        // overlay target, so the slot needs two requests.
                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber1}$secondUrl")
                            .into(Widget4x1CurrentCityIcon1OverlayTarget(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber2}$secondUrl")
                            .into(Widget4x1CurrentCityIcon2Target(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber2}$secondUrl")
                            .into(Widget4x1CurrentCityIcon2OverlayTarget(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber3}$secondUrl")
                            .into(Widget4x1CurrentCityIcon3Target(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber3}$secondUrl")
                            .into(Widget4x1CurrentCityIcon3OverlayTarget(this@WidgetUpdate4x1))
                        // This pushes the RemoteViews as they stand when the loads have just been
                        // queued, without waiting for the targets.
                        appWidgetManager.updateAppWidget(appWidgetId, remoteView)
                    }

                }
                // If permission don`t allowed
            } else if (cityList.size != 0) {
                // With no checked city, only the first city that is neither current nor checked
                // is drawn. Without one nothing is loaded in this branch.
                if (!sharedPref.chckedItem) {
                        for (item in cityList) {
                            if (!item.current && !item.checkedItem) {
                                // first() rescans the list on each pass, so only the earliest
                                // match is drawn. For cities [A current, B, C checked, D], B
                                // passes and D fails the equality test. first() cannot throw here,
                                // because item itself already satisfies the predicate.
                                if (item == cityList.first { !it.current && !it.checkedItem }) {
                                    // The unchecked city gets its own target family. This lets its
                                    // results land separately from the current and checked cases.
                                    Glide.with(context).asBitmap()
                                        .load("$firstBigUrl${item.imageName}$secondBigUrl")
                                        .into(Widget4x1UncheckedCityTarget(item, this@WidgetUpdate4x1))
                                    val imageNumber1 = item.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                                    val imageNumber2 = item.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                                    val imageNumber3 = item.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                        .into(Widget4x1UncheckedCityIcon1Target(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                        .into(Widget4x1UncheckedCityIcon1OverlayTarget(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                        .into(Widget4x1UncheckedCityIcon2Target(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                        .into(Widget4x1UncheckedCityIcon2OverlayTarget(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                        .into(Widget4x1UncheckedCityIcon3Target(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                        .into(Widget4x1UncheckedCityIcon3OverlayTarget(this@WidgetUpdate4x1))
                                    appWidgetManager.updateAppWidget(appWidgetId, remoteView)
                                }
                            }
                        }
                } else {
                    // When chckedItem is set, every city whose checkedItem is true is drawn. If
                    // none is flagged, nothing is loaded in this branch.
                    for (item in cityList) {
                        if (item.checkedItem) {
                            // Unlike the other large-image targets, this one receives the
                            // preferences, views, manager, widget id and context directly instead
                            // of this instance.
                            Glide.with(context).asBitmap()
                                .load("$firstBigUrl${item.imageName}$secondBigUrl")
                                .into(Widget4x1CheckedCityTarget(item, sharedPref, remoteView, settingPref, appWidgetManager, appWidgetId, context))
                            val imageNumber1 = item.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                            val imageNumber2 = item.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                            val imageNumber3 = item.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                .into(Widget4x1CheckedCityIcon1Target(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                .into(Widget4x1CheckedCityIcon1OverlayTarget(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                .into(Widget4x1CheckedCityIcon2Target(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                .into(Widget4x1CheckedCityIcon2OverlayTarget(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                .into(Widget4x1CheckedCityIcon3Target(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                .into(Widget4x1CheckedCityIcon3OverlayTarget(this@WidgetUpdate4x1))
                            // This push happens inside the loop, so it repeats for each checked
                            // city drawn.
                            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
                        }

                    }
                }
            }

            // This runs after every branch, including no permission with an empty list or no
            // matching city. The widget therefore always receives the current RemoteViews at least
            // once per update() call.
            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
        }
    }
}
