/*
 * Refreshes the 3x3 weather widget from a broadcast, taking one of two paths depending on the
 * stored location-permission flag. notAllowed is the entry point. It first runs initUI, which
 * fills the shared fields, and only then branches on the flag. When the flag is set, a boot
 * broadcast restarts the 3x3 alarm, and any other broadcast asks the fused client for its last
 * location. When the flag is not set, UserNotAllowedUpdate runs on an IO coroutine. initCallBack
 * and initRequest prepare a one-shot location update that ends in the same last-location path.
 */
package com.telrira.weatherapp.widget.permisison

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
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
import com.telrira.weatherapp.widget.WeatherWidget3x3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * The fields are public and mutable so that the helpers receiving this instance can read what
 * initUI set; calls must go through notAllowed or initUI before other methods find them non-null.
 */
class Widget3x3NotAllowedPermission {
    var fusedLocationProviderClient: FusedLocationProviderClient? = null
    var locationRequest: LocationRequest? = null
    var locationCalback: LocationCallback? = null
    var model: Response<CityOneHour>? = null
    var hourModel: CityOneHour? = null
    var dao: CitySearchDao? = null
    var ids: IntArray? = null
    var widgetManager: AppWidgetManager? = null
    var remoteView: RemoteViews? = null
    var location: Location? = null
    var pref: SettingsPreference? = null
    internal var firstBigUrl = ""
    internal val secondBigUrl = "Big.png?fbclid=IwAR0Z_QkL1 BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    internal var firstSmallUrl = ""
    private var componentName: ComponentName? = null
    private var db: CitySearchDatabase? = null
    internal val secondUrl = ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    var sharedPref: SharedPreference? = null

    /**
     * The callback captures context and ignores results without a location. On the first result
     * with a non-null lastLocation it removes itself from updates and reads the last known
     * location, so it acts once per registration.
     */
    fun initCallBack(context: Context) {
        locationCalback = object : LocationCallback() {
            override fun onLocationAvailability(p0: LocationAvailability?) {
                super.onLocationAvailability(p0)
            }

            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                location = locationResult?.lastLocation
                if (location != null) {
                    fusedLocationProviderClient?.removeLocationUpdates(locationCalback)
                    fetchLastKnownLocation(context)
                    Log.e("TAG", "removed")
                }
            }
        }
    }

    /**
     * Asks for high-accuracy fixes every 1000 ms and accepts them as often as every 100 ms; this
     * method only builds the request and does not register it.
     */
    fun initRequest() {
        locationRequest = LocationRequest()
        locationRequest!!.interval = 1000 // -> milliseconds
        locationRequest!!.fastestInterval = 100
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    fun notAllowed(context: Context?, intent: Intent) {
        context?.let {
            initUI(context)
            // The !! holds because initUI has just assigned sharedPref for this non-null context.
            if (sharedPref!!.permissionState) {
                Log.e("TAG1", "allowed")

                userAllowed(it, intent)
            } else {
                Log.e("TAG1", "not allowed")
                userNotAllowed(it)
            }
        }
    }

    private fun initUI(context: Context?) {
        context?.let {
            sharedPref = SharedPreference(context)
            db = CitySearchDatabase.getDb(context)
            dao = db?.getDao()
            firstBigUrl = DeviceScreenResolution.getBigResolutionForWidget(it)
            firstSmallUrl = DeviceScreenResolution.getSmallResolution(it)
            pref = SettingsPreference(context)
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(it)
            widgetManager = AppWidgetManager.getInstance(it)
            componentName = ComponentName(it, WeatherWidget3x3::class.java)
            ids = widgetManager?.getAppWidgetIds(componentName)
            remoteView = RemoteViews(it.packageName, R.layout.weather_widget3x3)
            // A new RemoteViews is built on each call, so the tap intent is set again as the first fill does.
            remoteView?.setOnClickPendingIntent(R.id.parent_3x3, PendingIntent.getActivity(it, 4,
                    Intent(it, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }

    fun userAllowed(context: Context?, intent: Intent) {
        Log.e("TAG1", "re")
        context?.let {
            // After a reboot no location is fetched; only the 3x3 alarm is started again.
            if (intent.action == "android.intent.action.BOOT_COMPLETED") {
                WeatherAlarmManager.startAlarmManagerFor3x3(it)
                Log.e("TAG", "BOOTED")
            } else {
                Log.e("TAG1", "receive2x1")
                fetchLastKnownLocation(it)
            }
        }
    }

    /**
     * If initUI has not run, the client is null and nothing happens. Otherwise the result arrives
     * asynchronously through LocationCompleteListener, which gets the client, this instance and
     * the context.
     */
    private fun fetchLastKnownLocation(rcontext: Context) {

        fusedLocationProviderClient?.let { client ->
            val task = client.lastLocation
            task?.addOnCompleteListener(LocationCompleteListener(client, this, rcontext))
        }


    }


    private fun userNotAllowed(context: Context) {
        // Each call creates a new scope that is not kept, so the update runs on an IO thread with
        // no handle to cancel it; it reads this instance's fields filled by initUI.
        CoroutineScope(Dispatchers.IO).launch { UserNotAllowedUpdate(this@Widget3x3NotAllowedPermission, context)() }
    }
}
