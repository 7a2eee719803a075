/*
 * Runs a city-search screen: typed text goes to a delayed listener, and each city list it gets is
 * turned into weather rows. onCreate builds the database access, preferences and WeatherViewModel,
 * and must run before onViewCreated, which starts SearchCitiesLoader on an IO coroutine and wires
 * the text field, close, back and location buttons. The nested CityListObserver asks the view
 * model for hour and six-hour data for each city and adds a UnitModel row once both have arrived.
 * NoResultPoster and NoInternetPoster reset the screen after a one-second delay. The nested
 * helpers change the fragment's listCityId, unitModellist and searchedAdapter through
 * handler.fragment.
 */
package com.telrira.weatherapp.view.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrira.extensions.afterTextChangedDelayed
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.keyboard.KeyBoard
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityName
import com.telrira.weatherapp.network.model.UnitModel
import com.telrira.weatherapp.network.networkmanager.InternetConnection
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.InjectorUtils
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.view.adapter.SearchedAdpater
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import com.telrira.weatherapp.view.allinterfaces.ISearch
import com.telrira.weatherapp.view.allinterfaces.ISearchedCity
import com.telrira.weatherapp.view.allinterfaces.ISearchedItemClicked
import com.telrira.weatherapp.view.allinterfaces.IShowList
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel
import com.telrira.weatherapp.viewmodel.factory.WeatherFactory
import java.util.ArrayList
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.serach_layout.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ISearchedCity so that the adapter built in initUI can report a tapped row through
 * oneSearchedClicked.
 */
class SearchFragment : Fragment(), ISearchedCity {

    /**
     * Set only through setCloseSearchFragement; it stays null until a caller does so.
     */
    var searchedItemClikedListener: ISearchedItemClicked? = null
    internal lateinit var viewModel: WeatherViewModel
    /**
     * Created in initUI; before onViewCreated runs it is null, and the ?. calls on it do nothing.
     */
    internal var searchedAdapter: SearchedAdpater? = null
    internal var listCityId: ArrayList<CityForSixHour> = arrayListOf()
    /**
     * Gathers one UnitModel per city of the latest result list, and is passed whole to the adapter
     * after each addition.
     */
    internal var unitModellist = arrayListOf<UnitModel>()
    private var db: CitySearchDatabase? = null
    internal lateinit var setPref: SettingsPreference
    private lateinit var factory: WeatherFactory
    internal var dao: CitySearchDao? = null
    var searcListener: ISearch? = null
    var showListListener: IShowList? = null
    var errorHandlingListener: IErrorHandling? = null
    /**
     * The same code is used for the request on Q and later and for the one on older versions.
     */
    private val PERMISSION_REQUEST_CODE = 100

    /**
     * A safe cast gives null when the host does not implement an interface, so every listener call
     * in this class uses ?. and is skipped in that case.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        searcListener = context as? ISearch
        showListListener = context as? IShowList
        errorHandlingListener = context as? IErrorHandling
    }

    /**
     * Clearing the listeners drops the references to the activity, so later callbacks become
     * no-ops instead of reaching a detached host.
     */
    override fun onDetach() {
        super.onDetach()
        searcListener = null
        showListListener = null
        errorHandlingListener = null
    }

    override fun onResume() {
        super.onResume()
    }

