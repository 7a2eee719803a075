package com.telrira.weatherapp.widget.permisison

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the hourly forecast for one city and fills the widget's icon slots. The outer chain
 * supplies the context, URL parts, RemoteViews and widget manager.
 */
internal class CityHourLoader(
    val cityList: CityList,
    val outer: Widget4x1NotAllowedRefreshCities
) {
    /**
     * Any network failure thrown by the suspend Retrofit call leaves load() before anything is
     * drawn. The widget is then not refreshed here.
     */
    suspend fun load() {
        val counter = RetrofitBuilder.api.sendCityIdForHour(cityList.id)
        // Only the UI work moves to the main thread. Glide requires into() to be called there.
        withContext(Dispatchers.Main) {
            // A non-2xx status skips every image request. The refresh after the branch still runs.
            if (counter.isSuccessful) {
                    // The big icon URL is prefix + oneImageName + suffix. If the body is null,
                    // Kotlin concatenation inserts the text "null" into the URL.
                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstBigUrl + counter.body()?.oneImageName +
                                    outer.outer.outer.secondBigUrl
                        )
                        .into(
                            Widget4x1UncheckedCityTarget(
                                outer.outer.outer, outer.outer.context,
                                counter.body()
                            )
                        )

                    // get(0), get(1) and get(2) need hourListTime to hold at least three entries
                    // when it is non-null. A shorter list throws IndexOutOfBoundsException.
                    val secImg =
                        counter.body()?.hourData?.hourForecast
                            ?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber

                    val secImg2 =
                        counter.body()?.hourData?.hourForecast
                            ?.hourTabular?.hourListTime?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber

                    val secImg3 =
                        counter.body()?.hourData?.hourForecast
                            ?.hourTabular?.hourListTime?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber
                    // Glide loads are asynchronous. Each target pushes its own updateAppWidget
                    // when its bitmap arrives, so the slots can fill in any order.
                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstSmallUrl + secImg +
                                    outer.outer.outer.secondUrl
                        )
                        .into(
                            Widget4x1SavedCityIcon1Target(outer.outer.outer)
                        )

                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstSmallUrl + secImg +
                                    outer.outer.outer.secondUrl
                        )
                        .into(
                            Widget4x1UncheckedCityIcon1OverlayTarget(outer.outer.outer)
                        )

                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstSmallUrl + secImg2 +
                                    outer.outer.outer.secondUrl
                        )
                        .into(
                            Widget4x1SavedCityIcon2Target(outer.outer.outer)
                        )


                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstSmallUrl + secImg2 +
                                    outer.outer.outer.secondUrl
                        )
                        .into(
                            object : CustomTarget<Bitmap>() {
                                // Writes into the shared RemoteViews and then republishes the
                                // whole view to every id.
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    outer.outer.outer.remoteView?.setImageViewBitmap(
                                        R.id.widget3x3_image_2_4x1_test,
                                        resource
                                    )
                                    outer.outer.outer.widgetManager?.updateAppWidget(
                                        outer.outer.outer.ids,
                                        outer.outer.outer.remoteView
                                    )
                                }

                                // CustomTarget requires this override. Nothing holds the bitmap
                                // that would need releasing here.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    System.out.println("not converted")
                                }
                            })


                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstSmallUrl + secImg3 +
                                    outer.outer.outer.secondUrl
                        )
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                outer.outer.outer.remoteView?.setImageViewBitmap(
                                    R.id.widget4x1_image_3,
                                    resource
                                )
                                // The main container becomes visible only once a third-hour icon
                                // has loaded.
                                outer.outer.outer.remoteView?.setViewVisibility(
                                    R.id.widget4x1_container_main,
                                    View.VISIBLE
                                )
                                outer.outer.outer.widgetManager?.updateAppWidget(
                                    outer.outer.outer.ids,
                                    outer.outer.outer.remoteView
                                )
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                System.out.println("not converted")
                            }
                        })


                    Glide.with(outer.outer.context)
                        .asBitmap()
                        .load(
                            outer.outer.outer.firstSmallUrl + secImg3 +
                                    outer.outer.outer.secondUrl
                        )
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                outer.outer.outer.remoteView?.setImageViewBitmap(
                                    R.id.widget4x1_image_3_test,
                                    resource
                                )
                                outer.outer.outer.remoteView?.setViewVisibility(
                                    R.id.widget4x1_container_main,
                                    View.VISIBLE
                                )
                                outer.outer.outer.widgetManager?.updateAppWidget(
                                    outer.outer.outer.ids,
                                    outer.outer.outer.remoteView
                                )
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                System.out.println("not converted")
                            }
                        })

                    // Runs before any icon has arrived. It merges only the state already set on
                    // the RemoteViews.
                    outer.outer.outer.widgetManager?.partiallyUpdateAppWidget(
                        outer.outer.outer.ids,
                        outer.outer.outer.remoteView
                    )

            } else {
                // Only the failed status is logged. The response body is not read.
                Log.e("TAG1", "ussuscces")


            }
            // Runs on both branches; when the request failed, the merge leaves the widget as it was.
            outer.outer.outer.widgetManager?.partiallyUpdateAppWidget(
                outer.outer.outer.ids,
                outer.outer.outer.remoteView
            )
        }
    }


}
