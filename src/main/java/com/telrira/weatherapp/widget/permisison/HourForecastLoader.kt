/*
 * Fetches an hourly forecast for one city and draws it into a 3x3 home-screen widget. The request
 * runs on the caller's dispatcher. The code then switches to the main thread to start Glide bitmap
 * loads: one large image and three small icons, each icon loaded twice into two different views.
 * Every Glide target writes its bitmap into the remote view shared through the outer widget object
 * and then pushes that view through the widget manager. Updates therefore land in whatever order
 * the downloads finish.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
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

internal suspend fun loadHourForecast(city: CityList, outer: Widget3x3NotAllowedPermission, context: Context){
    // The request is made before the switch to Main, so only the Glide work and widget updates run
    // on the main thread.
    val cityIdByHourForecast  = RetrofitBuilder.api.sendCityIdForHour(city.id)
    withContext(Dispatchers.Main) {
        if (cityIdByHourForecast.isSuccessful) {
            // body() may be null even on success. Every later access uses safe calls, so a null
            // body builds URLs containing the text "null" instead of throwing.
            val hourForecast = cityIdByHourForecast.body()

            Glide.with(context)
                .asBitmap()
                .load(outer.firstBigUrl + "${hourForecast?.oneImageName}" + outer.secondBigUrl)
                .into(Widget3x3UncheckedCityTarget(outer, context, hourForecast))
            // The safe calls only cover a null list. get(0), get(1) and get(2) throw
            // IndexOutOfBoundsException when the list has fewer than three entries.
            val imageNumber: String? = hourForecast?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
            val imageNumber2: String? = hourForecast?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
            val imageNumber3: String? = hourForecast?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber
            Glide.with(context).asBitmap()
                .load(outer.firstSmallUrl + "${imageNumber}" + outer.secondUrl)
                .into(Widget3x3UncheckedCityIcon1Target(outer))

            // Same URL as the previous load, sent to a second target, so the first icon is
            // downloaded and applied twice.
            Glide.with(context).asBitmap()
                .load(outer.firstSmallUrl + "${imageNumber}" + outer.secondUrl)
                .into(Widget3x3UncheckedCityIcon1OverlayTarget(outer))
            Glide.with(context).asBitmap()
                .load(outer.firstSmallUrl + "${imageNumber2}" + outer.secondUrl)
                .into(Widget3x3UncheckedCityIcon2Target(outer))

            // This target fills the second icon's _test view and then pushes the whole remote
            // view.
            Glide.with(context).asBitmap()
                .load(outer.firstSmallUrl + "${imageNumber2}" + outer.secondUrl)
                .into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        outer.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_test, resource)
                        outer.widgetManager?.updateAppWidget(outer.ids, outer.remoteView)
                    }
                    // Only prints. Any bitmap already set on the remote view stays in place.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        println("not converted")
                    }
                })


            // Either load of the third icon makes the main container visible, so the container
            // appears as soon as one of them finishes.
            Glide.with(context).asBitmap()
                .load(outer.firstSmallUrl + "${imageNumber3}" + outer.secondUrl)
                .into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        outer.remoteView?.setImageViewBitmap(R.id.widget3x3_image_3, resource)
                        outer.remoteView?.setViewVisibility(R.id.widget3x3_container_main, View.VISIBLE)
                        outer.widgetManager?.updateAppWidget(outer.ids, outer.remoteView)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        println("not converted")
                    }
                })
            Glide.with(context).asBitmap()
                .load(outer.firstSmallUrl + "${imageNumber3}" + outer.secondUrl)
                .into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        outer.remoteView?.setImageViewBitmap(R.id.widget3x3_image_3_test, resource)
                        outer.remoteView?.setViewVisibility(R.id.widget3x3_container_main, View.VISIBLE)
                        outer.widgetManager?.updateAppWidget(outer.ids, outer.remoteView)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        println("not converted")
                    }
                })

            // Runs before any of the asynchronous loads above can finish. It merges the current
            // state, and each target pushes again when its image arrives.
            outer.widgetManager?.partiallyUpdateAppWidget(outer.ids, outer.remoteView)

        } else {
            // A failed response is only logged, and the widget keeps its previous content.
            Log.e("TAG1", "ussuscces")
        }
    }
}
