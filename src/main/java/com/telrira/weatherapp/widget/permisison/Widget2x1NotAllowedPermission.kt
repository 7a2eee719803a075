/*
 * Refreshes the 2x1 weather home-screen widget, showing weather either for the device's location
 * or for a saved city. notAllowed is the entry point. It runs initUI to build the shared state
 * (preferences, the city DAO, the location client, the widget ids and a fresh RemoteViews), then
 * branches on the stored permissionState. The location path reads the last known location, or
 * registers for one fresh update whose callback reruns the read, then fetches hourly weather by
 * coordinates. The saved-city path reads cities from the database and fetches by city id. In both
 * paths Glide loads the weather icon, and onResourceReady writes text, temperature and image into
 * remoteView before pushing it to every placed 2x1 widget.
 */
package com.telrira.weatherapp.widget.permisison

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.view.activity.MainActivity
import com.telrira.weatherapp.widget.WeatherWidget2x1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Holds the mutable state for a refresh. initUI fills the fields, and the coroutines and Glide
 * callbacks read them later, so initUI must run before any other method touches them.
 */
class Widget2x1NotAllowedPermission {


    //-------------------------------Uii-------------------------------------------
    internal var ids: IntArray? = null
    internal var widgetManager: AppWidgetManager? = null
    /**
     * One view set shared by every callback. Each callback writes into it and then pushes it, so
     * whichever callback runs last decides what the widget shows.
     */
    internal var remoteView: RemoteViews? = null
    private var componentName: ComponentName? = null
    //---------------------------DB---------------------------------------------------
    private var db: CitySearchDatabase? = null
    internal var dao: CitySearchDao? = null
    //------------------------------------------------------------------------------------
    internal var sharedPref: SharedPreference? = null
    internal var pref: SettingsPreference? = null
    //--------------------GeoConsumer---------------------------------------------------------------
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    var locationRequest: LocationRequest? = null
    /**
     * Written either by the update callback or by the lastLocation task, and read by the coroutine
     * that sends the coordinates.
     */
    var location: Location? = null
    //-----------Retrofit----------------------------------------------------------------------------
    var model: Response<CityOneHour>? = null
    var hourModel: CityOneHour? = null
    /**
     * Set in initUI from the screen resolution. Each icon URL is this prefix, then the item's
     * oneImageName, then secondBigUrl.
     */
    internal var firstBigUrl = ""
    internal val secondBigUrl = "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    //-------------------------------------------------------------------------------------------------
    var locationCalback: LocationCallback? = null
    /**
     * Builds a callback that waits for the first non-null location. It then stops further updates
     * and calls fetchLastKnownLocation again, which rereads lastLocation; if that is still null,
     * another request is registered.
     */
    fun initCallBack(context: Context) {
        locationCalback = object : LocationCallback() {
            override fun onLocationAvailability(availability: LocationAvailability?) {
                Log.e("TAG", "availability")
                super.onLocationAvailability(availability)

            }

            override fun onLocationResult(result: LocationResult?) {
                super.onLocationResult(result)
                // A null result or null lastLocation leaves the callback registered, so later
                // results are still delivered.
                location = result?.lastLocation
                if (location != null) {
                    fusedLocationProviderClient?.removeLocationUpdates(locationCalback)
                    fetchLastKnownLocation(context)
                }
            }
        }
    }

