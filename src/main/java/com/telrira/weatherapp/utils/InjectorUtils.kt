/*
 * Returns a new WeatherFactory on each call, each one built around WeatherRepository.
 */
package com.telrira.weatherapp.utils

import com.telrira.weatherapp.repository.WeatherRepository
import com.telrira.weatherapp.viewmodel.factory.WeatherFactory

object InjectorUtils {
    fun provideFactory(): WeatherFactory {
        return WeatherFactory(WeatherRepository)
    }
}
