/*
 * Gives the UI weather lookups by city name, city id or coordinates by passing each request to
 * WeatherRepository and returning the repository's LiveData unchanged. Every fetch first sets the
 * inherited progress flag to true. Nothing in this class sets it back to false, so observers have
 * to call hideProgressDialogLiveData once results or onError arrive.
 */
package com.telrira.weatherapp.viewmodel.detailed

import androidx.lifecycle.LiveData

import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityName
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.repository.WeatherRepository
import com.telrira.weatherapp.viewmodel.base.BaseViewModel

class WeatherViewModel(private val rep: WeatherRepository) : BaseViewModel() {

    fun sendCityName(cityName: String, onError: (String) -> Unit): LiveData<List<CityName.City>> {
        showDialog()
        return rep.sendCityName(cityName, onError)
    }

    fun sendCityId(cityId: Int, onError: (String) -> Unit): LiveData<CityForSixHour> {
        showDialog()
        return rep.sendCityId(cityId, onError)
    }


    fun sendCityIdForHour(cityId: Int, onError: (String) -> Unit): LiveData<CityOneHour> {
        showDialog()
        return rep.sendCityIdForHour(cityId, onError)
    }

    /**
     * getCityHour and sendCityIdForHour take the same arguments and return the same type, but each
     * calls a different repository method.
     */
    fun getCityHour(cityId: Int, onError: (String) -> Unit): LiveData<CityOneHour> {
        showDialog()
        return rep.getCityhour(cityId, onError)
    }


    fun getCurrentHourByHour(
        lat: Double,
        lng: Double,
        onError: (String) -> Unit
    ): LiveData<CityOneHour> {
        showDialog()
        return rep.getCurrentHourByHour(lat, lng, onError)
    }

    fun sendCurrentLaltng(
        lat: Double,
        lng: Double,
        onError: (String) -> Unit
    ): LiveData<CityForSixHour> {
        showDialog()
        return rep.sendCurrentLaltng(lat, lng, onError)
    }

    /**
     * Cancelling only forwards to the repository and leaves the progress flag as it is.
     */
    fun cancelJob() {
        rep.cancellJob()
    }

    fun cancelHourJob() {
        rep.cancelHourJob()
    }
}
