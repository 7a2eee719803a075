/*
 * Event payload wrapping one widget string, with data-class equality.
 */
package com.telrira.weatherapp.utils.events

data class WidgetEventBus(val widgetString: String)
