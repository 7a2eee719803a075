/*
 * Hosts a ViewPager of city weather pages and stacks other screens over it as fragments in
 * root_container and frame_container: the city list, search, settings, first-open settings, an
 * empty placeholder, no-internet and server-error screens. onCreate starts a location-settings
 * check, creates the preferences and fragment instances, and wires the database and views in
 * initUI. It then either shows the first-open settings screen or goes to checkPermission, whose
 * outcome, through onRequestPermissionsResult and onActivityResult, ends in initViewPager or in
 * the search screen. The fragments call back through the implemented interfaces, and most branches
 * are chosen by flags stored in SharedPreference and SettingsPreference. initViewPager loads pages
 * on an IO coroutine, then picks the page and the menu button state on the main thread, using the
 * shared fields pos and listDataFragments.
 */
package com.telrira.weatherapp.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telrira.weatherapp.R
import com.telrira.weatherapp.animation.MenuBtnAnim
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.networkmanager.InternetConnection
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.preferencies.ViewPagerScrollPreference
import com.telrira.weatherapp.utils.events.EventBusChecked
import com.telrira.weatherapp.utils.language.BaseActivity
import com.telrira.weatherapp.view.adapter.DetailViewPagerAdapter
import com.telrira.weatherapp.view.allinterfaces.IEditTrashClicked
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.view.allinterfaces.IMenuBtnVisibility
import com.telrira.weatherapp.view.allinterfaces.IRequest
import com.telrira.weatherapp.view.allinterfaces.ISearch
import com.telrira.weatherapp.view.allinterfaces.ISearchedItemClicked
import com.telrira.weatherapp.view.allinterfaces.ISettings
import com.telrira.weatherapp.view.allinterfaces.IViewpagerDenied
import com.telrira.weatherapp.view.allinterfaces.ViewPagerInterface
import com.telrira.weatherapp.view.fragments.EmtyFragment
import com.telrira.weatherapp.view.fragments.ErrorFragment
import com.telrira.weatherapp.view.fragments.RxBus
import com.telrira.weatherapp.view.fragments.RxRefresh
import com.telrira.weatherapp.view.fragments.FirstOpenSettingsFragment
import com.telrira.weatherapp.view.fragments.ListFragment
import com.telrira.weatherapp.view.fragments.NoInternetFragment
import com.telrira.weatherapp.view.fragments.SearchFragment
import com.telrira.weatherapp.view.fragments.SettingsFragment

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The hosted fragments call back through these interfaces. They get the activity through setters
 * such as setListener and setCloseSearchFragement, so those setters have to run before a fragment
 * can reach it.
 */
