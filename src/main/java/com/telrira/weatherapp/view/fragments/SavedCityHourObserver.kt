package com.telrira.weatherapp.view.fragments

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.model.CityForSixHour
import com.telrira.weatherapp.network.model.CityOneHour
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fills outer.cityList from the one-hour data, then waits for the six-hour data before the row is
 * saved.
 */
internal class SavedCityHourObserver(

    private val outer: DetailFragment,
    private val livedata: LiveData<CityForSixHour>?,
    private val view: View
) : Observer<CityOneHour> {

    override fun onChanged(hour: CityOneHour?) {
        outer.pref?.listItemClicked(false)
        outer.settingPref?.saveSecondDenied(false)
        outer.settingPref?.noInternetSecondOpened(false)
        // A null hour, hourData, geoname or id throws here, before any field is set.
        outer.cityList =
            CityList(hour?.hourData?.geoname?.id!!)
        outer.cityList?.cCell = hour?.tmp
        outer.cityList?.cCountryName = hour?.countryName
        outer.cityList?.sunRise = hour?.sunRise
        outer.cityList?.sunSet = hour?.sunSet
        outer.cityList?.precipitation = hour?.precipitation
        outer.cityList?.windSpeed = hour?.windSpeed
        // listData must be non-null; position, current and timeStamp are carried over from it.
        outer.cityList?.position = outer.listData!!.position
        outer.cityList?.current = outer.listData!!.current
        outer.cityList?.timeStamp = outer.listData!!.timeStamp
        outer.cityList?.cCountryName = hour?.countryName
        outer.cityList?.model = hour?.hourData?.hourForecast?.hourTabular?.hourListTime!!
        outer.cityList?.humidity = hour?.humidity
        outer.cityList?.visibile = hour?.visibility
        // Only the city picked in the list (its id saved by the list's click) is stored as checked.
        if (ListFragment.checkedItemCliCked && outer.pref?.value == outer.cityList?.id) {
            outer.cityList?.checkedItem = true
        } else {
            outer.cityList?.checkedItem = false
        }
        // The current-location entry keeps outer.currentCityName instead of the city name from the
        // data.
        if (outer.listData?.current!!) {
            outer.cityList?.cName = outer.currentCityName
        } else {
            outer.cityList?.cName = hour?.cityName
        }
        //This is live data (the 6 hour weather information)
        livedata?.observe(outer, object : Observer<CityForSixHour> {
            // Saving waits for this callback so that weekModel is filled before the row is
            // written.
            override fun onChanged(sixHour: CityForSixHour) {
                //when 6 hour weather information is loaded, then save to list, which is saved to database
                outer.cityList?.imageName = hour?.oneImageName
                outer.cityList?.weatherName = hour?.weahterDesc
                outer.cityList?.weekModel = sixHour?.data?.forecastDaily
                // The database write runs on IO, and only then does the work switch to Main for
                // SavedCityViewsUpdate.
                CoroutineScope(Dispatchers.IO).launch {

                    outer.dao?.saveCity(outer.cityList!!)
                    withContext(Dispatchers.Main) {
                        // The page may have been left while the row was saved; a gone page has
                        // no context and nothing to fill.
                        if (outer.context != null) SavedCityViewsUpdate(outer, sixHour, hour!!, view).run()

                    }
                }
            }
        })
    }


}
