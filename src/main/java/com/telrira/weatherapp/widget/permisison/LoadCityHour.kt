/*
 * Fetches the hourly forecast for a saved city and paints it into a 4x1 widget. The request runs
 * on the caller's dispatcher, and the response is handled on Main. There, Glide loads one large
 * image for the city and the weather symbols of the first three hourly entries. Each symbol is
 * loaded twice, once for its icon slot and once for its overlay. Each finished load writes into
 * the receiver's remoteView and pushes it to widgetManager for ids.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Declared as a suspend extension on the widget, so it must be called from a coroutine. It shares
 * the receiver's remoteView, widgetManager, ids and URL parts with every target below.
 */
suspend fun Widget4x1NotAllowedPermission.loadCityHour(context: Context, city:CityList) {
    // Nothing here catches an exception from this call, so any exception propagates to the caller.
    val cityHour =   RetrofitBuilder.api.sendCityIdForHour(city.id)

    // All Glide requests and RemoteViews updates below are started from the main thread.
    withContext(Dispatchers.Main){
        if (cityHour.isSuccessful){
            val cityHourData = cityHour.body()

            Glide.with(context)
                .asBitmap()
                .load(firstBigUrl+cityHourData?.oneImageName+secondBigUrl)
                .into(Widget4x1CheckedCityTarget(this@loadCityHour, context, cityHourData))

            // Weather symbols of the first three hourly forecast entries
            var imageNumber  = cityHourData?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)?.weaterSymbol?.symbolAttr?.imageNumber
            // The ?. chain only guards against nulls; get(1) and get(2) still throw if the hourly
            // list has fewer entries.
            var imageNumber2  = cityHourData?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)?.weaterSymbol?.symbolAttr?.imageNumber
            var imageNumber3  = cityHourData?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)?.weaterSymbol?.symbolAttr?.imageNumber

            // Each hour's symbol is loaded twice: into its icon slot and into the overlay stacked
            // on that slot.
            Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl+imageNumber+secondUrl)
                .into(Widget4x1SavedCityIcon1Target(this@loadCityHour))
            // Uses the same URL as the previous request but draws into the overlay target for the
            // first hour.
            Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl+imageNumber+secondUrl)
                .into(Widget4x1CheckedCityIcon1OverlayTarget(this@loadCityHour))
            Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl+imageNumber2+secondUrl)
                .into(Widget4x1SavedCityIcon2Target(this@loadCityHour))
            // Draws the second symbol into widget3x3_image_2_4x1_test through an inline target
            // rather than a named target class.
            Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl+imageNumber2+secondUrl)
                .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        println("not converted")
                    }
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {

                        remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_4x1_test,resource)
                         // Each callback pushes the whole remoteView. Loads finish independently,
                         // so the widget is updated once per completed image, in no fixed order.
                         widgetManager?.updateAppWidget(ids, remoteView)

                    }
                })


                  Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl+imageNumber3+secondUrl)
                .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        println("not converted")
                    }
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {


                        remoteView?.setImageViewBitmap(R.id.widget4x1_image_3,resource)
                        // The main container is made visible only by the two third-symbol
                        // callbacks, whichever finishes first.
                        remoteView?.setViewVisibility(R.id.widget4x1_container_main,View.VISIBLE)

                        widgetManager?.updateAppWidget(ids, remoteView)

                    }
                })


            // Same third-symbol URL, this time drawn into widget4x1_image_3_test.
            Glide.with(context)
                .asBitmap()
                .load(firstSmallUrl+imageNumber3+secondUrl)
                .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        println("not converted")
                    }
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {

                        remoteView?.setImageViewBitmap(R.id.widget4x1_image_3_test,resource)
                        remoteView?.setViewVisibility(R.id.widget4x1_container_main,View.VISIBLE)

                        widgetManager?.updateAppWidget(ids, remoteView)

                    }
                })

        }else{
            // On an unsuccessful response, the widget is left unchanged and only an error is
            // logged.
            Log.e("TAG", "unsucsses" )
        }



    }
}
