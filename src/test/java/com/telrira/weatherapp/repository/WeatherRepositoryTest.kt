package com.telrira.weatherapp.repository

import androidx.lifecycle.LiveData
import com.telrira.weatherapp.TestSupport
import com.telrira.weatherapp.utils.InjectorUtils
import com.telrira.weatherapp.viewmodel.detailed.WeatherViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weatherstub.WeatherStubServer
import java.net.ServerSocket
import java.net.URI
import kotlin.concurrent.thread

/** The view model the fragments build through InjectorUtils, asking the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WeatherRepositoryTest {

    private lateinit var viewModel: WeatherViewModel
    private val errors = mutableListOf<String>()

    @Before
    fun setUp() {
        TestSupport.startServer()
        viewModel = InjectorUtils.provideFactory().create(WeatherViewModel::class.java)
    }

    /** Observes as a fragment would (the request starts on the first observer) and waits for a value or an error. */
    private fun <T> await(live: LiveData<T>): T? {
        live.observeForever { }
        TestSupport.idleUntil { live.value != null || errors.isNotEmpty() }
        return live.value
    }

    @Test
    fun searchFindsLatinAndGeorgianNamesAndReportsNoResult() {
        val latin = await(viewModel.sendCityName("tbili") { errors.add(it) })!!
        assertEquals(listOf(101 to "Tbilisi"), latin.map { it.cityId to it.cityName })
        // A Georgian first letter asks for Georgian names.
        val georgian = await(viewModel.sendCityName("ქუთ") { errors.add(it) })!!
        assertEquals(listOf(102 to "ქუთაისი"), georgian.map { it.cityId to it.cityName })

        assertNull(await(viewModel.sendCityName("Atlantis") { errors.add(it) }))
        assertEquals(listOf("noResult"), errors)
    }

    @Test
    fun forecastForACityIdReachesItsLiveData() {
        val forecast = await(viewModel.sendCityId(101) { errors.add(it) })!!
        assertEquals("Tbilisi", forecast.cityName)
        assertTrue(forecast.data!!.forecastDaily.isNotEmpty())
        assertEquals(101, await(viewModel.getCityHour(101) { errors.add(it) })!!.hourData?.geoname?.id)
    }

    @Test
    fun unknownCityIdGivesServerError() {
        assertNull(await(viewModel.sendCityIdForHour(999) { errors.add(it) }))
        assertEquals(listOf("serverError"), errors)
    }

    @Test
    fun anAnswerCutOffBeforeItsBodyReportsAnError() {
        val port = URI(TestSupport.startServer()).port
        WeatherStubServer.stop()
        // Something on the server's port that takes each request and resets it without an answer.
        val socket = ServerSocket(port)
        val taker = thread { runCatching { while (true) socket.accept().apply { setSoLinger(true, 0) }.close() } }
        socket.use { assertNull(await(viewModel.sendCityId(101) { errors.add(it) })) }
        // the port is free again once the taker has left accept and no closed connection lingers on it
        taker.join()
        TestSupport.startServer()
        assertEquals(listOf("error"), errors)
    }
}
