/*
 * Event payload carrying one text value, with data-class equality.
 */
package com.telrira.weatherapp.utils.events

data class EventBusChecked(val text: String)