    private var connection: InternetConnection? = null
    var pref: SharedPreference? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connection == InternetConnection()
        // context!! throws if the fragment is not attached; onCreate runs after onAttach, so a
        // context is present here.
        db = CitySearchDatabase.getDb(context!!)
        dao = db?.getDao()
        pref = SharedPreference(context!!)
        factory = InjectorUtils.provideFactory()
        setPref = SettingsPreference(context!!)
        // The factory supplies the WeatherViewModel, which is scoped to this fragment and shared
        // with the nested observers through handler.fragment.viewModel.
        viewModel = ViewModelProviders.of(this, factory).get(WeatherViewModel::class.java)
        val backPressedCallBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // close app
                if (pref?.getSearch() == 0) {
                    activity?.finish()
                }
                searcListener?.searchBackBtnClicked()
            }
        }
        // Registered with the fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallBack)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.serach_layout, container, false)
        // The two flags are checked one after the other, so when denied and access are both 1 the
        // second block wins and the image ends up INVISIBLE and not clickable.
        if (pref?.denied == 1) {
            view.search_current_location_image.visibility = View.VISIBLE
            view.search_current_location_image.isClickable = true
        }
        if (pref?.access == 1) {
            view.search_current_location_image.visibility = View.INVISIBLE
            view.search_current_location_image.isClickable = false
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView and overrides its choice: once getOnceOpenSettings() is true,
        // the location image stays hidden whatever the denied and access flags say.
        if (pref!!.getOnceOpenSettings()){
            view.search_current_location_image.visibility = View.INVISIBLE
            view.search_current_location_image.isClickable = false
        }
        // The city loader runs on an IO thread, so the view setup below goes on without waiting
        // for it.
        CoroutineScope(Dispatchers.IO).launch {
            SearchCitiesLoader(this@SearchFragment, view).load()
        }

        view.search_edit_text.setHintTextColor(resources.getColor(R.color.white))
        // Fonts, adapter and listeners are set here, after the view exists, because each helper
        // looks up children of view.
        setFonts(view)
        initUI(view)
        clearText(view)
        seacrhBackBtnClicked(view)

        view.search_current_location_image.setOnClickListener {
            Toast.makeText(context, "location", Toast.LENGTH_SHORT).show()
            // The flag is saved before checkPermission, so it is stored even when all permissions
            // are already granted and no request is shown.
            pref?.saveDeniedAndAllowedFromCurrentLocImg(true)
            checkPermission()
        }

        view.search_edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Any change, a clear included, makes the close button visible; with denied at 1 it
            // also hides the location image, so only one of the two shows while text is present.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.search_close.visibility = View.VISIBLE
                if (pref?.denied == 1) {
                    view.search_close.isClickable = true
                    view.search_current_location_image.visibility = View.INVISIBLE
                    view.search_current_location_image.isClickable = false
                }
            }
        })

        // Search requests go through this delayed listener, while the TextWatcher above only
        // switches the button state.
        view.search_edit_text.afterTextChangedDelayed(SearchTextListener(this, view))
    }

    private fun initUI(view: View) {
        // The adapter reports taps back to this fragment through setSearchedListener(this).
        searchedAdapter = SearchedAdpater(context!!)
        searchedAdapter?.setSearchedListener(this)
        view.searched_recycler.adapter = searchedAdapter
        view.searched_recycler.layoutManager = LinearLayoutManager(context)
        KeyBoard.showKeyboard(context!!, view)
    }

    private fun seacrhBackBtnClicked(view: View) {
        view.search_back.setOnClickListener {
            searcListener?.searchBackBtnClicked()
            KeyBoard.hideKeyboard(context!!, view)
        }
    }

    private fun clearText(view: View) {
        view.search_close.setOnClickListener {
            // Clearing the text fires onTextChanged, which shows the close button; the steps that
            // follow run after it and hide the button again, so their order matters.
            view.search_edit_text.text.clear()
            view.progress_search.visibility = View.INVISIBLE
            view.search_close.visibility = View.INVISIBLE
            // Handing the adapter an empty list empties the shown results.
            val modell = arrayListOf<UnitModel>()
            listCityId.clear()
            searchedAdapter?.addSeacredCities(modell)
            KeyBoard.showKeyboard(context!!, view)
            if (pref?.denied == 1) {
                view.search_close.isClickable = false
                view.search_current_location_image.visibility = View.VISIBLE
                view.search_current_location_image.isClickable = true
            }
            // Checked last, so getOnceOpenSettings() true hides the image even when denied is 1
            // and the block above had just shown it.
            if (pref!!.getOnceOpenSettings()){
                view.search_current_location_image.visibility = View.INVISIBLE
                view.search_current_location_image.isClickable = false
            }
        }
    }

    fun setCloseSearchFragement(listener: ISearchedItemClicked) {
        searchedItemClikedListener = listener
    }

    internal fun saveCity(cityList: CityList) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs SaveCityAction on an IO thread and invokes it with a null argument.
            SaveCityAction(this@SearchFragment, cityList)(null)
        }
    }

    override fun oneSearchedClicked(cityList: CityList, msg: String) {
        // The keyboard is hidden here, on the calling thread, before the work moves to IO; view!!
        // throws if the fragment has no view.
        KeyBoard.hideKeyboard(context!!, view!!)
        CoroutineScope(Dispatchers.IO).launch {
            OneSearchedClickedAction(this@SearchFragment, cityList)()
        }
    }

    private fun setFonts(view: View) {
        val typface = ResourcesCompat.getFont(context!!, R.font.helvetica_neueltgeow82_45light)
        val ubuntuLight = ResourcesCompat.getFont(context!!, R.font.ubuntulight)
        // Only "ka" and "en" are handled; for any other language both text views keep the fonts
        // from the layout.
        val lng = LanguageUtils.getLanguage(context)

        when (lng) {
            "ka" -> {
                val font = ResourcesCompat.getFont(context!!, R.font.helvetica_neueltgeow82_65medium)
                view.search_edit_text.typeface = font
                // For "ka", the search field gets the medium Helvetica face and the no-result text
                // the light one; for "en", the Ubuntu medium and light faces are used.
                view.no_result_text.typeface = typface
            }
            "en" -> {
                val font = ResourcesCompat.getFont(context!!, R.font.ubuntumedium)
                view.no_result_text.typeface = ubuntuLight
                view.search_edit_text.typeface = font
            }
        }
    }

    internal fun blur(view: View) {
        // Loads the drawable as a bitmap, blurs it with BlurTransformation and puts it into the
        // background image view.
        Glide.with(context!!).asBitmap().load(R.drawable.backgraound_detail)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
            .into(view.search_layout_bg_image)
    }

    private fun checkPermission() {
        val ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_COARSE_LOCATION)
        val ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)
        // Stays null below Q, where the background permission is not checked and this value is
        // never compared.
        var ACCESS_BACKGROUND_LOCATION: Int? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ACCESS_BACKGROUND_LOCATION = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        // Check permission depending on sdk version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // If even one of the three is not granted, all three are requested together, the
            // granted ones included.
            if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED
                || ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED
                || ACCESS_BACKGROUND_LOCATION != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ),
                    PERMISSION_REQUEST_CODE
                )
            }
        } else {
            // Before Q only coarse and fine location are checked and requested.
            if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED
                || ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ),
                    PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    fun updateRequest(context: Context) {
    }

    /**
     * Receives each city list from the search; handler gives access to the fragment and to its
     * root view.
     */
    internal class CityListObserver(private val handler: SearchTextListener) : Observer<List<CityName.City>> {

        override fun onChanged(list: List<CityName.City>) {
            handler.view.findViewById<View>(R.id.no_result_layout_id).visibility = View.INVISIBLE
            handler.view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.VISIBLE
            // Raw findViewById lookups on handler.view are used because this nested class has no
            // synthetic access to the fragment's views.
            KeyBoard.hideKeyboard(handler.fragment.context!!, handler.view)
            // listCityId and the shown cities are reset on every new result list, whatever its
            // size, even when the list is empty.
            handler.fragment.listCityId.clear()
            handler.fragment.unitModellist.clear()
            for (city in list) {
                // Cities with a null id are skipped: a list of three where one has no id starts
                // two hour requests and two six-hour requests, and adds at most two rows.
                if (city.cityId != null) {
                    println("city ===> ${city.cityName} : ${city.cityId}")
                    // Each city starts two requests: this hour-data one reports errors through
                    // SearchErrorCallback, while the six-hour one below uses its own lambda.
                    val cityForHourLiveData = handler.fragment.viewModel?.sendCityIdForHour(
                            city.cityId!!,
                            SearchErrorCallback(
                                    handler.fragment,
                                    handler.view,
                                    list
                            )
                    )
                    val cityForSixHourLiveData = handler.fragment.viewModel?.sendCityId(city.cityId!!)
                    { errorMsg ->
                        // Only a single-city search resets the screen after a connection failure
                        if (errorMsg.toUpperCase() == ApiConstants.NO_INTERNET.toUpperCase() && list.size == 1) {
                            // The callback comes from the request's IO thread, so the views are
                            // touched on the main thread, where Handler() also binds the
                            // one-second reset.
                            handler.fragment.activity?.runOnUiThread {
                                handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.VISIBLE
                                KeyBoard.hideKeyboard(handler.fragment.context!!, handler.view)
                                Handler().postDelayed(
                                        {
                                            handler.fragment.errorHandlingListener?.serverError()
                                            handler.view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.INVISIBLE
                                            handler.view.findViewById<EditText>(R.id.search_edit_text).text.clear()
                                            handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.INVISIBLE
                                            handler.view.findViewById<AppCompatImageView>(R.id.search_close).visibility = View.INVISIBLE
                                            // This local list shadows the result list; passing it
                                            // empty to the adapter clears the shown rows.
                                            var list = arrayListOf<UnitModel>()
                                            handler.fragment.listCityId.clear()
                                            handler.fragment.searchedAdapter?.addSeacredCities(list)
                                        }
                                        , 1000)
                            }
                        }
                    }
                    // A row is only built once hour data arrives, and only added once six-hour
                    // data arrives too, so rows show in the order the pairs complete, not in list
                    // order.
                    cityForHourLiveData?.observe(
                            handler.fragment,
                            Observer { cityForOneHour ->
                                handler.fragment.viewModel?.hideProgressDialogLiveData()
                                KeyBoard.hideKeyboard(handler.fragment.context!!, handler.view)
                                val cityOne = UnitModel()
                                cityOne.id = city.cityId
                                cityOne.countryName = city.countryName
                                cityOne.name = city.cityName
                                cityOne.current = false
                                cityOne.sunRise = cityForOneHour.sunRise
                                cityOne.sunSet = cityForOneHour.sunSet
                                cityOne.temp = cityForOneHour.tmp
                                // precipitation is stored as text, so UnitModel keeps its String
                                // form.
                                cityOne.precipitation = cityForOneHour.precipitation.toString()
                                cityOne.aciName = city.asciName
                                cityOne.adminName = city.adminName
                                cityOne.windSpeed = cityForOneHour.windSpeed
                                // The ?. chain gives a null hourModel when any level of the hour
                                // data is missing.
                                cityOne.hourModel = cityForOneHour.hourData?.hourForecast?.hourTabular?.hourListTime
                                cityOne.visibility = cityForOneHour.visibility
                                cityOne.humidity = cityForOneHour.humidity
                                cityOne.imageName = cityForOneHour.oneImageName
                                cityOne.checkeditem = false
                                cityOne.weatherName = cityForOneHour.weahterDesc
                                // The six-hour observer is attached inside the hour callback, so
                                // the week data fills the same cityOne that was built from the
                                // hour data.
                                cityForSixHourLiveData?.observe(handler.fragment, Observer { cityForsixHour ->
                                    cityOne.weekModel = cityForsixHour.data?.forecastDaily
                                    handler.fragment.unitModellist.add(cityOne)
                                    // The whole accumulated list is handed over on every addition,
                                    // not just the new row.
                                    handler.fragment.searchedAdapter?.addSeacredCities(handler.fragment.unitModellist)
                                })

                            })
                }
            }
        }
    }

    /**
     * When run, it schedules the no-result state one second later; Handler() binds to the Looper
     * of the calling thread, so it must be run on a thread that has one, such as the main thread.
     */
    internal class NoResultPoster(private val handler: SearchTextListener) : Runnable {

        override fun run() {
            Handler().postDelayed(
                    {
                        handler.view.findViewById<View>(R.id.no_result_layout_id).visibility = View.VISIBLE
                        handler.view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.INVISIBLE
                        // Clearing the text fires onTextChanged, which shows the close button
                        // again; the line after it then hides the button.
                        handler.view.findViewById<EditText>(R.id.search_edit_text).text.clear()
                        handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.INVISIBLE
                        handler.view.findViewById<AppCompatImageView>(R.id.search_close).visibility = View.INVISIBLE
                        var list = arrayListOf<UnitModel>()
                        handler.fragment.listCityId.clear()
                        handler.fragment.searchedAdapter?.addSeacredCities(list)
                    }
                    , 1000)
        }
    }

    /**
     * Same one-second reset as NoResultPoster, but it calls the host's noInternet() and leaves the
     * no-result layout and the recycler visibility as they are; it also needs a thread with a
     * Looper.
     */
    internal class NoInternetPoster(private val handler: SearchTextListener) : Runnable {

            override fun run() {
            Handler().postDelayed(
                    {
                        // The host is told first, then the field, progress, close button,
                        // listCityId and adapter are reset.
                        handler.fragment.errorHandlingListener?.noInternet()
                        handler.view.findViewById<EditText>(R.id.search_edit_text).text.clear()
                        handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.INVISIBLE
                        handler.view.findViewById<AppCompatImageView>(R.id.search_close).visibility = View.INVISIBLE
                        var list = arrayListOf<UnitModel>()
                        handler.fragment.listCityId.clear()
                        handler.fragment.searchedAdapter?.addSeacredCities(list)

                    }
                    , 1000
            )
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments, since every setting is read from preferences
         * in onCreate.
         */
        fun getInstance(): SearchFragment {
            return SearchFragment()
        }
    }
}
