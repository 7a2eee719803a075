package com.telrira.weatherapp.view.fragments

/**
 * The event that asks the city pages to reload their weather (see DetailFragment.swipe).
 */
class RxRefresh
