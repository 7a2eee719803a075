/*
 * Room data-access interface for the cityList table that saves, lists newest first, and deletes
 * CityList rows.
 */
package com.telrira.weatherapp.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telrira.weatherapp.database.entitie.CityList

@Dao
interface CitySearchDao {


    /**
     * REPLACE overwrites any existing row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCity(city: CityList)


    @Query("SELECT * from cityList ORDER BY timeStamp DESC")
    fun getCities(): List<CityList>

    @Delete()
    fun deleteCity(city: CityList)

}
