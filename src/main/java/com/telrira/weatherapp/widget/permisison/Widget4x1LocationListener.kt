/*
 * Handles the answer to a last-known-location request for a 4x1 home-screen widget and fills the
 * widget from it. When the task gives no location, it has the shared permission object build a
 * location request and callback, then subscribes for updates on the main looper. Otherwise it
 * stores the location, fetches an hour-by-hour forecast for those coordinates on an IO coroutine,
 * and then, on the main thread, loads one large image and three small forecast icons into the
 * widget's RemoteViews with Glide. The permission object is the shared state that every step reads
 * or writes: the location, forecast model, URL parts, RemoteViews, widget manager and widget ids.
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is nullable. When it is null, the no-location branch does nothing and no images are
 * loaded after a forecast arrives, but the partial widget update at the end of the success branch
 * still runs.
 */
class Widget4x1LocationListener(private val fusedClient: FusedLocationProviderClient, private val permission: Widget4x1NotAllowedPermission, private val context: Context?) : OnCompleteListener<Location> {

    /**
     * Play services calls this when the location task finishes. A null result leads to a live
     * update subscription, and a non-null result from a successful task leads to the forecast and
     * image loads. Any other outcome matches neither branch and does nothing.
     */
    override fun onComplete(task: Task<Location>) {
        if (task.result == null) {
            context?.let {
                // Both set-up calls must come before requestLocationUpdates below, because that
                // call reads permission.locationRequest and permission.locationCalback.
                permission.initRequest()
                permission.initCallBack(context)
                // With the main looper, the location callback is delivered on the main thread.
                fusedClient.requestLocationUpdates(
                        permission.locationRequest,
                        permission.locationCalback,
                        Looper.getMainLooper()
                )
            }
        } else if (task.isSuccessful && task.result != null) {
            // The coroutine below reads this field back with !!, so it relies on the shared
            // permission object still holding a non-null location when the request starts.
            permission.location = task.result
            // The try wraps only the launch call. The forecast request and image loading run later
            // inside the coroutine, outside this block; requestFailed catches their failures.
            try {
                // A new scope on the IO dispatcher runs the network call off the main thread.
                // requestFailed is installed as the coroutine's handler, so failures inside the
                // block go to it rather than to the catch below.
                CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                    // The response replaces hourModel on the shared object, and every image URL
                    // built below reads from this model.
                    permission.hourModel = RetrofitBuilder.api.getCurrentHourByHour(permission.location!!.latitude, permission.location!!.longitude)
                    // The switch to Main is needed because the Glide loads and the RemoteViews
                    // changes are made from here, after the network call has returned.
                    withContext(Dispatchers.Main) {
                        context?.let {
                            // The large image URL is firstBigUrl + oneImageName + secondBigUrl.
                            // For example, parts "a/", "x" and ".png" give "a/x.png". If hourModel
                            // or the name is null, Kotlin inserts the text "null" into the URL.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(
                                            permission.firstBigUrl + permission.hourModel?.oneImageName + permission.secondBigUrl
                                    ).into(
                                            Widget4x1LocationTarget(
                                                    context,
                                                    permission
                                            )
                                    )
                            // The three icons come from the first three hourly entries, at indices
                            // 0, 1 and 2. Each value is null if any object along the chain is
                            // null.
                            val firstSmallImage =
                                    permission.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                                            0
                                    )?.weaterSymbol?.symbolAttr?.imageNumber
                            val secondSmallImage =
                                    permission.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                                            1
                                    )?.weaterSymbol?.symbolAttr?.imageNumber
                            val thirdSmallImage =
                                    permission.hourModel?.hourData?.hourForecast?.hourTabular?.hourListTime?.get(
                                            2
                                    )?.weaterSymbol?.symbolAttr?.imageNumber
                            // Each small icon URL is firstSmallUrl + image number + secondUrl. A
                            // null image number becomes the text "null" in the URL.
                            Glide.with(context).asBitmap()
                                    .load(permission.firstSmallUrl + firstSmallImage + permission.secondUrl)
                                    .into(object : CustomTarget<Bitmap>() {
                                        // This only logs. No placeholder is set on the
                                        // RemoteViews, so the widget keeps whatever bitmap it last
                                        // showed in that view.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            println("not converted")
                                        }

                                        // Each of the six icon targets pushes its own update when
                                        // its bitmap arrives, and those arrivals can come in any
                                        // order.
                                        override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                        ) {
                                            permission.remoteView?.setImageViewBitmap(
                                                    R.id.widget3x3_image_1_4x1,
                                                    resource
                                            )
                                            // updateAppWidget sends the whole RemoteViews, so this
                                            // update also carries every change made to the shared
                                            // RemoteViews so far.
                                            permission.widgetManager?.updateAppWidget(
                                                    permission.ids,
                                                    permission.remoteView
                                            )
                                        }
                                    })
                            //For Test
                            Glide.with(context).asBitmap()
                                    .load(permission.firstSmallUrl + firstSmallImage + permission.secondUrl)
                                    .into(object : CustomTarget<Bitmap>() {
                                        // This only logs, as in the first icon target.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            println("not converted")
                                        }

                                        override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                        ) {
                                            // The same first-hour icon is written into a second
                                            // view id, the one with the _test suffix.
                                            permission.remoteView?.setImageViewBitmap(
                                                    R.id.widget3x3_image_1_4x1_test,
                                                    resource
                                            )
                                            // This sends the full RemoteViews again, including any
                                            // bitmaps the other targets have already set.
                                            permission.widgetManager?.updateAppWidget(
                                                    permission.ids,
                                                    permission.remoteView
                                            )

                                        }
                                    })
                            Glide.with(context).asBitmap()
                                    .load(
                                            permission.firstSmallUrl + secondSmallImage + permission.secondUrl
                                    )
                                    .into(object : CustomTarget<Bitmap>() {
                                        // This only logs and leaves the view unchanged.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            println("not converted")
                                        }

                                        // This places the second hour's icon, from index 1.
                                        override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                        ) {
                                            // The second-hour bitmap goes into the second image
                                            // slot of the widget.
                                            permission.remoteView?.setImageViewBitmap(
                                                    R.id.widget3x3_image_2_4x1,
                                                    resource
                                            )
                                            permission.widgetManager?.updateAppWidget(
                                                    permission.ids,
                                                    permission.remoteView
                                            )
                                        }
                                    })
                            //For Test
                            Glide.with(context).asBitmap()
                                    .load(
                                            permission.firstSmallUrl + secondSmallImage + permission.secondUrl
                                    )
                                    .into(object : CustomTarget<Bitmap>() {
                                        // This only logs, as in the other targets.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            println("not converted")
                                        }

                                        override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                        ) {
                                            // The same second-hour icon goes into its view id with
                                            // the _test suffix.
                                            permission.remoteView?.setImageViewBitmap(
                                                    R.id.widget3x3_image_2_4x1_test,
                                                    resource
                                            )
                                            permission.widgetManager?.updateAppWidget(
                                                    permission.ids,
                                                    permission.remoteView
                                            )
                                        }
                                    })
                            // The third hour's icon, from index 2, is the only load whose callback
                            // also makes the main container visible.
                            Glide.with(context).asBitmap()
                                    .load(permission.firstSmallUrl + thirdSmallImage + permission.secondUrl)
                                    .into(object :
                                            CustomTarget<Bitmap>() {
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            // This only logs, so the container's visibility is
                                            // unchanged if the load is cleared.
                                            println("not converted")
                                        }

                                        override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                        ) {
                                            // The third-hour bitmap goes into the third image
                                            // slot.
                                            permission.remoteView?.setImageViewBitmap(
                                                    R.id.widget4x1_image_3,
                                                    resource
                                            )
                                            // The main container shows once either of the two
                                            // third-icon loads succeeds, whatever the state of the
                                            // other loads.
                                            permission.remoteView?.setViewVisibility(
                                                    R.id.widget4x1_container_main,
                                                    View.VISIBLE
                                            )
                                            // This full update carries both the new bitmap and the
                                            // visibility change.
                                            permission.widgetManager?.updateAppWidget(
                                                    permission.ids,
                                                    permission.remoteView
                                            )
                                        }
                                    })
                            //For Test
                            Glide.with(context).asBitmap()
                                    .load(permission.firstSmallUrl + thirdSmallImage + permission.secondUrl)
                                    .into(object :
                                            CustomTarget<Bitmap>() {
                                        // This only logs, as in the other targets.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            println("not converted")
                                        }

                                        override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                        ) {
                                            // The same third-hour icon goes into its view id with
                                            // the _test suffix.
                                            permission.remoteView?.setImageViewBitmap(
                                                    R.id.widget4x1_image_3_test,
                                                    resource
                                            )
                                            // The container is set visible here as well, so
                                            // whichever third-icon load finishes first makes it
                                            // appear.
                                            permission.remoteView?.setViewVisibility(
                                                    R.id.widget4x1_container_main,
                                                    View.VISIBLE
                                            )
                                            // This sends the full RemoteViews, including the
                                            // visibility change just made.
                                            permission.widgetManager?.updateAppWidget(
                                                    permission.ids,
                                                    permission.remoteView
                                            )
                                        }
                                    })
                            // This merges the current RemoteViews once the loads are queued.
                            // Bitmaps delivered later trigger their own updates.
                            permission.widgetManager?.partiallyUpdateAppWidget(
                                    permission.ids,
                                    permission.remoteView
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.cause
                // Only exceptions thrown while launching the coroutine reach this block, and they
                // are printed but not rethrown.
                e.printStackTrace()
            }
            // This runs right after the coroutine is launched, before the forecast request
            // returns. So it merges the widget's views as they stand before any forecast data or
            // images arrive.
            permission.widgetManager?.partiallyUpdateAppWidget(permission.ids, permission.remoteView)
        }
    }

}
