/*
 * Reacts to a fused-location lookup in one of two ways: it subscribes to live location updates, or
 * it fetches an hourly forecast for the found position and draws it into an app widget. All state
 * passes through the shared Widget3x3NotAllowedPermission object. It supplies the location request
 * and callback, receives the location and forecast model, and holds the RemoteViews,
 * AppWidgetManager, widget ids and URL pieces used to build image addresses. The forecast request
 * runs on the IO dispatcher. The main dispatcher then starts Glide loads, and each load's callback
 * writes a bitmap into the shared RemoteViews and pushes a full widget update.
 */
package com.telrira.weatherapp.widget.permisison

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Looper
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.telrira.weatherapp.R
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Listens for a Task<Location> from the fused client. With a null context, no update request or
 * image load is started, though a found location and its forecast are still stored on permission.
 */
class LocationCompleteListener   (private val fusedClient: FusedLocationProviderClient, private val permission: Widget3x3NotAllowedPermission,private val context: Context?) : OnCompleteListener<Location> {


    override fun onComplete(task: Task<Location>) {

        // A null result means no cached fix. Live updates are requested instead, with callbacks
        // delivered on the main looper. A failed task has no result to read, and the widget keeps
        // its content.
        if (task.isSuccessful && task.result== null){

            // initRequest and initCallBack run before requestLocationUpdates because that call
            // reads permission.locationRequest and permission.locationCalback. The callback setup
            // takes a non-null Context, so with a null context nothing is requested.
            permission.initRequest()
            context?.let {
                permission.initCallBack(it)
                fusedClient.requestLocationUpdates(permission.locationRequest, permission.locationCalback, Looper.getMainLooper())

            }
        }else{
            if (task.isSuccessful && task.result!=null){


                // The fix is kept on the shared object, and the !! reads inside the coroutine
                // below read it back from there rather than from the task.
                permission.location = task.result

                // The try only covers starting the coroutine, because launch returns at once. An
                // exception thrown by the network call or inside the block is not caught here; it
                // stays within the coroutine, whose context is given requestFailed.
                try {
                    CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                        // Runs on an IO thread and fetches the forecast for the stored latitude
                        // and longitude. The result is written to permission.hourModel before any
                        // UI work starts.
                        val hourData = RetrofitBuilder.api.getCurrentHourByHour(permission.location!!.latitude, permission.location!!.longitude)

                        permission.hourModel = hourData


                        // Glide requests and RemoteViews changes are made on the main thread. The
                        // context check guards every Glide.with call below, which needs a non-null
                        // Context.
                        withContext(Dispatchers.Main){

                            if(context != null){


                                // The large image address joins three pieces: firstBigUrl, the
                                // model's oneImageName and secondBigUrl. A null name is
                                // concatenated as the text null, and the bitmap is handled by
                                // Widget3x3LocationTarget.
                                Glide.with(context).asBitmap().load(permission.firstBigUrl + permission.hourModel?.oneImageName + permission.secondBigUrl).into(Widget3x3LocationTarget(context, permission))

                                // The first three hourly entries fill the three small slots, so
                                // get(1) and get(2) need a list of at least three. A shorter list
                                // throws inside this coroutine, while a null anywhere earlier in
                                // the chain only yields a null model.
                                val firstHourModel = permission.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(0)
                                val secondHourModel =  permission.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(1)
                                val thirdHourModel  =   permission.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(2)



                                // Each slot's icon number comes from its hour's symbol attribute.
                                // With number 7 the address is firstSmallUrl, then 7, then
                                // secondUrl; a null number or model gives the text null in that
                                // place.
                                val firstPlaceImage = firstHourModel?.weaterSymbol?.symbolAttr?.imageNumber
                                val secondPlaceImage = secondHourModel?.weaterSymbol?.symbolAttr?.imageNumber
                                val thirdPlaceImage = thirdHourModel?.weaterSymbol?.symbolAttr?.imageNumber


                                // Each slot's icon is loaded twice with the same address, once for
                                // the plain view and once for its _test view. The requests are
                                // independent, so either may finish first, and each pushes its own
                                // widget update.
                                Glide.with(context).asBitmap().load(permission.firstSmallUrl + firstPlaceImage + permission.secondUrl).into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        // Only logs; it does not remove the image already set on
                                        // the RemoteViews.
                                        println("not converted")
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        // updateAppWidget sends the whole shared RemoteViews,
                                        // which already holds the changes from loads that finished
                                        // earlier. So the order in which loads complete does not
                                        // drop images set before.
                                        permission.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1,resource)
                                        permission.widgetManager?.updateAppWidget(permission.ids,permission.remoteView)

                                    }
                                })

                                Glide.with(context).asBitmap().load(permission.firstSmallUrl + firstPlaceImage + permission.secondUrl).into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        println("not converted")
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        permission.remoteView?.setImageViewBitmap(R.id.widget3x3_image_1_test,resource)
                                        permission.widgetManager?.updateAppWidget(permission.ids,permission.remoteView)


                                    }
                                })



                                // The second slot uses the same address scheme with the second
                                // hour's icon number.
                                Glide.with(context).asBitmap().load(permission.firstSmallUrl + secondPlaceImage + permission.secondUrl).into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        println("not converted")
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        permission.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2,resource)

                                        permission.widgetManager?.updateAppWidget(permission.ids,permission.remoteView)

                                    }
                                })

                                Glide.with(context).asBitmap().load(permission.firstSmallUrl + secondPlaceImage + permission.secondUrl).into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        println("not converted")
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {

                                        permission.remoteView?.setImageViewBitmap(R.id.widget3x3_image_2_test,resource)

                                        permission.widgetManager?.updateAppWidget(permission.ids,permission.remoteView)

                                    }
                                })


                                // In the third slot, either of its two loads also makes the main
                                // container visible.
                                Glide.with(context).asBitmap().load(permission.firstSmallUrl + thirdPlaceImage + permission.secondUrl).into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        println("not converted")
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        permission.remoteView?.setImageViewBitmap(R.id.widget3x3_image_3,resource)
                                        // The main container is shown by whichever third-slot
                                        // load finishes first.
                                        permission.remoteView?.setViewVisibility(R.id.widget3x3_container_main,View.VISIBLE)

                                        permission.widgetManager?.updateAppWidget(permission.ids,permission.remoteView)

                                    }
                                })


                                Glide.with(context).asBitmap().load(permission.firstSmallUrl + thirdPlaceImage + permission.secondUrl).into(object : CustomTarget<Bitmap>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {
                                        println("not converted")
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        permission.remoteView?.setImageViewBitmap(R.id.widget3x3_image_3_test,resource)
                                        // This repeats the visibility change from the plain
                                        // third-slot view; setting VISIBLE again has no further
                                        // effect.
                                        permission.remoteView?.setViewVisibility(R.id.widget3x3_container_main,View.VISIBLE)

                                        permission.widgetManager?.updateAppWidget(permission.ids,permission.remoteView)


                                    }
                                })


                                // This merges the view before any icon arrives. Each finished load
                                // updates it again.
                                permission.widgetManager?.partiallyUpdateAppWidget(permission.ids,permission.remoteView)


                            }
                        }


                    }

                }catch (e : Exception){
                    if (e is UnknownHostException){
                        e.cause
                    }
                    e.cause
                    // Only failures thrown while starting the coroutine reach here. They are
                    // logged, and the partial update below still runs.
                    e.printStackTrace()
                }
                // Runs as soon as the coroutine is started, without waiting for the forecast. It
                // merges whatever actions the RemoteViews holds at that moment into the widget's
                // current view instead of replacing it.
                permission.widgetManager?.partiallyUpdateAppWidget(permission.ids,permission.remoteView)




            }

        }


    }

}
