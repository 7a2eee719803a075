/*
 * Room database over the single cityList table, handed out as one cached instance through getDb.
 * Converters lets the list fields be stored.
 */
package com.telrira.weatherapp.database.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.database.entitie.Converters

@Database(entities = [CityList::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class CitySearchDatabase : RoomDatabase() {


    companion object {
        val db_name = "database"
        var db: CitySearchDatabase? = null
        fun getDb(context: Context): CitySearchDatabase {
            if (db == null) {
                // Built only when no instance is cached. A schema version change wipes the stored
                // cities instead of migrating them.
                db = Room.databaseBuilder(context, CitySearchDatabase::class.java, db_name).fallbackToDestructiveMigration().build()
            }
            return db!!
        }

        /**
         * Clears the cached reference, so the next getDb call builds a new instance.
         */
        fun destroyDb() {
            db = null
        }
    }

    abstract fun getDao(): CitySearchDao
}
