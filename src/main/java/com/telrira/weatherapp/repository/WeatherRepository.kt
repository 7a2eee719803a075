/*
 * Keeps weather lookups by coordinates, by city id and by city name as LiveData. Each method
 * returns an anonymous LiveData whose onActive launches a coroutine on the IO dispatcher, calls
 * RetrofitBuilder.api and sets the result on the Main dispatcher. Failures are mapped to short
 * string codes passed to the caller's onError callback. onActive runs whenever the observer count
 * goes from zero to one, so a request is made again on every reactivation. Only the two city-id
 * methods run under a job kept in jobId or jobHour, which cancellJob and cancelHourJob cancel.
 */
package com.telrira.weatherapp.repository

import android.system.ErrnoException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityName
import com.telrira.weatherapp.network.model.CityOneHour
import com.telrira.weatherapp.network.networkmanager.RetrofitBuilder
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

object WeatherRepository {

    /**
     * Replaced by every sendCityId call and read again when its LiveData becomes active. It stays
     * null until the first call, which the safe call in cancellJob allows for.
     */
    var jobId: CompletableJob? = null
    var jobHour: CompletableJob? = null
    private val networkError = MutableLiveData<java.lang.Exception>()



    /**
     * Fetches the forecast for a coordinate pair and sets the response object as the value without
     * checking it.
     */
    fun sendCurrentLaltng( lat: Double, lng: Double, onError: (String) -> Unit):LiveData<CityForSixHour> {
        return object: LiveData<CityForSixHour>(){
            override fun onActive() {
                super.onActive()
                // This scope is tied to no kept job, so the request keeps running after observers
                // leave, and nothing here can cancel it.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val weatherForSixHour = RetrofitBuilder.api.sendCurrentLaltng(lat,lng)
                        // LiveData.setValue must run on the main thread, so the result is handed
                        // over from the IO dispatcher before it is assigned.
                        withContext(Dispatchers.Main) {
                            value = weatherForSixHour
                        }
                    }catch (e:Exception){
                        // Any other failure, such as a timeout or an unreadable body, is reported
                        // as "error", as a refused connection is.
                        when(e){
                            is ConnectException -> {
                                onError("error")
                                println("error")
                            }
                            is HttpException -> {
                                onError("ver moizebna")
                                println("ver moizebna")
                            }
                            is UnknownHostException ->{
                                // Raised when the host name cannot be resolved, so callers get
                                // "noInternet" rather than the general "error".
                                onError("noInternet")
                            }
                            else -> onError("error")

                        }
                    }


                }
            }
        }
    }

    /**
     * Works like sendCurrentLaltng but fetches the hourly forecast for the coordinates.
     */
    fun getCurrentHourByHour(lat: Double,lng: Double, onError: (String) -> Unit):LiveData<CityOneHour> {
        return object : LiveData<CityOneHour>(){
            override fun onActive() {
                super.onActive()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val weatherForOneHour = RetrofitBuilder.api.getCurrentHourByHour(lat,lng)
                            withContext(Dispatchers.Main) {
                                value = weatherForOneHour
                            }
                    }catch (e:Exception){
                        // This when also handles ErrnoException as "erno". In sendCurrentLaltng
                        // that exception falls to the else branch and is reported as "error".
                        when(e){
                            is ConnectException ->{
                                onError("error")
                                println("error")}
                            is ErrnoException -> {
                                onError("erno")
                            }
                            is HttpException ->{
                                onError("ver moizebna")
                                println("ver moizebna")
                            }
                            is UnknownHostException ->{
                                onError("noInternet")
                            }
                            else -> onError("error")

                        }
                    }
                }
            }
        }

    }

    /**
     * Looks up cities matching a name and emits the list. A non-2xx response and an empty list
     * both give "noResult".
     */
    fun sendCityName(cityName: String, onError:(String) -> Unit):LiveData<List<CityName.City>> {
        return object : LiveData<List<CityName.City>>(){
            override fun onActive() {
                super.onActive()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // cityName.first() below throws NoSuchElementException for an empty name,
                        // and the catch turns that into "error". For "თბილისი" the first letter is
                        // in the range, so lang becomes "ka". For "Tbilisi" lang keeps its initial
                        // value.
                        var lang = ""
                        // Georgian script first letter selects the Georgian language
                        if(cityName.first() in 'ა'..'ჰ'){
                            lang = "ka"
                        }
                        val citiesByName = RetrofitBuilder.api.sendCityName(cityName,lang)
                        withContext(Dispatchers.Main){
                            // The call returns a Response wrapper, so a non-2xx status lands in
                            // the else branch as "noResult" rather than throwing HttpException.
                            if(citiesByName.isSuccessful){
                                // A successful response with a null body throws here; inside the
                                // try it is caught and reported as "error". An empty list gives
                                // "noResult" instead of an empty value.
                                if(citiesByName.body()?.data!!.size > 0 ) {
                                    value = citiesByName.body()?.data
                                } else {
                                    onError("noResult")
                                }
                            }else {
                                onError("noResult")
                            }
                        }
                    }catch (e:Exception){
                        when(e){
                            is ConnectException -> {onError("error")
                                println("error")}
                            is HttpException ->{
                                onError("ver moizebna")
                                println("ver moizebna")
                            }
                            is ErrnoException -> {
                                onError("erno")
                            }
                            is UnknownHostException ->{
                                onError("noInternet")
                            }
                            else -> onError("error")

                        }
                    }
                }
            }
        }
    }
    /**
     * Creates a fresh Job and stores it in jobId before the LiveData exists, so cancellJob can
     * stop this request.
     */
    fun sendCityId(cityId: Int, onError:(String) -> Unit): LiveData<CityForSixHour> {
        jobId = Job()
        return object: LiveData<CityForSixHour>(){
            override fun onActive() {
                super.onActive()
                // jobId is read when the LiveData becomes active, not when it is created. If
                // sendCityId was called again in between, this request runs under the newer job.
                // After that job is cancelled, later activations launch into a cancelled scope and
                // their body does not run.
                jobId!!.also { job->
                    CoroutineScope(Dispatchers.IO + job).launch {
                        try {
                            val cityByCityId = RetrofitBuilder.api.sendCityId(cityId)
                            withContext(Dispatchers.Main) {
                                value = cityByCityId
                            }
                        }catch (e:Exception){
                            when(e){
                                is ConnectException -> {onError("error")
                                    println("error")}
                                is HttpException ->{
                                    onError("ver moizebna")
                                    println("ver moizebna")
                                }
                                is UnknownHostException ->{
                                    onError("noInternet")
                                }
                                else -> onError("error")

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the hourly forecast for a city id under a job stored in jobHour. The response is
     * wrapped, so its status is checked here.
     */
    fun sendCityIdForHour(cityId: Int, onError: (String) -> Unit):LiveData<CityOneHour> {
        // Same sharing as jobId: each call overwrites jobHour, and cancelHourJob affects only the
        // latest one.
        jobHour = Job()
        return object : LiveData<CityOneHour>(){
            override fun onActive() {
                super.onActive()
                // As in sendCityId, the job is taken from the field at activation time.
                jobHour!!.also { job ->
                    CoroutineScope(Dispatchers.IO + job).launch {
                        try {
                            val cityByCityIdForHour = RetrofitBuilder.api.sendCityIdForHour(cityId)
                            withContext(Dispatchers.Main){
                                // A non-2xx status is reported as "serverError" and no value is
                                // set. sendCityId has no such branch.
                                if (cityByCityIdForHour.isSuccessful){
                                    value = cityByCityIdForHour.body()
                                    // Completes the job held in the field at this moment, which
                                    // may be newer than the one this coroutine runs under. The job
                                    // finishes once its children end. After that, coroutines
                                    // launched into it on a later onActive are cancelled before
                                    // their body runs, so reactivation does not refetch.
                                    jobHour?.complete()
                                }else {
                                    onError("serverError")
                                }
                            }
                        }catch (e: Exception){
                            when(e){
                                is ConnectException -> {onError("error")
                                    println("error")}
                                is HttpException ->{
                                    onError("ver moizebna")
                                    println("ver moizebna")
                                }
                                is UnknownHostException ->{
                                    onError("noInternet")
                                }
                                else -> onError("error")

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the hourly forecast for a city id without any kept job, like the coordinate methods.
     * The response is set as the value unchecked.
     */
    fun getCityhour(cityId: Int,onError: (String) -> Unit):LiveData<CityOneHour> {
        return object :LiveData<CityOneHour>(){
            override fun onActive() {
                super.onActive()
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val forecastHourByHour = RetrofitBuilder.api.getForecastHourByHour(cityId)
                        withContext(Dispatchers.Main){
                            value = forecastHourByHour
                        }
                    }catch (e: Exception){
                        when(e){
                            is ConnectException ->{onError("error")
                                println("error")}
                            is HttpException ->{
                                onError("ver moizebna")
                                println("ver moizebna")
                            }
                            is UnknownHostException ->{
                                onError("noInternet")
                            }
                            else -> onError("error")

                        }
                    }
                }
            }
        }

    }



    /**
     * Cancels only the job from the most recent sendCityId call. Coroutines started under older
     * jobs are not reached.
     */
    fun cancellJob() {
        jobId?.cancel()

    }

    fun cancelHourJob(){
        jobHour?.cancel()

    }
}
