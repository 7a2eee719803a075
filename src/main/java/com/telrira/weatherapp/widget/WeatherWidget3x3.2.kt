package com.telrira.weatherapp.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks one city to show: the current-location city when location permission is granted, otherwise
 * the checked city or the first saved one. It then starts image loads into the targets and pushes
 * views.
 */
suspend fun updateAppWidget3x3(
    dao: CitySearchDao,
    sharedPref: SharedPreference,
    context: Context,
    firstBigUrl: String,
    secondBigUrl: String,
    views: RemoteViews,
    settingPref: SettingsPreference,
    appWidgetManager: AppWidgetManager,
    appWidgetId:Int,
    firstSmallUrl:String,
    secondUrl:String,
) {

    // The DAO is read on the caller's dispatcher. Only the Glide and widget calls below are moved
    // to Main, since Glide requires into() on the main thread.
    val list = dao.getCities()
    withContext(Dispatchers.Main) {
        if (sharedPref.permissionState) {
            // With location permission the widget shows the current-location city
            for (city in list) {
                // If several cities are flagged current, each is drawn in turn, and the one drawn
                // last fills the shared views.
                if (city.current) {
                    Glide.with(context)
                        .asBitmap()
                        .load(firstBigUrl + city.imageName + secondBigUrl)
                        .into(WidgetImageTarget1(city, this))

                    // A non-null model must hold at least three entries, because get(2) on a
                    // shorter list throws.
                    val symbol1 = city.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                    val symbol2 = city.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                    val symbol3 = city.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber
                    // Loads finish asynchronously unless cached, so the updateAppWidget below can
                    // run before these bitmaps are delivered.
                    Glide.with(context)
                        .asBitmap()
                        .load(firstSmallUrl + symbol1 + secondUrl)
                        .into(WidgetImageTarget2(this))
                    Glide.with(context)
                        .asBitmap()
                        .load(firstSmallUrl + symbol1 + secondUrl)
                        .into(WidgetImageTarget3(this))
                    Glide.with(context)
                        .asBitmap()
                        .load(firstSmallUrl + symbol2 + secondUrl)
                        .into(WidgetImageTarget4(this))
                    Glide.with(context)
                        .asBitmap()
                        .load(firstSmallUrl + symbol2 + secondUrl)
                        .into(WidgetImageTarget5(this))
                    Glide.with(context)
                        .asBitmap()
                        .load(firstSmallUrl + symbol3 + secondUrl)
                        .into(WidgetImageTarget6(this))
                    Glide.with(context)
                        .asBitmap()
                        .load(firstSmallUrl + symbol3 + secondUrl)
                        .into(WidgetImageTarget7(this))
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                }
            }
        } else {
            // With an empty list nothing is loaded, and only the final updateAppWidget runs.
            if (list.size != 0) {
                if (!sharedPref.chckedItem) {
                    // No city chosen: fall back to the first saved city
                    for (city in list) {
                        // Only list[0] is considered, and only when it is neither current nor
                        // checked. Otherwise nothing is drawn in this branch.
                        if (!city.current && !city.checkedItem) {
                            if(city==list[0]){
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstBigUrl + city.imageName + secondBigUrl)
                                    .into(WidgetImageTarget8(city, this))

                                val symbol4 = city.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                                val symbol5 = city.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                                val symbol6 = city.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber


                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol4 + secondUrl)
                                    .into(WidgetImageTarget9(this))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol4 + secondUrl)
                                    .into(WidgetImageTarget10(this))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol5 + secondUrl)
                                    .into(WidgetImageTarget11(this))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol5 + secondUrl)
                                    .into(WidgetImageTarget12(this))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol6 + secondUrl)
                                    .into(WidgetImageTarget13(this))
                                Glide.with(context)
                                    .asBitmap()
                                    .load(firstSmallUrl + symbol6 + secondUrl)
                                    .into(WidgetImageTarget14(this))
                                appWidgetManager.updateAppWidget(appWidgetId, views)

                            }

                        }
                    }
                } else {
                    // If the preference says a city is checked but no city has checkedItem set,
                    // nothing is drawn here.
                    for (city in list) {
                        if (city.checkedItem) {
                            Glide.with(context)
                                .asBitmap()
                                .load(firstBigUrl + city.imageName + secondBigUrl)
                                .into(WidgetImageTarget15(city, this))

                            val symbol7 = city.model?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
                            val symbol8 = city.model?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
                            val symbol9 = city.model?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

                            Glide.with(context)
                                .asBitmap()
                                .load(firstSmallUrl + symbol7 + secondUrl)
                                .into(WidgetImageTarget16(this))
                            Glide.with(context)
                                .asBitmap()
                                .load(firstSmallUrl + symbol7 + secondUrl)
                                .into(WidgetImageTarget17(this))
                            Glide.with(context)
                                .asBitmap()
                                .load(firstSmallUrl + symbol8 + secondUrl)
                                .into(WidgetImageTarget18(this))
                            Glide.with(context)
                                .asBitmap()
                                .load(firstSmallUrl + symbol8 + secondUrl)
                                .into(WidgetImageTarget19(this))
                            Glide.with(context)
                                .asBitmap()
                                .load(firstSmallUrl + symbol9 + secondUrl)
                                .into(WidgetImageTarget20(this))
                            Glide.with(context)
                                .asBitmap()
                                .load(firstSmallUrl + symbol9 + secondUrl)
                                .into(WidgetImageTarget21(this))
                            appWidgetManager.updateAppWidget(appWidgetId, views)
                        }
                    }
                }
            }

        }
        // Runs on every path, so views are pushed even when no city matched.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
