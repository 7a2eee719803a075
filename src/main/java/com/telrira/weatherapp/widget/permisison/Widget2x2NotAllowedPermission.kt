/*
 * Refreshes every placed 2x2 weather widget in response to a broadcast. notAllowed first rebuilds
 * all shared state through initUI, then branches on a stored permission flag. With permission, a
 * boot broadcast only schedules the 2x2 alarm, and any other action reads the device location
 * (requesting a live fix when none is cached) and fetches the forecast for those coordinates.
 * Without permission, forecasts are fetched by the id of a saved city. Every path loads the
 * weather icon with Glide, fills one shared RemoteViews and pushes it to all widget ids, so initUI
 * must run before any other method.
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
import com.telrira.weatherapp.widget.WeatherWidget2x2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Holds mutable state for one refresh. Each call to notAllowed replaces every field that initUI
 * sets, so the async callbacks of a call act on that call's views and ids.
 */
class Widget2x2NotAllowedPermission {
    /**
     * Ids of all placed WeatherWidget2x2 instances. Every update below targets the whole array at
     * once, so all instances show the same content.
     */
    private var ids: IntArray? = null
    /**
     * Built once per initUI and mutated by whichever callback fires. Set calls only accumulate
     * actions on it, so earlier text or images stay until overwritten.
     */
    private var remoteView: RemoteViews? = null
    var model: Response<CityOneHour>? = null
    private var pref: SettingsPreference? = null
    /**
     * Assigned only by the location path. The saved-city paths declare a local of the same name
     * that shadows this field.
     */
    var hourModel: CityOneHour? = null
    private var sharedPref: SharedPreference? = null
    private var db: CitySearchDatabase? = null
    private var dao: CitySearchDao? = null
    /**
     * This field and locationCalback are filled only when the cached location is empty, just
     * before requestLocationUpdates.
     */
    var locationRequest: LocationRequest? = null
    var locationCalback: LocationCallback? = null
    /**
     * Last coordinates used for a forecast. It is set from the cached location or from the live
     * fix in the callback.
     */
    var location: Location? = null
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var widgetManager: AppWidgetManager? = null
    private var componentName: ComponentName? = null
    /**
     * Stays empty until initUI sets a screen-dependent prefix. Icon URLs are this prefix, then the
     * forecast's oneImageName, then secondBigUrl.
     */
    private var firstBigUrl = ""
    /**
     * Fixed text appended after the image name in every icon URL built here.
     */
    private val secondBigUrl = "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"

    /**
     * Entry point for both permission cases. A null context makes the call do nothing, since
     * initUI and every branch need it.
     */
    fun notAllowed(context: Context?, intent: Intent) {
        if (context != null) {
            initUI(context)
            // The !! holds because initUI assigned sharedPref on the line above. The stored
            // permissionState, not a runtime check, decides the branch.
            if (sharedPref!!.permissionState) {
                Log.e("TAG1", "allowed")
                userAllowed(context, intent)
            } else {
                Log.e("TAG1", "not allowed")
                userNotAllowed(context)
            }
        }
    }

