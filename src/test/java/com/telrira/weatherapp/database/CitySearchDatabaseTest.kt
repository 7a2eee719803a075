/*
 * Saves cities through the CitySearchDatabase DAO and reads them back, checking the list's order,
 * that two saves of one id leave one row, and that a delete by id removes its row.
 */
package com.telrira.weatherapp.database

import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CitySearchDatabaseTest {

    @After
    fun tearDown() = CitySearchDatabase.destroyDb()

    @Test
    fun savedCitiesComeBackNewestFirstAndDeletedOneIsGone() = runBlocking {
        val dao = CitySearchDatabase.getDb(RuntimeEnvironment.getApplication()).getDao()
        val names = withContext(Dispatchers.IO) {
            dao.saveCity(CityList(611717, cName = "Tbilisi", sunRise = "2026-12-17T08:30:00", position = 1, timeStamp = 1))
            dao.saveCity(CityList(613607, cName = "Kutaisi", position = 2, timeStamp = 2))
            // Same id 613607 again, now with position 3; the assertion below expects this row to
            // replace the one above.
            dao.saveCity(CityList(613607, cName = "Kutaisi", position = 3, timeStamp = 2))
            dao.getCities().map { it.cName to it.position }
        }
        assertEquals(listOf("Kutaisi" to 3, "Tbilisi" to 1), names)
        val left = withContext(Dispatchers.IO) {
            // Only the id is given here, yet the test expects the Tbilisi row to be deleted.
            dao.deleteCity(CityList(611717))
            dao.getCities().map { it.cName }
        }
        assertEquals(listOf("Kutaisi"), left)
    }
}
