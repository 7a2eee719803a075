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
 * Fills remoteView for the widget appWidgetId from the stored cities and pushes it to
 * appWidgetManager. Which city is drawn depends on sharedPref.permissionState and
 * sharedPref.chckedItem.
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
    suspend fun update() {
        // The cities are read on the caller's dispatcher, before the switch to Main.
        val cityList: List<CityList> = dao.getCities()
        // Glide requires into() to be called on the main thread, so all loads and widget pushes
        // happen in this block.
        withContext(Dispatchers.Main) {
            if (sharedPref.permissionState) {
                // Every item flagged current is drawn, each followed by its own push.
                for (item in cityList) {
                    if (item.current) {
                        // Glide loads are asynchronous. The updateAppWidget call after these loads
                        // pushes whatever remoteView holds at that moment, not the finished
                        // images.
                        Glide.with(context).asBitmap()
                            .load("$firstBigUrl${item.imageName}$secondBigUrl")
                            .into(CityWeatherTarget(item, this@WidgetUpdate4x1))
                        // A null imageNumber is written into the URL as the text "null" by the
                        // string template.
                        val imageNumber1 = item.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                        val imageNumber2 = item.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                        val imageNumber3 = item.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                        // Each of the three forecast entries feeds two small targets: entry 0
                        // feeds targets 1 and 2, entry 1 feeds 3 and 4, and entry 2 feeds 5 and 6.
                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber1}$secondUrl")
                            .into(Widget4x1ImageTarget(remoteView, appWidgetManager, appWidgetId))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber1}$secondUrl")
                            .into(PermissionSmallImageTarget2(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber2}$secondUrl")
                            .into(PermissionSmallImageTarget3(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber2}$secondUrl")
                            .into(PermissionSmallImageTarget4(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber3}$secondUrl")
                            .into(PermissionSmallImageTarget5(this@WidgetUpdate4x1))

                        Glide.with(context).asBitmap()
                            .load("$firstSmallUrl${imageNumber3}$secondUrl")
                            .into(WeatherWidget4x1Image3TestAltTarget(this@WidgetUpdate4x1))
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
                                if (item == cityList.first { !it.current && !it.checkedItem }) {
                                    Glide.with(context).asBitmap()
                                        .load("$firstBigUrl${item.imageName}$secondBigUrl")
                                        .into(Widget4x1DataTarget(item, this@WidgetUpdate4x1))
                                    val imageNumber1 = item.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                                    val imageNumber2 = item.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                                    val imageNumber3 = item.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                        .into(UncheckedSmallImageTarget1(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                        .into(UncheckedSmallImageTarget2(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                        .into(UncheckedSmallImageTarget3(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                        .into(UncheckedSmallImageTarget4(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                        .into(WeatherWidget4x1Image3AltTarget(this@WidgetUpdate4x1))

                                    Glide.with(context).asBitmap()
                                        .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                        .into(Widget4x1TestImageTarget(this@WidgetUpdate4x1))
                                    appWidgetManager.updateAppWidget(appWidgetId, remoteView)
                                }
                            }
                        }
                } else {
                    // Every item flagged checkedItem is drawn, each followed by its own push.
                    for (item in cityList) {
                        if (item.checkedItem) {
                            Glide.with(context).asBitmap()
                                .load("$firstBigUrl${item.imageName}$secondBigUrl")
                                .into(Widget4x1FullTarget(item, sharedPref, remoteView, settingPref, appWidgetManager, appWidgetId, context))
                            val imageNumber1 = item.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                            val imageNumber2 = item.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                            val imageNumber3 = item.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                .into(Widget3x3Image1SecondTarget(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber1}$secondUrl")
                                .into(WeatherWidget4x1Widget3x3Image1TestTarget(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                .into(WeatherWidget4x1Widget3x3Image2Target(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber2}$secondUrl")
                                .into(WeatherWidget4x1Widget3x3Image2TestTarget(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                .into(WeatherWidget4x1Image3Target(this@WidgetUpdate4x1))

                            Glide.with(context).asBitmap()
                                .load("$firstSmallUrl${imageNumber3}$secondUrl")
                                .into(WeatherWidget4x1Image3TestTarget(this@WidgetUpdate4x1))
                            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
                        }

                    }
                }
            }

            // This push always runs: with an empty list, with no matching city, and after the
            // per-city pushes above.
            appWidgetManager.updateAppWidget(appWidgetId, remoteView)
        }
    }
}
