package com.telrira.weatherapp.view.fragments

import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.helper.keyboard.KeyBoard
import com.telrira.weatherapp.network.model.CityName
import com.telrira.weatherapp.network.model.UnitModel

class SearchFragment {

    /**
     * Handles a new list of search results. For each city with an id, it requests both the hourly
     * data and the sendCityId data and fills the adapter as the responses arrive.
     */
    private class CityListObserver(private val handler: ViewCreatedHandler) : Observer<MutableList<CityName.City>> {

        override fun onChanged(list: MutableList<CityName.City>) {
            handler.view.findViewById<View>(R.id.no_result_layout_id).visibility = View.INVISIBLE
            handler.view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.VISIBLE
            // context!! throws if the fragment is no longer attached when results arrive.
            KeyBoard.hideKeyboard(handler.fragment.context!!, handler.view)
            // listCityId is reset on every new result list, whatever its size, even when the list
            // is empty.
            handler.fragment.listCityId.clear()
            for (city in list) {
                // Cities without an id get no requests, so they never appear in the results.
                if (city.cityId != null) {
                    println("city ===> ${city.cityName} : ${city.cityId}")
                    val cityForHourLiveData = handler.fragment.viewModel?.sendCityIdForHour(
                            city.cityId!!,
                            cityHourCallback(
                                    this,
                                    list
                            )
                    )
                    val cityForSixHourLiveData = handler.fragment.viewModel?.sendCityId(city.cityId!!)
                    { errorMsg ->
                        // Only a single-city search resets the screen after a connection failure
                        if (errorMsg.toUpperCase() == ApiConstants.NO_INTERNET.toUpperCase() && list.size == 1) {
                            handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.VISIBLE
                            KeyBoard.hideKeyboard(handler.fragment.context!!, handler.view)
                            // Handler() binds to the looper of the thread that creates it, so
                            // creating it inside runOnUiThread makes the one-second reset run on
                            // the main thread.
                            handler.fragment.activity?.runOnUiThread {
                                Handler().postDelayed(
                                        {
                                            handler.fragment.errorHandlingListener?.serverError()
                                            handler.view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.INVISIBLE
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
                    }
                    cityForHourLiveData?.observe(
                            handler.fragment,
                            Observer { cityForOneHour ->
                                handler.fragment.viewModel?.hideProgressDialogLiveData()
                                KeyBoard.hideKeyboard(handler.fragment.context!!, handler.view)
                                val cityOne = UnitModel()
                                cityOne.id = city.cityId
                                cityOne.countryName = city.countryName
                                cityOne.name = city.cityName
                                // Search results are always built as neither the current location
                                // nor a checked item.
                                cityOne.current = false
                                cityOne.sunRise = cityForOneHour.setFormatSunRise()
                                cityOne.sunSet = cityForOneHour.setFormatSunSet()
                                cityOne.temp = cityForOneHour.tmp
                                cityOne.precipitation = cityForOneHour.precipitation.toString()
                                cityOne.aciName = city.asciName
                                cityOne.adminName = city.adminName
                                cityOne.windSpeed = cityForOneHour.windSpeed
                                cityOne.hourModel = cityForOneHour.hourData?.hourForecast?.hourTabular?.hourListTime
                                cityOne.visibility = cityForOneHour.visibility
                                cityOne.humidity = cityForOneHour.humidity
                                cityOne.imageName = cityForOneHour.oneImageName
                                cityOne.checkeditem = false
                                cityOne.weatherName = cityForOneHour.weahterDesc
                                // The daily forecast is observed only after the hourly data
                                // arrives, so a city joins unitModellist once both responses are
                                // in, with weekModel taken from cityForSixHourLiveData.
                                cityForSixHourLiveData?.observe(handler.fragment, Observer { cityForsixHour ->
                                    cityOne.weekModel = cityForsixHour.data?.forecastDaily
                                    handler.fragment.unitModellist.add(cityOne)
                                    handler.fragment.searchedAdapter?.addSeacredCities(handler.fragment.unitModellist)
                                })

                            })
                }
            }
        }
    }

    /**
     * After one second, shows the no-result layout, hides the list and clears the search text and
     * listCityId.
     */
    private class NoResultPoster(private val liveData: LiveDataHandler) : Runnable {

        override fun run() {
            // Handler() uses the calling thread's looper, so run() must be called on a thread that
            // has one. The reset is shown after a 1000 ms delay.
            Handler().postDelayed(
                    {
                        liveData.handler.view.findViewById<View>(R.id.no_result_layout_id).visibility = View.VISIBLE
                        liveData.handler.view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.INVISIBLE
                        liveData.handler.view.findViewById<EditText>(R.id.search_edit_text).text.clear()
                        liveData.handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.INVISIBLE
                        liveData.handler.view.findViewById<AppCompatImageView>(R.id.search_close).visibility = View.INVISIBLE
                        var list = arrayListOf<UnitModel>()
                        liveData.handler.fragment.listCityId.clear()
                        liveData.handler.fragment.searchedAdapter?.addSeacredCities(list)
                    }
                    , 1000)
        }
    }

    /**
     * Unlike NoResultPoster, this leaves the visibility of the result list and of the no-result
     * layout unchanged and reports through noInternet() instead.
     */
    private class NoInternetPoster(private val liveData: LiveDataHandler) : Runnable {

            override fun run() {
            Handler().postDelayed(
                    {
                        liveData.handler.fragment.errorHandlingListener?.noInternet()
                        liveData.handler.view.findViewById<EditText>(R.id.search_edit_text).text.clear()
                        liveData.handler.view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.INVISIBLE
                        liveData.handler.view.findViewById<AppCompatImageView>(R.id.search_close).visibility = View.INVISIBLE
                        var list = arrayListOf<UnitModel>()
                        liveData.handler.fragment.listCityId.clear()
                        liveData.handler.fragment.searchedAdapter?.addSeacredCities(list)

                    }
                    , 1000
            )
        }
    }
}
