/*
 * Requests one city's hourly forecast, then on the main thread starts Glide bitmap loads whose
 * targets write into the RemoteViews held by the permission object reached through
 * refreshCities.refresh. One load builds a large image URL from the response's image name. Six
 * more build small icon URLs from the symbol numbers of the first three hourly entries, and each
 * number feeds two image views. The loads finish later and in no fixed order. Each anonymous
 * target here sets its bitmap on the shared RemoteViews and pushes the whole object, so a later
 * push also carries bitmaps set by earlier ones.
 */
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
 * Fetches the hourly forecast for one city and fills the widget's icon slots. The refresh that
 * started it supplies the context, and its widget the URL parts, RemoteViews and widget manager.
 */
internal class CityHourLoader(
    val cityList: CityList,
    val refreshCities: Widget4x1NotAllowedRefreshCities
) {
    /**
     * Must be called from a coroutine. Exceptions thrown by the network call are not caught here
     * and propagate to the caller; only a non-successful HTTP status reaches the else branch.
     */
    suspend fun load() {
        // The suspending Retrofit call runs on the caller's dispatcher. The response is captured
        // before switching threads.
        val response = RetrofitBuilder.api.sendCityIdForHour(cityList.id)
        // Glide's into(target) has to be called on the main thread, so every load and widget push
        // below runs inside this block.
        withContext(Dispatchers.Main) {
            // A successful status does not guarantee a body. With a null body every field read
            // below is null, and each URL then contains the text null.
            if (response.isSuccessful) {
                    // The large image URL is the prefix, the image name and the suffix joined as
                    // strings. If firstBigUrl is "A", oneImageName is "x" and secondBigUrl is "B",
                    // the request is "Ax B" without the space. The body is passed along so the
                    // target can use the rest of the forecast.
                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstBigUrl + response.body()?.oneImageName +
                                    refreshCities.refresh.permission.secondBigUrl
                        )
                        .into(
                            Widget4x1UncheckedCityTarget(
                                refreshCities.refresh.permission, refreshCities.refresh.context,
                                response.body()
                            )
                        )

                    // get(0), get(1) and get(2) assume the list has at least three entries. A
                    // shorter, non-null list makes List.get throw inside this main-thread block.
                    val imageNumber1 =
                        response.body()?.hourData?.hourForecast
                            ?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber

                    val imageNumber2 =
                        response.body()?.hourData?.hourForecast
                            ?.hourTabular?.hourListTime?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber

                    val imageNumber3 =
                        response.body()?.hourData?.hourForecast
                            ?.hourTabular?.hourListTime?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber
                    // Small icon URLs use firstSmallUrl, the number and secondUrl. For example, a
                    // prefix "A", number 4 and suffix "B" give "A4B". A null number is
                    // concatenated as the text null.
                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstSmallUrl + imageNumber1 +
                                    refreshCities.refresh.permission.secondUrl
                        )
                        .into(
                            Widget4x1SavedCityIcon1Target(refreshCities.refresh.permission)
                        )

                    // The same first icon is fetched a second time for a separate overlay target.
                    // Glide may serve it from its cache.
                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstSmallUrl + imageNumber1 +
                                    refreshCities.refresh.permission.secondUrl
                        )
                        .into(
                            Widget4x1UncheckedCityIcon1OverlayTarget(refreshCities.refresh.permission)
                        )

                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstSmallUrl + imageNumber2 +
                                    refreshCities.refresh.permission.secondUrl
                        )
                        .into(
                            Widget4x1SavedCityIcon2Target(refreshCities.refresh.permission)
                        )


                    // The second icon is also requested twice. This copy goes to the anonymous
                    // target below, which writes into a different image view.
                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstSmallUrl + imageNumber2 +
                                    refreshCities.refresh.permission.secondUrl
                        )
                        .into(
                            object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    // It writes into the shared RemoteViews, so the bitmap stays
                                    // set for every later push made through the same object.
                                    refreshCities.refresh.permission.remoteView?.setImageViewBitmap(
                                        R.id.widget3x3_image_2_4x1_test,
                                        resource
                                    )
                                    // updateAppWidget replaces the widget's views with the full
                                    // RemoteViews for all ids. It is not a merge, so everything
                                    // set on the object so far is sent again.
                                    refreshCities.refresh.permission.widgetManager?.updateAppWidget(
                                        refreshCities.refresh.permission.ids,
                                        refreshCities.refresh.permission.remoteView
                                    )
                                }

                                // Only logs. No image view is reset when Glide clears this target.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    System.out.println("not converted")
                                }
                            })


                    // The third icon is loaded into two views, one here and one in the next
                    // request, and both targets make the main container visible.
                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstSmallUrl + imageNumber3 +
                                    refreshCities.refresh.permission.secondUrl
                        )
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                refreshCities.refresh.permission.remoteView?.setImageViewBitmap(
                                    R.id.widget4x1_image_3,
                                    resource
                                )
                                // The main container is shown only when a third icon arrives. If
                                // both third-icon loads fail, it stays in whatever visibility the
                                // RemoteViews already had.
                                refreshCities.refresh.permission.remoteView?.setViewVisibility(
                                    R.id.widget4x1_container_main,
                                    View.VISIBLE
                                )
                                refreshCities.refresh.permission.widgetManager?.updateAppWidget(
                                    refreshCities.refresh.permission.ids,
                                    refreshCities.refresh.permission.remoteView
                                )
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                System.out.println("not converted")
                            }
                        })


                    Glide.with(refreshCities.refresh.context)
                        .asBitmap()
                        .load(
                            refreshCities.refresh.permission.firstSmallUrl + imageNumber3 +
                                    refreshCities.refresh.permission.secondUrl
                        )
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                refreshCities.refresh.permission.remoteView?.setImageViewBitmap(
                                    R.id.widget4x1_image_3_test,
                                    resource
                                )
                                refreshCities.refresh.permission.remoteView?.setViewVisibility(
                                    R.id.widget4x1_container_main,
                                    View.VISIBLE
                                )
                                refreshCities.refresh.permission.widgetManager?.updateAppWidget(
                                    refreshCities.refresh.permission.ids,
                                    refreshCities.refresh.permission.remoteView
                                )
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                System.out.println("not converted")
                            }
                        })

                    // Runs before any icon has arrived. It merges only the state already set on
                    // the RemoteViews.
                    refreshCities.refresh.permission.widgetManager?.partiallyUpdateAppWidget(
                        refreshCities.refresh.permission.ids,
                        refreshCities.refresh.permission.remoteView
                    )

            } else {
                // Only the HTTP failure is logged. The response's error body is not read.
                Log.e("TAG1", "ussuscces")


            }
            // Runs on both branches; when the request failed, the merge leaves the widget as it was.
            refreshCities.refresh.permission.widgetManager?.partiallyUpdateAppWidget(
                refreshCities.refresh.permission.ids,
                refreshCities.refresh.permission.remoteView
            )
        }
    }


}