    /**
     * A new request object is built on every call: high accuracy, a preferred interval of 1000 ms
     * and updates no faster than every 100 ms.
     */
    fun initRequest() {
        locationRequest = LocationRequest()
        locationRequest?.interval = 1000
        locationRequest?.fastestInterval = 100
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * A null context does nothing at all. Otherwise permissionState from SharedPreference chooses
     * between the location path and the saved-city path.
     */
    fun notAllowed(context: Context?, intent: Intent) {
        if (context != null) {
            initUI(context)
            // sharedPref is non-null here because initUI has just assigned it.
            if (sharedPref!!.permissionState) {
                userAllowed(context, intent)

            } else {
                userNotAllowed(context)

            }
        }
    }




    /**
     * Must run first on each refresh; every later step reads the fields it sets.
     */
    private fun initUI(context: Context) {
        sharedPref = SharedPreference(context)
        db = CitySearchDatabase.getDb(context)
        dao = db?.getDao()
        firstBigUrl = DeviceScreenResolution.getBigResolutionForWidget(context)
        pref = SettingsPreference(context)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        widgetManager = AppWidgetManager.getInstance(context)
        componentName = ComponentName(context, WeatherWidget2x1::class.java)
        // Collects the ids of all instances of WeatherWidget2x1, so later pushes update each
        // placed copy.
        ids = widgetManager?.getAppWidgetIds(componentName)
        // A new RemoteViews is built on each call, so the tap intent is set again as the first fill does.
        remoteView = RemoteViews(context.packageName, R.layout.weather_widget2x1)
        remoteView?.setOnClickPendingIntent(R.id.parent_2x1, PendingIntent.getActivity(context, 2,
                Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
    }

    /**
     * A boot broadcast only re-arms the 2x1 alarm and fetches nothing; any other action refreshes
     * the widget from the location at once.
     */
    fun userAllowed(context: Context?, intent: Intent) {
        if (context != null) {
            if (intent.action == "android.intent.action.BOOT_COMPLETED") {
                WeatherAlarmManager.startAlarmManagerFor2x1(context)
                Log.e("TAG", "BOOTED")
            } else {
                Log.e("TAG1", "receive2x1")
                fetchLastKnownLocation(context)
            }
        }
    }

    ///userAllowed
    private fun fetchLastKnownLocation(context: Context) {
        // Reads the cached last location. A successful read that yields null falls back to a live
        // update request; a non-null location starts the coordinate-based weather fetch. A missing
        // client skips the whole step.
        fusedLocationProviderClient?.let { client ->
            client.lastLocation
                ?.addOnCompleteListener(OnCompleteListener {
                    // No cached location yet: request a fresh one and retry from the callback. A
                    // failed task has no result to read, and the widget keeps its content.
                    if (it.isSuccessful && it.result == null){
                        if (context != null){
                            initRequest()
                            initCallBack(context)
                            // Updates are delivered on the main looper, so onLocationResult runs
                            // on the main thread.
                            client.requestLocationUpdates(locationRequest,
                                    locationCalback,
                                    Looper.getMainLooper())
                        }
                    }else{
                            // Reached for a failed task or a non-null result; a failed task falls
                            // through both checks and changes nothing.
                            if (it.isSuccessful) {
                                if (it.result == null) {
                                    return@OnCompleteListener
                                } else {
                                    // Stored in the field so the coroutine below can read the
                                    // coordinates.
                                    location = it.result!!
                                    // The network call runs on the IO dispatcher; requestFailed is
                                    // passed as the launch context for failures.
                                    CoroutineScope(Dispatchers.IO).launch(requestFailed) {

                                        // This call yields a CityOneHour directly, with no
                                        // Response wrapper, so there is no isSuccessful check here
                                        // as on the saved-city path.
                                        hourModel = RetrofitBuilder.api.getCurrentHourByHour(
                                                location!!.latitude, location!!.longitude)
                                        // Switches to the main thread for Glide and the widget
                                        // pushes.
                                        withContext(Dispatchers.Main) {
                                            if (context != null) {
                                                Glide.with(context)
                                                        .asBitmap()
                                                        .load("$firstBigUrl${hourModel?.oneImageName}$secondBigUrl")
                                                        .into(object : CustomTarget<Bitmap>() {
                                                            // Only prints a message, so the widget keeps
                                                            // whatever it showed before.
                                                            override fun onLoadCleared(placeholder: Drawable?) {
                                                                println("not converted")
                                                            }

                                                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                                remoteView?.setTextViewText(R.id.text_dec2x1, "${hourModel!!.cityName}, ${hourModel!!.countryName}")
                                                                // With cChecked set, tmp is shown exactly as
                                                                // received. Otherwise it passes through
                                                                // celsiusToFarenheit, so the received value is
                                                                // treated as Celsius.
                                                                if (pref!!.cChecked) {
                                                                    remoteView?.setTextViewText(R.id.tmp_2x1, hourModel?.tmp)
                                                                } else {
                                                                    val tmp = WeatherTmpFormat.celsiusToFarenheit(hourModel!!.tmp)
                                                                    remoteView?.setTextViewText(R.id.tmp_2x1, tmp)
                                                                }
                                                                // Once data arrives, the oval is shown and the dash
                                                                // placeholder is hidden.
                                                                remoteView?.setViewVisibility(R.id.oval2x1, View.VISIBLE)
                                                                remoteView?.setImageViewBitmap(R.id.image_2x1, resource)
                                                                Log.e("TAG12", hourModel?.tmp.toString())
                                                                remoteView?.setViewVisibility(R.id.dash, View.GONE)
                                                                // updateAppWidget replaces the whole layout on every
                                                                // id, unlike the partial merges elsewhere.
                                                                widgetManager?.updateAppWidget(ids, remoteView)
                                                            }
                                                        })
                                                // This partial push happens at once, before Glide
                                                // delivers the bitmap. Only onResourceReady pushes
                                                // the new data.
                                                widgetManager?.partiallyUpdateAppWidget(ids, remoteView)

                                            }


                                        }
                                        // Runs on the IO dispatcher after the main-thread block
                                        // returns and merges remoteView once more, still before
                                        // any bitmap has arrived.
                                        widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                                    }
                                }
                            }
                        }
                    })
        }
    }

        ///UserNOtAllowed
        private fun userNotAllowed(context: Context) {
            // The city list is read on the IO dispatcher. The chckedItem preference then decides
            // whether the checked city or the first plain saved city is shown.
            CoroutineScope(Dispatchers.IO).launch {
                var cities =  dao?.getCities() as ArrayList<CityList>


                withContext(Dispatchers.Main) {
                    // An empty list only logs; the final push after this block then re-sends the
                    // unchanged views.
                    if (cities.size == 0) {
                        Log.e("TAG1", "size 0")
                    } else {
                        // When no item is marked as checked, only the first saved city that is
                        // neither the current city nor checked is used.
                        if (!sharedPref!!.chckedItem) {
                            for (cityList in cities) {
                                // Every entry is compared with that first eligible city, so only
                                // it can pass.
                                if (cityList.current == false && cityList.checkedItem == false && cityList == cities.first { !it.current && !it.checkedItem }) {
                                    Log.e("TAG1", "unchecked")
                                    CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                                        // The response goes into the shared model field, and the
                                        // main-thread block below reads it back from there.
                                        model = RetrofitBuilder.api.sendCityIdForHour(cityList.id)
                                        withContext(Dispatchers.Main) {
                                            // A non-2xx response only logs, and the widget keeps
                                            // its previous content.
                                            if (model!!.isSuccessful) {
                                                val item = model!!.body()

                                                Glide.with(context)
                                                        .asBitmap()
                                                        .load("$firstBigUrl${item?.oneImageName}$secondBigUrl")
                                                        .into(object : CustomTarget<Bitmap>() {
                                                            override fun onLoadCleared(placeholder: Drawable?) {

                                                            }

                                                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                                // The same unit rule applies as on the location
                                                                // path: Celsius as received, or converted when
                                                                // cChecked is off.
                                                                if (pref!!.cChecked) {
                                                                    remoteView?.setTextViewText(R.id.tmp_2x1, item?.tmp)
                                                                } else {
                                                                    val tmp = WeatherTmpFormat.celsiusToFarenheit(item!!.tmp)
                                                                    remoteView?.setTextViewText(R.id.tmp_2x1, tmp)
                                                                }
                                                                remoteView?.setImageViewBitmap(R.id.image_2x1, resource)
                                                                remoteView?.setTextViewText(R.id.text_dec2x1, "${item!!.cityName}, ${item!!.countryName}")
                                                                remoteView?.setViewVisibility(R.id.dash, View.GONE)
                                                                remoteView?.setViewVisibility(R.id.oval2x1, View.VISIBLE)
                                                                widgetManager?.updateAppWidget(ids, remoteView)
                                                            }
                                                        })
                                                // This merge happens before Glide delivers, so it
                                                // pushes the views as they stood before this city's
                                                // data arrives.
                                                widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                                            } else {
                                                Log.e("TAG1", "ussuscces")
                                            }
                                        }
                                    }
                                    // Merges the current views straight away. The new city data
                                    // arrives later from onResourceReady.
                                    widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                                }
                            }
                        } else {
                            // Each city with checkedItem set starts its own request. If several
                            // are checked, their callbacks all write into the one remoteView, and
                            // the last to finish is what stays shown.
                            for (checkedCity in cities) {
                                if (checkedCity.checkedItem) {
                                    Log.e("TAG1", "checked")
                                    CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                                        // A local value, so parallel launches for several checked
                                        // cities do not overwrite one another's responses.
                                        val responseModel = RetrofitBuilder.api.sendCityIdForHour(checkedCity.id)
                                        withContext(Dispatchers.Main) {
                                            if (responseModel.isSuccessful) {
                                                val model = responseModel.body()

                                                Glide.with(context)
                                                        .asBitmap()
                                                        .load("$firstBigUrl${model?.oneImageName}$secondBigUrl")
                                                        .into(object : CustomTarget<Bitmap>() {
                                                            override fun onLoadCleared(placeholder: Drawable?) {
                                                                Log.e("IMAGE", "not converted")
                                                            }

                                                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                                if (pref!!.cChecked) {
                                                                    remoteView?.setTextViewText(R.id.tmp_2x1, model?.tmp)
                                                                } else {
                                                                    val tmp = WeatherTmpFormat.celsiusToFarenheit(model!!.tmp)
                                                                    remoteView?.setTextViewText(R.id.tmp_2x1, tmp)
                                                                }

                                                                remoteView?.setImageViewBitmap(R.id.image_2x1, resource)
                                                                // Safe calls here mean a null body renders as "null,
                                                                // null" rather than throwing; the temperature branch
                                                                // above uses !! when converting.
                                                                remoteView?.setTextViewText(R.id.text_dec2x1, "${model?.cityName}, ${model?.countryName}")
                                                                remoteView?.setViewVisibility(R.id.dash, View.GONE)
                                                                remoteView?.setViewVisibility(R.id.oval2x1, View.VISIBLE)
                                                                widgetManager?.updateAppWidget(ids, remoteView)
                                                            }
                                                        })

                                            } else {
                                                Log.e("TAG", "unnsuccses")
                                            }
                                        }
                                    }
                                    // Like the other pushes outside the callbacks, this merges
                                    // whatever remoteView holds at the moment.
                                    widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                                }
                            }
                        }
                    }
                }
                // Runs on the IO dispatcher after the main-thread block and merges remoteView once
                // more. When the city list is empty, this is the only push made.
                widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
            }
        }
    }
