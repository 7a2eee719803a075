package com.telrira.weatherapp.widget.permisison

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Handler of the widget refreshes' request coroutines: a request that fails (offline, timeout) ends
 * its coroutine here, and the widget keeps what it shows, since the pushes made before the data is
 * in are partial and only add the tap intent.
 */
internal val requestFailed = CoroutineExceptionHandler { _, ex -> ex.printStackTrace() }