    /**
     * Creates the preferences, database DAO, location client, widget manager and fresh views. It
     * also resolves the ids of every 2x2 instance. The other methods dereference these fields with
     * !! or ?., so it must come first.
     */
    private fun initUI(context: Context?) {
        if (context != null) {
            sharedPref = SharedPreference(context)
            db = CitySearchDatabase.getDb(context)
            dao = db?.getDao()
            // The prefix depends on the device screen, so each refresh picks the icon size for the
            // current device.
            firstBigUrl = DeviceScreenResolution.getBigResolutionForWidget(context)
            pref = SettingsPreference(context)
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            widgetManager = AppWidgetManager.getInstance(context)
            componentName = ComponentName(context, WeatherWidget2x2::class.java)
            // Returns the ids of every placed instance of this provider. If no widget is placed,
            // the array is empty and the later updates have no target.
            ids = widgetManager?.getAppWidgetIds(componentName)
            // A new RemoteViews carries none of the previous content. Only what the callbacks set
            // on it reaches the widget.
            remoteView = RemoteViews(context.packageName, R.layout.weather_widget2x2)
            // The fresh views need the tap intent that the first fill sets.
            remoteView?.setOnClickPendingIntent(R.id.parent_2x2, PendingIntent.getActivity(context, 3,
                Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }

    /**
     * Splits the permitted case by broadcast action. Only non-boot actions lead to a location read
     * and a forecast request.
     */
    fun userAllowed(context: Context?, intent: Intent) {
        Log.e("TAG1", "re")
        if (context != null) {
            // Alarms do not survive a restart on Android. After boot the 2x2 alarm is scheduled
            // again, and no data is fetched on this pass.
            if (intent.action == "android.intent.action.BOOT_COMPLETED") {
                WeatherAlarmManager.startAlarmManagerFor2x2(context)
                Log.e("TAG", "BOOTED")
            } else {
                Log.e("TAG1", "receive2x2")
                fetchLastKnownLocation(context)
            }
        }
    }

    /**
     * Reads the cached location. If the task succeeds with no location, it starts live updates,
     * and the callback calls this method again once a fix exists. If it succeeds with a location,
     * it fetches the hourly forecast for those coordinates and then the icon before filling the
     * widget.
     */
    private fun fetchLastKnownLocation(conte: Context) {
        if (fusedLocationProviderClient != null) {
            val lastlocation = fusedLocationProviderClient!!.lastLocation
            if (lastlocation != null) {
                lastlocation.addOnCompleteListener(OnCompleteListener { task ->
                    // A failed task has no result to read; the widget keeps its content.
                    if (task.isSuccessful && task.result == null) {
                        // Order matters here. Both fields must be filled before they are passed to
                        // requestLocationUpdates just below.
                        initRequest()
                        initCallBack(conte)
                        // Updates are delivered on the main looper. The callback removes itself
                        // after the first non-null fix, so at most one forecast follows each live
                        // request.
                        fusedLocationProviderClient!!.requestLocationUpdates(
                            locationRequest,
                            locationCalback,
                            Looper.getMainLooper()
                        )
                    } else if (task.isSuccessful && task.result != null) {
                        // Kept in a field because the coroutine below reads it after this listener
                        // has returned.
                        location = task.result
                        try {
                            // The network call runs on IO. The code switches to Main before
                            // starting Glide and touching the views.
                            CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                                // Stored in the field hourModel, which the Glide callback reads
                                // later through !!.
                                hourModel = RetrofitBuilder.api.getCurrentHourByHour(
                                    location!!.latitude,
                                    location!!.longitude
                                )
                                withContext(Dispatchers.Main) {
                                    // The URL is the prefix from initUI, the image name from the
                                    // forecast and the fixed suffix. For example, prefix P and
                                    // image name N give P + N + secondBigUrl.
                                    Glide.with(conte).asBitmap()
                                        .load("$firstBigUrl${hourModel?.oneImageName}$secondBigUrl")
                                        .into(object : CustomTarget<Bitmap>() {
                                            // Runs only after the bitmap has decoded. All text,
                                            // image and visibility changes are applied together,
                                            // then a full update is pushed.
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                val cityAndCuntryInfo =
                                                    "${hourModel!!.cityName}, ${hourModel!!.countryName}"
                                                remoteView?.setTextViewText(
                                                    R.id.textdesc_2x2,
                                                    cityAndCuntryInfo
                                                )
                                                // When cChecked is true, tmp is shown unchanged.
                                                // Otherwise it goes through celsiusToFarenheit, so
                                                // tmp is treated as a Celsius value.
                                                if (pref!!.cChecked) {
                                                    remoteView?.setTextViewText(
                                                        R.id.tmp_2x2,
                                                        hourModel?.tmp
                                                    )
                                                } else {
                                                    val fahformat =
                                                        WeatherTmpFormat.celsiusToFarenheit(hourModel!!.tmp)
                                                    remoteView?.setTextViewText(R.id.tmp_2x2, fahformat)
                                                }
                                                // oval2x2 is shown and dash2x2 is hidden only here,
                                                // once forecast data and the icon are both in place.
                                                remoteView?.setViewVisibility(R.id.oval2x2, View.VISIBLE)
                                                remoteView?.setImageViewBitmap(
                                                    R.id.image_2x2,
                                                    resource
                                                )
                                                Log.e("TAG12", hourModel?.tmp.toString())
                                                remoteView?.setViewVisibility(R.id.dash2x2, View.GONE)
                                                // updateAppWidget replaces the whole layout for
                                                // every id. The partial update below only merges
                                                // actions into what is already shown.
                                                widgetManager?.updateAppWidget(
                                                    ids,
                                                    remoteView
                                                )
                                            }

                                            // Glide is releasing the target. Nothing on the widget
                                            // changes here.
                                            override fun onLoadCleared(placeholder: Drawable?) {
                                                System.out.println(
                                                    "not converted"
                                                )
                                            }

                                        })

                                }
                            }

                        } catch (ex: Exception) {
                            ex.cause
                            ex.printStackTrace()
                        }
                        // This runs right after launch returns, before the coroutine finishes. It
                        // merges the views as they currently stand, not the new data.
                        widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                    }


                })
            }
        }
    }

    /**
     * Reads saved cities on IO, then chooses on Main. An empty list only logs. When
     * sharedPref.chckedItem is false, only the first city that is neither current nor checked is
     * loaded. When it is true, every city with checkedItem set is loaded. Each chosen city gets
     * its own request, and each response fills the same shared views.
     */
    private fun userNotAllowed(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            // The DAO read runs on the IO dispatcher. The result is cast to ArrayList before any
            // branch looks at it.
            val listCities = dao?.getCities() as ArrayList<CityList>
            withContext(Dispatchers.Main) {
                // No saved cities means no request. Only the final partial update at the end of
                // this coroutine reaches the widget.
                if (listCities.size == 0) {
                    Log.e("TAG1","size 0")
                } else if (!sharedPref!!.chckedItem) {
                    for (list in listCities) {
                        if (!list.current && !list.checkedItem) {
                            // Only the first city that is neither current nor checked is loaded.
                            if (list == listCities.first { !it.current && !it.checkedItem }) {
                                Log.e("TAG1","unchecked")
                                try {
                                    CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                                        // The forecast is requested by the saved row's id rather
                                        // than by coordinates, since this branch does not read the
                                        // location.
                                        val response = RetrofitBuilder.api.sendCityIdForHour(list.id)
                                        withContext(Dispatchers.Main) {
                                            // A non-successful response leaves the widget
                                            // unchanged; the partial updates that follow only add
                                            // the tap intent.
                                            if (response.isSuccessful) {
                                                // This local shadows the hourModel field, so the
                                                // location path's field is neither read nor changed
                                                // here.
                                                val hourModel: CityOneHour? =
                                                    response.body()
                                                Glide.with(context).asBitmap()
                                                    .load("$firstBigUrl${hourModel?.oneImageName}$secondBigUrl")
                                                    .into(object : CustomTarget<Bitmap>() {
                                                        override fun onResourceReady(
                                                            resource: Bitmap,
                                                            transition: Transition<in Bitmap>?
                                                        ) {
                                                            // The same unit rule as the location path: cChecked
                                                            // true shows tmp as is, false converts it from
                                                            // Celsius.
                                                            if (pref!!.cChecked) {
                                                                remoteView?.setTextViewText(
                                                                    R.id.tmp_2x2,
                                                                    hourModel?.tmp
                                                                )
                                                            } else {
                                                                val fahFormat =
                                                                    WeatherTmpFormat.celsiusToFarenheit(
                                                                        hourModel!!.tmp
                                                                    )
                                                                remoteView?.setTextViewText(
                                                                    R.id.tmp_2x2,
                                                                    fahFormat
                                                                )
                                                            }
                                                            // The bitmap is set before the text here. The order
                                                            // has no visible effect, because nothing is pushed
                                                            // until updateAppWidget at the end of this callback.
                                                            remoteView?.setImageViewBitmap(
                                                                R.id.image_2x2,
                                                                resource
                                                            )
                                                            val cityAndCuntryInfo =
                                                                "${hourModel!!.cityName}, ${hourModel!!.countryName}"
                                                            remoteView?.setTextViewText(
                                                                R.id.textdesc_2x2,
                                                                cityAndCuntryInfo
                                                            )

                                                            // The same visibility swap as the location path,
                                                            // which marks that the forecast content is in place.
                                                            remoteView?.setViewVisibility(
                                                                R.id.dash2x2,
                                                                View.GONE
                                                            )
                                                            remoteView?.setViewVisibility(
                                                                R.id.oval2x2,
                                                                View.VISIBLE
                                                            )

                                                            // A full replace for every id. It lands after the
                                                            // partial updates that were issued while the bitmap
                                                            // was loading.
                                                            widgetManager?.updateAppWidget(
                                                                ids,
                                                                remoteView
                                                            )
                                                        }

                                                        // An empty body, so clearing the target leaves the
                                                        // widget as it is.
                                                        override fun onLoadCleared(placeholder: Drawable?) {
                                                        }
                                                    }
                                                    )
                                                // Reached before the bitmap arrives. It merges the
                                                // current views, and onResourceReady sends the
                                                // filled ones later.
                                                widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                                            } else {
                                                // An unsuccessful response only logs. The views keep
                                                // whatever they already held.
                                                Log.e("TAG1","ussuscces")
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.cause
                                    e.printStackTrace()
                                }
                                // Runs on Main right after the request is launched, so it merges
                                // the views without the new forecast.
                                widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                            }
                        }
                    }
                } else { // if user selected
                    // With several checked cities, each request writes the same views. The widget
                    // ends up showing whichever icon load finishes last.
                    for (list in listCities) {
                        if (list.checkedItem) {
                            Log.e("TAG1", "checked")
                            try {
                                CoroutineScope(Dispatchers.IO).launch(requestFailed) {
                                    val response = RetrofitBuilder.api.sendCityIdForHour(list.id)
                                    withContext(Dispatchers.Main) {
                                        // Only a successful response starts the icon load. A
                                        // failed one leaves this city out of the update.
                                        if (response.isSuccessful) {
                                            val hourModel: CityOneHour? = response.body()
                                            Glide.with(context).asBitmap()
                                                .load("$firstBigUrl${hourModel?.oneImageName}$secondBigUrl")
                                                .into(object : CustomTarget<Bitmap>() {
                                                    override fun onResourceReady(
                                                        resource: Bitmap,
                                                        transition: Transition<in Bitmap>?
                                                    ) {
                                                        // The unit choice again follows cChecked, with tmp
                                                        // converted from Celsius when it is false.
                                                        if (pref!!.cChecked) {
                                                            remoteView?.setTextViewText(
                                                                R.id.tmp_2x2,
                                                                hourModel?.tmp
                                                            )
                                                        } else {
                                                            val fahformat =
                                                                WeatherTmpFormat.celsiusToFarenheit(
                                                                    hourModel!!.tmp
                                                                )
                                                            remoteView?.setTextViewText(
                                                                R.id.tmp_2x2,
                                                                fahformat
                                                            )
                                                        }
                                                        // Uses ?. here, so a null name appears as the text
                                                        // "null" in the city line rather than throwing.
                                                        val cityAndCuntryInfo =
                                                            "${hourModel?.cityName}, ${hourModel?.countryName}"
                                                        remoteView?.setImageViewBitmap(
                                                            R.id.image_2x2,
                                                            resource
                                                        )
                                                        remoteView?.setTextViewText(
                                                            R.id.textdesc_2x2,
                                                            cityAndCuntryInfo
                                                        )
                                                        // Hides dash2x2 and shows oval2x2 once this city's
                                                        // content is set.
                                                        remoteView?.setViewVisibility(
                                                            R.id.dash2x2,
                                                            View.GONE
                                                        )
                                                        remoteView?.setViewVisibility(
                                                            R.id.oval2x2,
                                                            View.VISIBLE
                                                        )
                                                        // Pushes the full views to every id. With several
                                                        // checked cities, each completed load pushes again.
                                                        widgetManager?.updateAppWidget(
                                                            ids,
                                                            remoteView
                                                        )
                                                    }

                                                    // Only logs when Glide clears the target. The widget
                                                    // is not touched.
                                                    override fun onLoadCleared(placeholder: Drawable?) {
                                                        Log.e(
                                                            "IMAGE",
                                                            "not converted"
                                                        )
                                                    }
                                                }
                                                )
                                        } else {
                                            Log.e("TAG", "unsuccsess")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.cause
                                e.printStackTrace()
                            }
                            // One merge is issued per checked city, each before that city's data
                            // has arrived.
                            widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
                        }
                    }
                }
            }
            // Runs on IO after the Main block returns, including when the list is empty. The
            // current views are always merged into the widget at the end.
            widgetManager?.partiallyUpdateAppWidget(ids, remoteView)
        }
    }



     /**
      * Builds the callback for live updates. On the first non-null fix it stores the location,
      * unregisters itself and calls fetchLastKnownLocation again, which now expects a cached
      * location and goes on to the forecast.
      */
     fun initCallBack(context: Context) {
        locationCalback = object : LocationCallback() {
            // Availability changes get only the default handling. A device with no fix available
            // simply never reaches onLocationResult.
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                super.onLocationAvailability(locationAvailability)
            }

            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                // lastLocation is the most recent fix in the batch. A null result leaves location
                // null and the updates keep running.
                location = locationResult?.lastLocation
                if (location != null) {
                    // Removing before re-fetching stops further one-second deliveries from
                    // starting more forecast requests for the same refresh.
                    fusedLocationProviderClient?.removeLocationUpdates(locationCalback)
                    fetchLastKnownLocation(context)
                }
            }
        }
    }
    /**
     * Requests high-accuracy fixes every 1000 ms, accepting them as often as every 100 ms. Because
     * the callback unregisters after the first fix, these values only affect how that first fix is
     * delivered.
     */
    fun initRequest() {
        locationRequest = LocationRequest()
        locationRequest?.interval = 1000
        locationRequest?.fastestInterval = 100
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }



}
