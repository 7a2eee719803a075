/*
 * Decides how a broadcast refreshes the 4x1 weather widget. notAllowed first builds the database,
 * preference and RemoteViews state in initUI, then reads the saved permission flag. With the flag
 * set, a boot broadcast only restarts the 4x1 alarm, and any other broadcast starts a location
 * lookup. Without it, a background refresh fills the widgets from the saved city. The location
 * path tries the cached fix first; when there is none, it requests live high-accuracy updates
 * whose callback stops after one fix and retries the cached lookup. The object passes itself to
 * Widget4x1LocationListener and Widget4x1NotAllowedRefresh, so its fields hold the shared state of
 * one refresh.
 */
package com.telrira.weatherapp.widget.permisison

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.util.Log
import android.widget.RemoteViews

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.alarm.WeatherAlarmManager
import com.telrira.weatherapp.view.activity.MainActivity
import com.telrira.weatherapp.widget.WeatherWidget4x1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

class Widget4x1NotAllowedPermission {
    internal var widgetManager: AppWidgetManager? = null
    private var componentName: ComponentName? = null
    /**
     * Holds every placed WeatherWidget4x1 instance id, read in initUI; an empty array means no
     * such widget is on screen.
     */
    internal var ids: IntArray? = null
    internal var remoteView: RemoteViews? = null
    var model: Response<CityOneHour>? = null
    internal var sharedPref: SharedPreference? = null
    internal var dao: CitySearchDao? = null
    private var db: CitySearchDatabase? = null
    internal var firstBigUrl = ""
    internal val secondBigUrl =
        "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    internal var firstSmallUrl = ""
    internal val secondUrl =
        ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    internal var pref: SettingsPreference? = null
    var hourModel: CityOneHour? = null
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    var locationCalback: LocationCallback? = null
    /**
     * Written both by the cached lookup and by the update callback, which sets it to null when a
     * result carries no fix.
     */
    var location: Location? = null
    var locationRequest: LocationRequest? = null

    @SuppressLint("MissingPermission")
    private fun fetchLastKnownLocation(context: Context) {
        // Does nothing unless userAllowed has created the client first; the task completes
        // asynchronously, so this method returns before the widget is touched.
        fusedLocationProviderClient?.let { client ->
            client.lastLocation?.let {
                it.addOnCompleteListener { task ->
                    val lastKnown = if (task.isSuccessful) task.result else null
                    if (lastKnown != null) {
                        location = lastKnown
                        // The same task is handed on, so the listener sees the successful result
                        // just stored in location.
                        Widget4x1LocationListener(client, this, context).onComplete(task)
                    } else {
                        // No cached fix yet: request fresh updates, the callback retries this lookup
                        initRequest()
                        initCallBack(context)
                        val request = locationRequest
                        val callback = locationCalback
                        if (request != null && callback != null) {
                            // Updates are delivered on the main looper; each retry that still
                            // finds no cached fix builds a new request and callback and subscribes
                            // again.
                            client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                        }
                    }
                }
            }
        }

    }

    fun notAllowed(context: Context?, intent: Intent) {
        context?.let {
            initUI(it)
            // sharedPref cannot be null here because initUI has just assigned it.
            if (sharedPref!!.permissionState) {
                Log.e("TAG1", "allowed")
                userAllowed(context, intent)
            } else {
                Log.e("TAG1", "not allowed")
                userNotAllowed(context)
            }
        }
    }

    private fun initUI(context: Context) {
        sharedPref = SharedPreference(context)
        db = CitySearchDatabase.getDb(context)
        dao = db?.getDao()
        firstBigUrl = DeviceScreenResolution.getBigResolutionForWidget4x1(context)
        firstSmallUrl = DeviceScreenResolution.getSmallResolution(context)
        pref = SettingsPreference(context)
        widgetManager = AppWidgetManager.getInstance(context)
        componentName = ComponentName(context, WeatherWidget4x1::class.java)
        ids = widgetManager?.getAppWidgetIds(componentName)
        remoteView = RemoteViews(context.packageName, R.layout.weather_widget4x1)
        // A new RemoteViews is built on each call, so the tap intent is set again as the first fill does.
        remoteView?.setOnClickPendingIntent(R.id.parent_4x1, PendingIntent.getActivity(context, 5,
                Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
    }

    fun userAllowed(context: Context?, intent: Intent) {
        context?.let {
            // After a reboot only the 4x1 alarm is restarted, and no location is fetched for that
            // broadcast.
            if (intent.action == "android.intent.action.BOOT_COMPLETED") {
                WeatherAlarmManager.startAlarmManagerFor4x1(context)
                Log.e("TAG", "BOOTED")
            } else {
                // The client must be set before fetchLastKnownLocation, which skips all work when
                // it is null.
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                Log.e("TAG1", "receive2x1")
                fetchLastKnownLocation(context)
            }
        }
    }

    fun initRequest() {
        // Asks for updates every 1000 ms and accepts them as often as every 100 ms, at high
        // accuracy. The callback unsubscribes after the first fix, so these rates matter only
        // until then.
        locationRequest = LocationRequest()
        locationRequest?.let {
            it.interval = 1000
        }
        locationRequest?.let {
            it.fastestInterval = 100
        }
        locationRequest?.let { it.priority = LocationRequest.PRIORITY_HIGH_ACCURACY }
    }

    fun initCallBack(context: Context) {
        locationCalback = object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
                Log.e("TAG", "availability")
                super.onLocationAvailability(locationAvailability)
            }

            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                // A result without a fix leaves location null and keeps the subscription running
                // until a later result has one.
                location = locationResult?.lastLocation
                if (location != null) {
                    // Unsubscribing before the retry keeps later results from triggering more
                    // lookups.
                    fusedLocationProviderClient?.removeLocationUpdates(locationCalback)
                    fetchLastKnownLocation(context)
                }
            }
        }
    }

    private fun userNotAllowed(context: Context) {
        // Without permission, the saved city's forecast fills every 4x1 widget.
        CoroutineScope(Dispatchers.IO).launch {
            Widget4x1NotAllowedRefresh(this@Widget4x1NotAllowedPermission, context).run()
        }
    }
}