class MainActivity : BaseActivity(),
    ListFragment.IListFragmentClicked,
    ViewPagerInterface,
    ISearch,
    ISearchedItemClicked,
    ListFragment.IChangePosition,
    IEditTrashClicked,
    IMenuBtnVisibility,
    IRequest,
    IViewpagerDenied,
    ISettings,
    FirstOpenSettingsFragment.IOpenAppSettings,
    IErrorHandling {


    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var firebaseCrashlytics: FirebaseCrashlytics
    /**
     * The three request codes, this one, REQUEST_ENABLE_GPS and the literal 7 used for the app
     * details screen, are how onActivityResult tells its three return paths apart.
     */
    private val REQUEST_CHECK_SETTINGS = 214
    private val REQUEST_ENABLE_GPS = 516
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * db and dao are set in initUI and stay null until then. Coroutines read dao to count the
     * stored cities.
     */
    private var db: CitySearchDatabase? = null
    var dao: CitySearchDao? = null
    /**
     * onRequestPermissionsResult acts on a grant only when this code comes back.
     */
    private val PERMISSION_REQUEST_CODE: Int = 100
    private var locRequest: LocationSettingsRequest? = null
    private var settClient: SettingsClient? = null

    /**
     * Holds whatever fragment menuBtnClicked last found in root_container.
     */
    private var current: Fragment? = null

    /**
     * These instances are fetched once in onCreate and reused, so later isAdded checks and
     * removals (noInternet, renewBtnClicked, errorRenewBtnClicked) refer to the same object that
     * was added.
     */
    private var emptyFragment: EmtyFragment? = null
    private var settingsFragment: Fragment? = null
    private var noInernerFragment: NoInternetFragment? = null
    private var errorFragment: ErrorFragment? = null
    private var iConnection: InternetConnection? = null
    private var searchFragment: SearchFragment? = null
    /**
     * Public and restored in initUI. Every path that shows it passes the activity's callbacks in
     * again before adding it.
     */
    var listFragment: ListFragment? = null
    var pagerAdapter: DetailViewPagerAdapter? = null

    private var pref: SharedPreference? = null
    private var setPref: SettingsPreference? = null
    private var viewPagerScrollPreference: ViewPagerScrollPreference? = null
    /**
     * initViewPager reads its size after loadDetailPager returns, to choose the page and the menu
     * state.
     */
    var listDataFragments: ArrayList<CityList> = ArrayList()

    /**
     * Page to show after a rebuild. null selects the last page, a value of zero or more selects
     * that index, and a negative value leaves the current page as it is. It starts at 0, the first
     * page.
     */
    var pos: Int? = 0
    /**
     * Set to 1 by changePosition and back to 0 in onStop. It is also written to pref, where
     * initViewPager reads it back as dragedValue.
     */
    var drageValue: Int = 0
    /**
     * The reordered list handed over by changePosition.
     */
    var dragedList: ArrayList<CityList> = ArrayList<CityList>()


    /**
     * setContentView must come before changeStatusBarColor and initUI, because both touch the
     * window decor or the synthetic views menu and view_pager. pref and setPref must exist before
     * the branch at the end, since checkPermission and initViewPager read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds a high-accuracy settings request with setAlwaysShow(true). Only a success
        // listener, LocationSettingsSuccessListener, is attached to the check.
        var builder: LocationSettingsRequest.Builder =
            LocationSettingsRequest.Builder().addLocationRequest(
                LocationRequest().setPriority(
                    LocationRequest.PRIORITY_HIGH_ACCURACY
                )
            )
        builder.setAlwaysShow(true)
        locRequest = builder.build()
        settClient = SettingsClient(this)
        settClient?.checkLocationSettings(locRequest)?.addOnSuccessListener(LocationSettingsSuccessListener)

        // Logs a SELECT_CONTENT analytics event each time the activity is created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        var bundle: Bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "--------------")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        setContentView(R.layout.activity_main)
        changeStatusBarColor()
        pref = SharedPreference(this)
        setPref = SettingsPreference(this)
        emptyFragment = EmtyFragment.getInctance()
        noInernerFragment = NoInternetFragment.getInstance()
        errorFragment = ErrorFragment.getInstance()
        iConnection = InternetConnection()
        initUI()

        // The first-open screen keeps appearing until saveFirstOpenedApp(false) runs. That call is
        // made in settingstNextBtnClicked, onStop, onDestroy and the denied path.
        if (setPref!!.firstOpenedApp) {
            addOpenSettingsFragment()
        } else {
            checkPermission()
        }
    }


    /**
     * Uses the GoogleApiClient SettingsApi with a 10000 ms interval and a 5000 ms fastest
     * interval. SUCCESS rebuilds the pager. RESOLUTION_REQUIRED opens the system dialog, whose
     * answer returns to onActivityResult under REQUEST_CHECK_SETTINGS. Every other status code is
     * ignored.
     */
    private fun displayLocationSettingsRequest(context: Context) {
        val googleApiClient: GoogleApiClient =
            GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
        googleApiClient.connect()

        val locationRequest: LocationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000

        val builder: LocationSettingsRequest.Builder =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)

        val result: PendingResult<LocationSettingsResult> =
            LocationServices.SettingsApi.checkLocationSettings(
                googleApiClient,
                builder.build()
            )
        result.setResultCallback(object : ResultCallback<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult) {
                val status: Status = result.status
                when (status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> {
                        initViewPager()
                    }

                    // startResolutionForResult can throw when the resolution intent cannot be
                    // sent. The exception is only printed, and the pager is not built on that
                    // path.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        status.startResolutionForResult(
                            this@MainActivity,
                            REQUEST_CHECK_SETTINGS
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


        })

    }

    /**
     * The restored-list lookup needs the fragment manager to have restored its fragments already,
     * which super.onCreate does before this runs.
     */
    private fun initUI() {
        db = CitySearchDatabase.getDb(this)
        dao = db?.getDao()
        viewPagerScrollPreference = ViewPagerScrollPreference(this)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        searchFragment = SearchFragment.getInstance()
        settingsFragment = SettingsFragment.getSettingsInstance()
        // A list that the fragment manager brings back after recreate() gets its callbacks again.
        listFragment = supportFragmentManager.fragments.filterIsInstance<ListFragment>().firstOrNull()?.apply {
            setListener(this@MainActivity); setPosition(this@MainActivity)
            setTrashListener(this@MainActivity); setMenuBtnVisibility(this@MainActivity)
        } ?: ListFragment.getInstance()

        // The page listener and the menu click handler are attached once here. initViewPager later
        // clears the listeners that the dots indicator adds.
        pagerScrollListener()
        menu.setOnClickListener(View.OnClickListener {
            menuBtnClicked()
        })
    }


    private fun pagerScrollListener() {
        view_pager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {


            // A swipe that reaches SETTLING saves the value 20 to ViewPagerScrollPreference. The
            // selection and offset callbacks do nothing.
            override fun onPageScrollStateChanged(state: Int) {
                if (ViewPager.SCROLL_STATE_SETTLING == state) {
                    viewPagerScrollPreference?.saveScrolledState(20)
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

        })
    }


    /**
     * On Android 10 (Q) and later, background location is also required, so all three permissions
     * must be granted. Earlier versions need only coarse and fine. If everything is granted, the
     * pager is built at once. Otherwise the system dialog opens, and its answer arrives in
     * onRequestPermissionsResult.
     */
    private fun checkPermission() {

        var access_coarse_location: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        var access_fine_location: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

        // Stays null below Q. On those versions only the else branch runs, which never reads it.
        var access_back_loc: Int? = null


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            access_back_loc =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)




        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (access_coarse_location == PackageManager.PERMISSION_GRANTED &&
                access_fine_location == PackageManager.PERMISSION_GRANTED && access_back_loc == PackageManager.PERMISSION_GRANTED
            ) {
                // Marks the no-internet case as a later opening, so renewBtnClicked rebuilds the
                // pager.
                setPref?.noInternetSecondOpened(true)

                initViewPager()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ),
                    PERMISSION_REQUEST_CODE
                )
            }

        } else {
            if (access_coarse_location == PackageManager.PERMISSION_GRANTED &&
                access_fine_location == PackageManager.PERMISSION_GRANTED
            ) {
                setPref?.noInternetSecondOpened(true)
                initViewPager()
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    PERMISSION_REQUEST_CODE
                )
            }
        }


    }

    /**
     * Only grantResults[0] decides the branch. On Q and later that entry is fine location, and
     * below Q it is coarse. So fine granted with background denied still takes the grant path. An
     * empty array, as when the dialog is dismissed, takes the denied path.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val length = grantResults.size

        Log.e("TAG", "Movida Permission result")
        if ((requestCode == PERMISSION_REQUEST_CODE) && (length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            Log.e("TAG", "Granted")
            pref!!.savePermissionState(true)
            // When the flag is true, every fragment is removed so the pager starts with nothing
            // layered over it, and the flag is then reset.
            if (pref!!.deniedAndAllowedFormCurrentLocImg == true) {
                var fm: FragmentManager = supportFragmentManager
                for (frag: Fragment in fm.fragments) {
                    fm.beginTransaction().remove(frag).commit()
                }
                pref?.saveDeniedAndAllowedFromCurrentLocImg(false)
            }
            // emptyFragment was set in onCreate, so the removal has an instance to work on even
            // when settingstNextBtnClicked did not run.
            removeEmtyFragment()

            setPref?.noInternetFirstOpened(true)

            iConnection = InternetConnection()
            pref?.saveAccessLocation(1)
            pref?.saveDenied(0)

            // When this is not the first opening, the pager is built. If the stored rationale is
            // false, the activity is also recreated, which runs onCreate and initUI again.
            if (!setPref!!.firstOpenedApp) {
                initViewPager()
                val rationale: Boolean? = pref!!.rationale

                if (rationale == false) {
                    recreate()
                }
            } else {
                if (setPref!!.firstOpenedApp) {
                    addOpenSettingsFragment()
                } else {
                    initViewPager()
                    setPref!!.saveFirstOpenedApp(false)
                    recreate()
                }
                pref?.saveAccessLocation(1)
                pref?.saveDenied(0)
            }
            // After a grant, checks that device location is on. A required resolution opens the
            // system dialog.
            displayLocationSettingsRequest(this)


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                ) {
                    pref!!.saveRationale(true)
                    Log.e(
                        "TAG",
                        "rationnale is " + ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    )
                } else {
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                }


            }
        } else {

            // If no background-location rationale would be shown and access is not 1, the app
            // details screen opens with request code 7. saveOnceOpenSettings(true) keeps that from
            // happening more than once.
            pref!!.savePermissionState(false)
            var searchValue: Int? = pref?.getSearch()

            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            ) {
                if (pref?.access != 1) {
                    if (pref!!.getOnceOpenSettings() == false) {

                        pref?.saveOnceOpenSettings(true)
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivityForResult(intent, 7)
                    }
                }
            }

            // A search value of 0 means the user searches for a city instead. denied is set to 1
            // so closeSearchFragment takes its list path. Any other value builds the pager without
            // location and sets secondDenied, so renewBtnClicked rebuilds it.
            if (searchValue == 0) {
                menu.setClickable(false)

                menu.setVisibility(View.INVISIBLE)
                pref?.saveDenied(1)
                searchFragment?.setCloseSearchFragement(this)
                // The isAdded check matters because adding a fragment that is already added makes
                // FragmentManager throw IllegalStateException.
                if (searchFragment!!.isAdded() == false) {
                    val fm = supportFragmentManager
                    val fragmentTransaction = fm.beginTransaction()
                    fragmentTransaction.add(R.id.root_container, searchFragment!!)
                    fragmentTransaction.commit()
                    setPref!!.saveFirstOpenedApp(false)
                }

            } else {
                pref?.saveAccessLocation(0)
                initViewPager()
                setPref!!.saveSecondDenied(true)

                setPref!!.saveFirstOpenedApp(false)
            }
        }
    }

    /**
     * Request code 7 returns from the app details screen. Every fragment is removed and the
     * permissions are checked again. A result other than RESULT_OK also saves access 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 7) {
            var fm: FragmentManager = supportFragmentManager
            for (frag: Fragment in fm.fragments) {
                fm.beginTransaction().remove(frag).commit()
            }
            checkPermission()
            if (resultCode == Activity.RESULT_OK) {
                println("result ok")

            } else {
                pref?.saveAccessLocation(1)
            }
        }


        // Answer from the resolution dialog: OK builds the pager, and cancel opens the system
        // location settings screen.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            when (resultCode) {
                Activity.RESULT_OK -> initViewPager()
                Activity.RESULT_CANCELED -> enableGpsSettinsgs()
            }
        }
        // Back from the location settings screen. If the GPS provider is still off, that screen
        // opens again, so it keeps returning until GPS is enabled or the user leaves.
        if (requestCode == REQUEST_ENABLE_GPS) {
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!isEnabled) {
                enableGpsSettinsgs()
            } else {
                initViewPager()
            }
        }
    }

    private fun enableGpsSettinsgs() {
        startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            REQUEST_ENABLE_GPS
        )
    }



    /**
     * Resets the drag-changed flag and passes all four callbacks to the list again before it is
     * shown. The menu button is hidden with an animation, and showMenuBtn brings it back after 400
     * ms.
     */
    fun menuBtnClicked() {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()



        pref!!.saveChangedPositionFromDragAndDrop(false)
        listFragment!!.setListener(this)
        listFragment!!.setPosition(this)
        listFragment!!.setTrashListener(this)
        listFragment!!.setMenuBtnVisibility(this)

        current = supportFragmentManager.findFragmentById(R.id.root_container)

        // The check reads root_container, where closeSearchFragment places the list, while the add
        // below goes into frame_container.
        if (current !is ListFragment) {
            fragmentTransaction.setCustomAnimations(
                android.R.animator.fade_in,
                android.R.animator.fade_out
            )
            fragmentTransaction.add(frame_container.id, listFragment!!)
            fragmentTransaction.commit()

        }

        MenuBtnAnim.hideMenuBtnAnim(menu)
        menu.setVisibility(View.INVISIBLE)


    }



    /**
     * Only the position is used. It is passed to showCityPage inside an IO coroutine.
     */
    override fun getCityList(cityList: CityList, position: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            showCityPage(position)
        }


    }

    /**
     * closeSearchOrFinish runs whether or not the pager was rebuilt.
     */
    override fun searchBackBtnClicked() {
        CoroutineScope(Dispatchers.IO).launch {
            var listCount: Int? = dao?.getCities()?.size
            // Requires dao from initUI; with an empty list the pager is not rebuilt.
            if (listCount!! > 0) {
                initViewPager()

                pref?.listItemClicked(true)

            }
            closeSearchOrFinish()
        }

    }

    /**
     * dragedValue is read on the calling thread before the coroutine starts. Example: with 4
     * cities and pos null, page 3 is selected and the menu is shown. With 1 city, the menu is
     * hidden whatever pos is.
     */
    fun initViewPager() {
        var dragedPosition = pref?.dragedValue
        CoroutineScope(Dispatchers.IO).launch {
            // after a drag and drop the reordered list is shown instead of the stored one
            loadDetailPager(dragedPosition)
            // The size and pos are captured on IO, so the main-thread block works with the values
            // from this load even if the fields change meanwhile.
            val listCount = listDataFragments.size
            val position: Int? = pos
            withContext(Dispatchers.Main) {
                // the dots add a page listener on every call; the earlier ones would index dots that are gone
                view_pager.clearOnPageChangeListeners()
                dots_indicator.setViewPager(view_pager)

                if (listCount > 0) {
                    if (position == null) {
                        view_pager.setCurrentItem(listCount - 1)
                    } else if (position >= 0) {
                        view_pager.setCurrentItem(position)
                    }
                }

                // With no cities the denied flag decides: denied 1 hides the menu, and any other
                // value shows it. With cities present, only a count of exactly one hides it.
                val hideMenu = if (listCount > 0) listCount == 1 else pref?.denied == 1
                if (hideMenu) {
                    menu.setVisibility(View.INVISIBLE)
                    menu.setClickable(false)
                } else {
                    menu.setVisibility(View.VISIBLE)
                    menu.setClickable(true)
                }
            }
        }
    }


    /**
     * If denied is not 1, the fragment on top of root_container is removed. That container must
     * hold a fragment, because of the !!. The cities and the list are then reloaded on IO. If
     * denied is 1, no pager is built: the list replaces root_container, the menu stays hidden, and
     * its clickability follows the stored city count.
     */
    override fun closeSearchFragment(cityList: CityList) {

        var denied: Int? = pref?.denied

        if (denied != 1) {
            var currentFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.root_container)
            var fm: FragmentTransaction = supportFragmentManager.beginTransaction()
            fm.remove(currentFragment!!)
            fm.commit()
            CoroutineScope(Dispatchers.IO).launch {
                reloadCitiesAndList()

                pref?.listItemClicked(true)
            }

        } else {

            menu.setVisibility(View.INVISIBLE)
            menu.setClickable(false)
            listFragment!!.setListener(this)
            listFragment!!.setPosition(this)
            listFragment!!.setTrashListener(this)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.root_container, listFragment!!)
            fragmentTransaction.commit()
            CoroutineScope(Dispatchers.IO).launch {
                val listCount: Int? = dao?.getCities()?.size
                withContext(Dispatchers.Main) {
                    // A null count, when dao is not yet set, is treated like an empty table.
                    if (listCount == null || listCount <= 0) {
                        menu.setClickable(false)
                    } else {
                        menu.setClickable(true)
                    }
                }
            }

        }


    }


    /**
     * On API 21 and later, the status and navigation bars become transparent and the layout
     * extends beneath them.
     */
    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

            if (Build.VERSION.SDK_INT >= 23) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * A fresh instance is fetched and given its close callback before it is added over
     * root_container.
     */
    override fun plusBtnclicked() {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        val searchFragment = SearchFragment.getInstance()
        searchFragment.setCloseSearchFragement(this)
        fragmentTransaction.add(R.id.root_container, searchFragment)
        fragmentTransaction.commit()
    }


    /**
     * Runs after cities are deleted in edit mode. While cities remain, reloadCities runs. When
     * none remain, the pager is rebuilt on the main thread and the counter shows "0".
     */
    override fun editTrashed() {
        CoroutineScope(Dispatchers.IO).launch {
            val listCount: Int? = dao?.getCities()?.size
            if (listCount!! > 0) {
                reloadCities()

            } else {
                withContext(Dispatchers.Main) {
                    initViewPager()
                    cities_count.text = "0"
                }
            }
        }
    }

    /**
     * While cities remain, the list is shown again with fresh callbacks. When none remain, it is
     * removed, and saveCheckedItem(false) runs before the pager is rebuilt.
     */
    override fun swipeTrashed() {
        CoroutineScope(Dispatchers.IO).launch {
            val listCount: Int? = dao?.getCities()?.size
            if (listCount!! > 0) {
                // swipeTrashedAsync finishes on IO before the main-thread block shows the list
                // again.
                swipeTrashedAsync()
                withContext(Dispatchers.Main) {
                    listFragment!!.setListener(this@MainActivity)
                    listFragment!!.setPosition(this@MainActivity)
                    listFragment!!.setTrashListener(this@MainActivity)

                    listFragment!!.setMenuBtnVisibility(this@MainActivity)
                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    // shown again in the container that holds it (menuBtnClicked puts it in frame_container)
                    fragmentTransaction.replace(if (listFragment!!.isAdded) listFragment!!.id else R.id.root_container, listFragment!!)
                    fragmentTransaction.commit()

                }
            } else {
                withContext(Dispatchers.Main) {
                    supportFragmentManager?.beginTransaction()
                        ?.remove(listFragment!!)!!.commit()

                    pref?.saveCheckedItem(false)
                    initViewPager()
                }
            }


        }
    }

    /**
     * Hides the menu while a request runs. endRequest shows it again and makes it clickable.
     */
    override fun startRequest() {
        menu.setVisibility(View.INVISIBLE)
    }

    override fun endRequest() {
        menu.setVisibility(View.VISIBLE)
        menu.setClickable(true)

    }

    /**
     * Clearing these flags means the next onCreate skips the first-open screen and no reordered
     * list is reported as changed.
     */
    override fun onDestroy() {
        super.onDestroy()
        setPref?.saveFirstOpenedApp(false)
        pref?.saveChangedPositionFromDragAndDrop(false)
    }

    /**
     * A fragment reports that the permission state changed, and the pager is rebuilt.
     */
    override fun sendInfoToViewPagerAboutPermission() {
        initViewPager()
    }

    /**
     * Removes the same settingsFragment instance that openSettingsFragment added.
     */
    override fun settingsBackBtnClicked() {

        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.anim_to_right, R.anim.anim_to_right)
        ft.remove(settingsFragment!!).commit()
    }

    /**
     * Adding this instance while it is already added would throw, so this must not run twice
     * before settingsBackBtnClicked.
     */
    override fun openSettingsFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.anim_from_left, R.anim.anim_from_left)
        ft.add(R.id.root_container, settingsFragment!!).commit()
    }

    /**
     * Shown on the first opening. Its next button leads to settingstNextBtnClicked.
     */
    private fun addOpenSettingsFragment() {
        val firstOpenSettingsFragment = FirstOpenSettingsFragment.getInstance()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_from_left, R.anim.anim_from_left)
            .add(R.id.root_container, firstOpenSettingsFragment).commit()
    }

    /**
     * The empty placeholder replaces root_container, and checkPermission runs 300 ms later from a
     * Handler. A new emptyFragment is stored, so removeEmtyFragment targets the instance that was
     * actually added.
     */
    override fun settingstNextBtnClicked() {
        Handler().postDelayed({
            checkPermission()
        }, 300)
        emptyFragment = EmtyFragment.getInctance()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
            .replace(R.id.root_container, emptyFragment!!).commit()
        setPref?.saveFirstOpenedApp(false)
    }

    private fun removeEmtyFragment() {
        val fr = supportFragmentManager.beginTransaction()
        fr.remove(emptyFragment!!).commit()
    }

    /**
     * Posts the work to the UI thread. executePendingTransactions applies the add immediately, so
     * a second call sees isAdded true and does not add the fragment again.
     */
    override fun noInternet() {


        runOnUiThread {

            if (noInernerFragment!!.isAdded) {
                Log.e(
                    "EXCEPTION",
                    "============================EXCE===================="
                )

            } else {

                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_from_left, R.anim.anim_from_left)
                    .add(R.id.root_container, noInernerFragment!!).commit()
                supportFragmentManager.executePendingTransactions()
            }


        }

    }

    /**
     * Does nothing visible.
     */
    override fun noResult() {
        print("")

    }

    /**
     * Adds the error screen over root_container. errorRenewBtnClicked removes it.
     */
    override fun serverError() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_from_left, R.anim.anim_from_left)
            .add(R.id.root_container, errorFragment!!).commit()

    }

    /**
     * The flags are checked one after another and independently, so several branches can run on a
     * single tap. For example, when secondDenied and noInternetSecondOpened are both true, the
     * pager is built twice.
     */
    override fun renewBtnClicked() {

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
            .remove(noInernerFragment!!).commit()


        if (pref!!.changedLocationNoInternet == true) {
            Log.e(
                "EXCEPTION",
                "============================changed===================="
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
                .remove(noInernerFragment!!).commit()
            // the pages load again (DetailFragment.swipe listens for it)
            RxBus.publish(RxRefresh())
        }
        if (pref!!.getrefreshNoInternet() == true) {
            Log.e(
                "EXCEPTION",
                "============================refresh===================="
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
                .remove(noInernerFragment!!).commit()
            // the pages load again (DetailFragment.swipe listens for it)
            RxBus.publish(RxRefresh())
        }

        if (setPref!!.secondDenied == true) {
            Log.e(
                "EXCEPTION",
                "============================init 1===================="
            )

            initViewPager()

        }
        if (setPref!!.noInternetFirstOpened == true) {
            Log.e(
                "EXCEPTION",
                "============================init 2===================="
            )
            setPref?.noInternetSecondOpened(false)
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
                .remove(noInernerFragment!!).commit()
            initViewPager()
        }
        if (setPref!!.noInternetSecondOpened == true) {
            Log.e(
                "EXCEPTION",
                "============================init 3===================="
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
                .remove(noInernerFragment!!).commit()
            initViewPager()
        }
        if (pref!!.userSeacrhedNoInternet == true) {
            Log.e(
                "EXCEPTION",
                "============================4===================="
            )
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_to_left, R.anim.anim_to_left)
                .remove(noInernerFragment!!).commit()

            pref?.userSearchedNoInternet(false)
            setPref?.noInternetFirstOpened(false)
            pref?.listItemClicked(false)
        }
        if (pref!!.listItemClicked == true) {
            Log.e(
                "EXCEPTION",
                "============================5===================="
            )
            // Adds the list back over root_container if it was dropped.
            if (!listFragment!!.isAdded) {
                supportFragmentManager.beginTransaction().add(R.id.root_container, listFragment!!)
                    .commit()
            }
        }

    }

    /**
     * Registration is paired with onStop, so EventBusChecked events reach this activity only while
     * it is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }


    override fun onStop() {
        super.onStop()
        // Resets the drag state, so an initViewPager after a restart reads dragedValue 0.
        drageValue = 0
        pref?.saveDragedValue(drageValue)
        setPref?.saveFirstOpenedApp(false)
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers this on the main thread, and each EventBusChecked rebuilds the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessagEvent(eventBus: EventBusChecked) {
        Log.e("EVENT_MAIN", "ok")
        initViewPager()
    }


    /**
     * Removes the error screen only if it is still added.
     */
    override fun errorRenewBtnClicked() {

        if (errorFragment!!.isAdded) {
            supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.anim_to_left,
                R.anim.anim_to_left
            ).remove(errorFragment!!).commit()
        }

    }

    /**
     * The cast requires the list to be an ArrayList and throws ClassCastException otherwise.
     * drageValue 1 is saved before initViewPager, so the rebuild reads the reordered state.
     */
    override fun changePosition(citylist: MutableList<CityList>) {
        dragedList = citylist as ArrayList<CityList>
        drageValue = 1
        pref?.saveDragedValue(drageValue)
        initViewPager()
    }

    /**
     * After a 400 ms delay, the menu button is animated back, made clickable and shown.
     */
    override fun showMenuBtn() {
        Handler().postDelayed(Runnable {
            MenuBtnAnim.showMenuBtnAnim(menu)
            menu.setClickable(true)
            menu.setVisibility(View.VISIBLE)
        }, 400)

    }


}
