/*
 * Fetches an hour forecast for one city and fills a 3x3 home-screen widget with images loaded
 * through Glide. The network call runs on whatever dispatcher the caller uses, and all Glide
 * requests start on the main thread. One large picture goes to a target that is built with the
 * response. The first three forecast hours each yield an image number, and each number is loaded
 * twice into separate targets. Every anonymous target writes its bitmap into the shared remoteView
 * held by outsider.outer, then pushes that whole view to widgetManager for outsider.outer.ids, so
 * the loads can finish in any order.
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
 * Must be called from a coroutine. On a failed HTTP status nothing on the widget changes and only
 * a log line is written.
 */
suspend fun loadWidgetHour(city: CityList, outsider: UserNotAllowedUpdate) {
    // Suspends until the response arrives. An exception from the call propagates to the caller
    // before any widget work starts.
    val response = RetrofitBuilder.api.sendCityIdForHour(city.id)
    // Glide requests and RemoteViews edits are started from the main thread here.
    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            // The body may be null even on success. The safe calls below then produce null values,
            // which string templates turn into the text "null" inside the URLs.
            val data = response.body()
            // The large picture URL is firstBigUrl, then the image name, then secondBigUrl. The
            // target also receives the parsed data.
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstBigUrl + "${data?.oneImageName}" + outsider.outer.secondBigUrl)
                .into(Widget3x3CheckedCityTarget(outsider, data))
            // Expects at least three hour entries, because get on a shorter list throws. A null
            // list instead yields null through the safe call.
            val imageCode1 = data?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
            val imageCode2 = data?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
            val imageCode3 = data?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber
            // Small icon URLs follow firstSmallUrl, number, secondUrl, so image number 4 is placed
            // between the two parts as the text 4.
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstSmallUrl + "${imageCode1}" + outsider.outer.secondUrl)
                .into(Widget3x3CheckedCityIcon1Target(outsider.outer))
            // The same first-hour image is requested again, this time into the overlay target.
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstSmallUrl + "${imageCode1}" + outsider.outer.secondUrl)
                .into(Widget3x3CheckedCityIcon1OverlayTarget(outsider.outer))
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstSmallUrl + "${imageCode2}" + outsider.outer.secondUrl)
                .into(Widget3x3CheckedCityIcon2Target(outsider.outer))
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstSmallUrl + "${imageCode2}" + outsider.outer.secondUrl)
                .into(
                    object : CustomTarget<Bitmap>() {
                        // Called when Glide clears the request. The widget keeps whatever bitmap
                        // it already had.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            println("not converted")
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Writes into the shared remoteView. Nothing is drawn until the
                            // updateAppWidget call that follows.
                            outsider.outer.remoteView?.setImageViewBitmap(
                                R.id.widget3x3_image_2_test,
                                resource
                            )
                            // Pushes the full shared view, so bitmaps set by other finished loads
                            // are sent again as well.
                            outsider.outer.widgetManager?.updateAppWidget(
                                outsider.outer.ids,
                                outsider.outer.remoteView
                            )
                        }
                    }
                )
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstSmallUrl + "${imageCode3}" + outsider.outer.secondUrl)
                .into(
                    object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            println("not converted")
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            outsider.outer.remoteView?.setImageViewBitmap(
                                R.id.widget3x3_image_3,
                                resource
                            )
                            // The main container is shown by whichever of the two third-hour loads
                            // finishes first. Earlier icons may still be pending at that point.
                            outsider.outer.remoteView?.setViewVisibility(R.id.widget3x3_container_main,View.VISIBLE)
                            outsider.outer.widgetManager?.updateAppWidget(
                                outsider.outer.ids,
                                outsider.outer.remoteView
                            )
                        }
                    }
                )
            // A second request for the third-hour image, this time into the test image view.
            Glide.with(outsider.context)
                .asBitmap()
                .load(outsider.outer.firstSmallUrl + "${imageCode3}" + outsider.outer.secondUrl)
                .into(
                    object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            println("not converted")
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            outsider.outer.remoteView?.setImageViewBitmap(
                                R.id.widget3x3_image_3_test,
                                resource
                            )
                            outsider.outer.remoteView?.setViewVisibility(R.id.widget3x3_container_main,View.VISIBLE)
                            outsider.outer.widgetManager?.updateAppWidget(
                                outsider.outer.ids,
                                outsider.outer.remoteView
                            )
                        }
                    }
                )
        } else {
            // Only non-success HTTP status codes reach this branch.
            Log.e("TAG", "unsuccses")
        }

    }


}
