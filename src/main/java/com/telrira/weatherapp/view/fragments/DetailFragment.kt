/*
 * Shows one city's weather page, with an hourly list and a weekly list fed by a view model, filled
 * either from the device location or from a saved city. onCreate opens the database, DAO and
 * preferences. onViewCreated reads the city from the arguments, builds the location request and
 * callback, the lists and the view model, then fills the page through firstOpenApp or dataIsSaved
 * and subscribes to refresh events through swipe. firstOpenApp starts from the last known
 * location, and locationCalback calls it again once a fix arrives. The host's listeners are taken
 * in onAttach and cleared in onDetach, together with the refresh subscription and any pending
 * handler callbacks.
 */
package com.telrira.weatherapp.view.fragments

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.fonts.WeatherFonts
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.helper.device.DeviceWidthPixels
import com.telrira.weatherapp.helper.progress.CustomProgressBar
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.preferencies.ViewPagerScrollPreference
import com.telrira.weatherapp.setdata.refresh.CMotion
import com.telrira.weatherapp.utils.InjectorUtils
import com.telrira.weatherapp.utils.format.CurrentDate
import com.telrira.weatherapp.view.adapter.OneHourAdapter
import com.telrira.weatherapp.view.adapter.WeekDayAdapter
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.view.allinterfaces.IRequest
import com.telrira.weatherapp.view.allinterfaces.IViewpagerDenied
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class DetailFragment : Fragment() {

    /**
     * Set in onCreate, and only used there to get the DAO.
     */
    private var db: CitySearchDatabase? = null

    /**
     * Set by initViewModel before either fill path runs; dataIsSaved needs it non-null when it
     * passes it on with !!.
     */
    internal var viewModel: WeatherViewModel? = null

    internal var dao: CitySearchDao? = null

    internal var cityList: CityList? = null

    internal var listCityNames = ArrayList<CityList>()

    internal var widgetLatlg: LatLng? = null

    /**
     * All three come from the hosting context in onAttach and stay null if the host lacks the
     * interface; dataIsSaved passes errorHandling on with !!, so a saved-city page needs a host
     * implementing IErrorHandling.
     */
    var requestListener: IRequest? = null
    var permissionListener: IViewpagerDenied? = null
    var errorHandling:IErrorHandling?=null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // as? yields null instead of throwing when the host does not implement the interface.
        this.requestListener = context as? IRequest
        this.permissionListener = context as? IViewpagerDenied
        this.errorHandling = context as? IErrorHandling
    }

    override fun onDetach() {
        super.onDetach()

        requestListener = null
        permissionListener = null
        errorHandling = null
        // Without this, a refresh event published after the page leaves would still call into it,
        // and a queued offline fill could still run.
        refreshEvents?.dispose()
        handler.removeCallbacksAndMessages(null)
    }

    /** Holds the delayed offline fill (SavedCityOfflineRunnable), dropped when the page leaves. */
    internal val handler = Handler(Looper.getMainLooper())


    /**
     * The city this page shows; null means the page follows the device location. It is read from
     * the arguments in onViewCreated, which is after onCreateView has already used it.
     */
    var listData: CityList? = null

    internal var pref: SharedPreference? = null

    internal var settingPref: SettingsPreference? = null

    private var viewPagerScrollPreference: ViewPagerScrollPreference? = null

    /**
     * Admin area from the geocoder; dataIsSaved compares it with the saved city's name.
     */
    internal var currentCityName: String? = null

    internal var fusedLocationProviderClient: FusedLocationProviderClient? = null

    /**
     * The latest fix delivered to one of the location callbacks.
     */
    var location: Location? = null

    internal var weekDayAdapter: WeekDayAdapter? = null

    /**
     * Handed to the hourly adapter again on every onResume.
     */
    internal var oneHoursList = ArrayList<CityOneHour.HourData.HourForecast.HourTabular.HourListTime>()
    internal var oneHourAdapter: OneHourAdapter? = null
    internal var formattedWindSpeed: String? = null

    /**
     * Copy of pref.access taken in onViewCreated; a value of 1 sends a saved city's page to the
     * location path.
     */
    internal var accsess: Int? = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs after onAttach, so context is set here.
        db = CitySearchDatabase.getDb(context!!)
        dao = db?.getDao()
        pref = SharedPreference(context!!)
        settingPref = SettingsPreference(context!!)
    }

    override fun onResume() {
        super.onResume()
        oneHourAdapter?.addCityOneHour(oneHoursList)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dtView =
            LayoutInflater.from(context).inflate(R.layout.detail_city_layout, container, false)
        // On a fresh page listData is still null here, so the tag is set again in initUI.
        dtView.tag = listData?.position


        // Resolution-specific URL parts, passed with secondBigUrl and secondUrl to
        // CMotion.refreshCities.
        firstSmallUrl = DeviceScreenResolution.getSmallResolution(context!!)
        firstBigUrl = DeviceScreenResolution.getBigResolution(context!!)
        return dtView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInstance stores the city under "CITY_LIST"; a missing entry or another type gives
        // null.
        listData = arguments?.let { bn ->
            bn.getSerializable("CITY_LIST") as? CityList
        }
        // The request and callback must exist before firstOpenApp, which may ask for location
        // updates with them.
        initRequest()
        initCallBack(context!!)
        DeviceWidthPixels.sreenWidthPercentage(context!!, view.findViewById<AppCompatTextView>(R.id.day))
        initUI(view)
        initViewModel()
        WeatherFonts.setFonts(view, context!!)
        CurrentDate.date(view)

        // Example: with a city and access 1 the page runs firstOpenApp; with a city and any other
        // access it runs dataIsSaved; with no city it always runs firstOpenApp.
        accsess = pref?.access
        listData?.let {listData ->
            if (accsess == 1) {
                runBlocking {
                    firstOpenApp(view)
                }
            }else{
                dataIsSaved(view)
            }
        } ?:firstOpenApp(view)

        // Subscribes after the first fill has started, so a refresh event re-runs a path that has
        // already run once.
        swipe(view)
    }


    var locationRequest: LocationRequest? = null
    fun initRequest() {
        // Updates every 1000 ms, at most every 100 ms, at high accuracy; locationCalback removes
        // them after the first fix.
        locationRequest = LocationRequest()
        locationRequest?.interval = 1000L
        locationRequest?.fastestInterval = 100L
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    var locationCalback: LocationCallback? = null
    fun initCallBack(context: Context) {
        locationCalback = object : LocationCallback() {
            override fun onLocationAvailability(p0: LocationAvailability?) {
                Log.e("TAG", "availability")
                super.onLocationAvailability(p0)
            }

            // One-shot: once a non-null fix arrives, updates are removed and firstOpenApp runs
            // again, this time finding lastLocation, if the view is still there.
            override fun onLocationResult(p0: LocationResult?) {
                super.onLocationResult(p0)
                Log.e("TAG", "update")
                location = p0?.lastLocation
                if (location != null) {
                    fusedLocationProviderClient?.removeLocationUpdates(locationCalback)
                    view?.let {
                        firstOpenApp(it)
                    }
                    Log.e("TAG", "removed")
                }
            }
        }
    }

    var locationCalbackForChangeLocation: LocationCallback? = null
    /**
     * Builds a second callback that only acts when a fix was already known: it stores the new fix,
     * stops updates and refills the page from the saved city if the view still exists.
     */
    fun initCallBackForChangeLocation(context: Context) {
        locationCalbackForChangeLocation = object : LocationCallback() {
            override fun onLocationAvailability(p0: LocationAvailability?) {
                Log.e("TAG", "availability")
                super.onLocationAvailability(p0)
            }

            override fun onLocationResult(p0: LocationResult?) {
                super.onLocationResult(p0)
                Log.e("TAG", "update")
                // The check is on the previous fix, so nothing happens while location is still
                // null.
                location?.let {
                    location = p0?.lastLocation
                    fusedLocationProviderClient?.removeLocationUpdates(
                        locationCalbackForChangeLocation
                    )
                    view?.let {
                        Log.e("TAG", "removed")

                        dataIsSaved(it)

                    }
                }
            }
        }
    }

    /** The page's refresh subscription, ended when the page leaves its host. */
    private var refreshEvents: Disposable? = null

    fun swipe(view: View) {
        // Read once, so this subscription keeps the denied value from the time swipe ran.
        val denied = pref?.denied
        // SwipeArrowsSetup runs first on the IO thread, and the subscription is made only after it
        // returns.
        CoroutineScope(Dispatchers.IO).launch {
            SwipeArrowsSetup(this@DetailFragment, denied, view).swipe()
            // Reload the page whenever a refresh event is published
            refreshEvents = RxBus.listen(RxRefresh::class.java).subscribe(object : Consumer<RxRefresh> {
                override fun accept(t: RxRefresh?) {
                    // The subscription is made after the DAO read, so a page that left meanwhile
                    // still gets the event; it has no context to reload with.
                    if (context == null) return
                    t?.let {

                        listData?.let { listData ->
                            if (listData.current) {
                                if (denied == 0) {
                                    firstOpenApp(view)
                                } else if (denied == 1) {
                                    dataIsSaved(view)
                                }
                            } else {
                                view.findViewById<View>(R.id.back_progress).visibility = View.VISIBLE
                                dataIsSaved(view)
                            }
                        } ?: run {
                            // A page without a city always starts from the device location, as in
                            // onViewCreated; dataIsSaved needs a city.
                            if (denied == 0) {
                                firstOpenApp(view)
                            } else if (denied == 1) {
                                firstOpenApp(view)
                            }
                        }

                    }
                }
            })
        }
    }


    /**
     * Filled in onCreateView; the two constants below are passed unchanged next to them.
     */
    internal var firstBigUrl: String = ""
    internal var firstSmallUrl: String = ""
    internal val secondBigUrl: String = "Big.png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    internal val secondUrl: String =
        ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"


    private fun initUI(view: View) {

        // dataIsSaved uses these adapters with !!, so initUI must run before it.
        oneHourAdapter = OneHourAdapter(context!!)
        viewPagerScrollPreference = ViewPagerScrollPreference(context!!)
        weekDayAdapter = WeekDayAdapter(context!!)

        // The weekly list scrolls vertically and the hourly list horizontally.
        view.findViewById<RecyclerView>(R.id.week_recycler).adapter = weekDayAdapter
        val allLayout = view.findViewById<RecyclerView>(R.id.week_recycler)
        allLayout.layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = oneHourAdapter
        val oneHoursRecyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        oneHoursRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // firstOpenApp reads the last location through this client, so it must be set before that
        // call.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(view.context)

        CoroutineScope(Dispatchers.IO).launch {
            // The tag set in onCreateView was taken before the arguments were read
            val position = listData?.position
            withContext(Dispatchers.Main) {
                view.tag = position
            }
            // Runs on the IO thread after the tag has been posted to the main thread.
            initUiCities(this@DetailFragment, view)
        }

    }


    /**
     * Takes the first geocoder result for the point and stores its admin area; an empty result or
     * an exception leaves currentCityName as it was.
     */
    internal fun detectCurrentCityName(latLng: LatLng) {

        try {
            val geocoder = Geocoder(context?.applicationContext)
            val addresses: List<Address>? =
                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
            if (addresses != null && !addresses.isEmpty()) {
                val address: Address = addresses[0]
                currentCityName = address.adminArea


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Shows the progress view and asks for the last known location; the listener fills the page or
     * starts updates.
     */
    private fun firstOpenApp(view: View) {
        val oneHourProgressBar = view.findViewById<View>(R.id.back_progress)
        oneHourProgressBar.visibility = View.VISIBLE
        // No known location yet: FirstOpenAppLocationListener requests updates, and locationCalback
        // calls firstOpenApp again once one arrives.
        fusedLocationProviderClient?.lastLocation?.addOnCompleteListener(
            FirstOpenAppLocationListener(this, view)
        )
    }

    /**
     * Needs listData, pref, dao, the location client, both adapters, viewModel, settingPref,
     * errorHandling and the activity to be set, since each is used with !!.
     */
    private fun dataIsSaved(view: View) {
        var hourDataLive: LiveData<CityOneHour>? = null
        var cityHourDataLive: LiveData<CityForSixHour>? = null

        // After a drag-and-drop reorder the progress view is hidden and the progress dialog is not
        // observed.
        if (pref!!.changedPositionFromDragAndDrop) {
            val oneHourProgressBar = view.findViewById<View>(R.id.back_progress)
            oneHourProgressBar.visibility = View.INVISIBLE
        } else {
            val oneHourProgressBar = view.findViewById<View>(R.id.back_progress)
            oneHourProgressBar.visibility = View.VISIBLE
            viewModel?.showProgressDialogLiveData?.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    CustomProgressBar.checkProgress(context!!, t!!, view)
                }
            })
        }


        // Without internet HourErrorHandler shows the saved city; SavedCityHourObserver observes the
        // daily data once the hourly data is there, saves the city and fills the page.
        hourDataLive = viewModel?.getCityHour(listData!!.id, HourErrorHandler(this, view))
        // Errors from the daily request are ignored here; hourly errors go to HourErrorHandler.
        cityHourDataLive = viewModel?.sendCityId(listData!!.id, SavedLiveDataErrorIgnorer)
        hourDataLive?.observe(this, SavedCityHourObserver(this, cityHourDataLive, view))
        // Hands all page state to CMotion.refreshCities together with the image URL parts.
        CMotion.refreshCities(dao!!, fusedLocationProviderClient!!, oneHourAdapter!!,
            context!!,this,view, listData!!, viewModel!!, weekDayAdapter!!,
            firstSmallUrl, firstBigUrl, secondBigUrl, secondUrl,
            settingPref!!,errorHandling!!,pref!!,activity!!)

        listData?.let {
            if (listData!!.current) {
                // Example: a current-location page saved as "A" with currentCityName null, or any
                // name other than "A", asks for the last location again; a matching name skips
                // this.
                if (!listData?.cName.equals(currentCityName) || currentCityName == null) {

                    // Boxes shared with CurrentCityLocationListener so it can fill in the
                    // coordinates it receives.
                    val latitude = Ref.ObjectRef<Double?>()
                    val longitude = Ref.ObjectRef<Double?>()
                    // Replaces the client created in initUI with a new one from the view's
                    // context.
                    fusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(view.context)
                    fusedLocationProviderClient?.lastLocation?.addOnCompleteListener(
                        CurrentCityLocationListener(this, latitude, longitude, view)
                    )

                }
            }
        }

    }




    /**
     * ViewModelProviders.of(this) scopes the model to this fragment, so each page keeps its own
     * WeatherViewModel across configuration changes.
     */
    private fun initViewModel() {
        val factory = InjectorUtils.provideFactory()
        viewModel = ViewModelProviders.of(this, factory).get(WeatherViewModel::class.java)
    }

    companion object {
        /**
         * A null city is stored as well, and it gives a page that follows the device location.
         */
        fun getInstance(cityList: CityList?): DetailFragment {
            val fragment = DetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("CITY_LIST", cityList)
            fragment.arguments = bundle
            return fragment
        }
    }

}
