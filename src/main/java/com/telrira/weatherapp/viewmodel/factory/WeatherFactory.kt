package com.telrira.weatherapp.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telrira.weatherapp.repository.WeatherRepository
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel

/**
 * Builds the WeatherViewModel that SearchFragment and DetailFragment ask ViewModelProviders for,
 * handing it the shared repository.
 */
class WeatherFactory(private val repository: WeatherRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return WeatherViewModel(repository) as T
    }
}
