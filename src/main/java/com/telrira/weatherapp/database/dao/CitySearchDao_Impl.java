/*
 * Stores city weather records in the SQLite table City through Room and reads them back. The
 * constructor builds two statement adapters: one writes every field of a CityList as an INSERT OR
 * REPLACE, and the other deletes a row by id. saveCity and deleteCity each wrap a single adapter
 * call in a transaction, while getCities reads all rows newest first and rebuilds each CityList
 * column by column. The list fields pass through one shared Converters instance, turned into
 * strings on write and parsed back on read, so both directions depend on that string format
 * matching.
 */
package com.telrira.weatherapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrira.weatherapp.database.entitie.CityList;
import com.telrira.weatherapp.database.entitie.Converters;
import com.telrira.weatherapp.network.model.CityForSixHour;
import com.telrira.weatherapp.network.model.CityOneHour;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CitySearchDao_Impl implements CitySearchDao {
  // Database that runs every statement and transaction here; it is passed in and never closed by
  // this class.
  private final RoomDatabase __db;

  // Holds the insert SQL and how to bind one CityList into it; every saveCity call uses it.
  private final EntityInsertionAdapter<CityList> __insertionAdapterOfCityList;

  // Holds the delete-by-id SQL; every deleteCity call uses it.
  private final EntityDeletionOrUpdateAdapter<CityList> __deletionAdapterOfCityList;

  // One Converters instance serves both bind and getCities, so the string written for model and
  // weekModel must be one that stringToHourList and stringToWeekList can read back.
  private final Converters __converters = new Converters();

  public CitySearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCityList = new EntityInsertionAdapter<CityList>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL instead of 0, so a record still carrying the
        // default id does not land on key 0, and OR REPLACE overwrites any existing row it
        // conflicts with rather than failing.
        return "INSERT OR REPLACE INTO `City`(`id`,`model`,`weekModel`,`dayCell`,`nightCell`,`current`,`locationImage`,`timeStamp`,`cCell`,`windSpeed`,`precipitation`,`humidity`,`visibile`,`sunRise`,`sunSet`,`cName`,`cCountryName`,`position`,`imageName`,`weatherName`,`checkedItem`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityList value) {
        // Bind positions follow the column list in the query: 21 placeholders, each bound once in
        // this order, so adding a column means changing both places.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The converter result may be null, and in that case the column is stored as NULL.
        _tmp = __converters.hourListToString(value.getModel());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.weekListToString(value.getWeekModel());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Nullable Integer fields are bound as NULL rather than 0, so getCities can tell an absent
        // value apart from a real 0.
        if (value.getDayCell() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDayCell());
        }
        if (value.getNightCell() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNightCell());
        }
        final int _tmp_2;
        // SQLite has no boolean type, so true is stored as 1 and false as 0, and getCities maps
        // any nonzero value back to true.
        _tmp_2 = value.getCurrent() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        if (value.getLocationImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLocationImage());
        }
        // timeStamp and position are primitives and are always bound; timeStamp is the key that
        // getCities sorts on.
        stmt.bindLong(8, value.getTimeStamp());
        if (value.getCCell() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCCell());
        }
        if (value.getWindSpeed() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWindSpeed());
        }
        if (value.getPrecipitation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPrecipitation());
        }
        if (value.getHumidity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHumidity());
        }
        if (value.getVisibile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVisibile());
        }
        if (value.getSunRise() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSunRise());
        }
        if (value.getSunSet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSunSet());
        }
        if (value.getCName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCName());
        }
        if (value.getCCountryName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCCountryName());
        }
        stmt.bindLong(18, value.getPosition());
        if (value.getImageName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getImageName());
        }
        if (value.getWeatherName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getWeatherName());
        }
        final int _tmp_3;
        _tmp_3 = value.getCheckedItem() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
      }
    };
    this.__deletionAdapterOfCityList = new EntityDeletionOrUpdateAdapter<CityList>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes. If no row has that id, nothing is deleted and no
        // error is raised.
        return "DELETE FROM `City` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CityList value) {
        // The rest of the passed CityList is ignored; only its id is used.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void saveCity(final CityList city) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCityList.insert(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCity(final CityList city) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is dropped here, so callers
      // cannot tell whether a row matched.
      __deletionAdapterOfCityList.handle(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CityList> getCities() {
    // Newest timeStamp first. Rows with equal timestamps come back in no fixed order.
    final String _sql = "SELECT * FROM City ORDER BY timeStamp DESC";
    // Zero arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop. A column missing from the
      // table throws IllegalArgumentException here, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfWeekModel = _cursor.getColumnIndexOrThrow("weekModel");
      final int _cursorIndexOfDayCell = _cursor.getColumnIndexOrThrow("dayCell");
      final int _cursorIndexOfNightCell = _cursor.getColumnIndexOrThrow("nightCell");
      final int _cursorIndexOfCurrent = _cursor.getColumnIndexOrThrow("current");
      final int _cursorIndexOfLocationImage = _cursor.getColumnIndexOrThrow("locationImage");
      final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
      final int _cursorIndexOfCCell = _cursor.getColumnIndexOrThrow("cCell");
      final int _cursorIndexOfWindSpeed = _cursor.getColumnIndexOrThrow("windSpeed");
      final int _cursorIndexOfPrecipitation = _cursor.getColumnIndexOrThrow("precipitation");
      final int _cursorIndexOfHumidity = _cursor.getColumnIndexOrThrow("humidity");
      final int _cursorIndexOfVisibile = _cursor.getColumnIndexOrThrow("visibile");
      final int _cursorIndexOfSunRise = _cursor.getColumnIndexOrThrow("sunRise");
      final int _cursorIndexOfSunSet = _cursor.getColumnIndexOrThrow("sunSet");
      final int _cursorIndexOfCName = _cursor.getColumnIndexOrThrow("cName");
      final int _cursorIndexOfCCountryName = _cursor.getColumnIndexOrThrow("cCountryName");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
      final int _cursorIndexOfWeatherName = _cursor.getColumnIndexOrThrow("weatherName");
      final int _cursorIndexOfCheckedItem = _cursor.getColumnIndexOrThrow("checkedItem");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<CityList> _result = new ArrayList<CityList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CityList _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final List<CityOneHour.HourData.HourForecast.HourTabular.HourListTime> _tmpModel;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfModel);
        // model is kept as text, so getString may return null for a NULL column, and that value
        // goes to the converter unchanged.
        _tmpModel = __converters.stringToHourList(_tmp);
        final List<CityForSixHour.CityData.ForecastDaily> _tmpWeekModel;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfWeekModel);
        _tmpWeekModel = __converters.stringToWeekList(_tmp_1);
        final Integer _tmpDayCell;
        // The isNull check is needed because getInt returns 0 for NULL, which would turn a missing
        // dayCell into 0.
        if (_cursor.isNull(_cursorIndexOfDayCell)) {
          _tmpDayCell = null;
        } else {
          _tmpDayCell = _cursor.getInt(_cursorIndexOfDayCell);
        }
        final Integer _tmpNightCell;
        if (_cursor.isNull(_cursorIndexOfNightCell)) {
          _tmpNightCell = null;
        } else {
          _tmpNightCell = _cursor.getInt(_cursorIndexOfNightCell);
        }
        final boolean _tmpCurrent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCurrent);
        // Reverses the 1/0 encoding from bind, so a stored 1 gives true and 0 gives false.
        _tmpCurrent = _tmp_2 != 0;
        final Integer _tmpLocationImage;
        if (_cursor.isNull(_cursorIndexOfLocationImage)) {
          _tmpLocationImage = null;
        } else {
          _tmpLocationImage = _cursor.getInt(_cursorIndexOfLocationImage);
        }
        final long _tmpTimeStamp;
        // This read has no null check, so a NULL timeStamp would come back as 0.
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final String _tmpCCell;
        _tmpCCell = _cursor.getString(_cursorIndexOfCCell);
        final String _tmpWindSpeed;
        _tmpWindSpeed = _cursor.getString(_cursorIndexOfWindSpeed);
        final String _tmpPrecipitation;
        _tmpPrecipitation = _cursor.getString(_cursorIndexOfPrecipitation);
        final String _tmpHumidity;
        _tmpHumidity = _cursor.getString(_cursorIndexOfHumidity);
        final String _tmpVisibile;
        _tmpVisibile = _cursor.getString(_cursorIndexOfVisibile);
        final String _tmpSunRise;
        _tmpSunRise = _cursor.getString(_cursorIndexOfSunRise);
        final String _tmpSunSet;
        _tmpSunSet = _cursor.getString(_cursorIndexOfSunSet);
        final String _tmpCName;
        _tmpCName = _cursor.getString(_cursorIndexOfCName);
        final String _tmpCCountryName;
        _tmpCCountryName = _cursor.getString(_cursorIndexOfCCountryName);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        final String _tmpWeatherName;
        _tmpWeatherName = _cursor.getString(_cursorIndexOfWeatherName);
        final boolean _tmpCheckedItem;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCheckedItem);
        _tmpCheckedItem = _tmp_3 != 0;
        // Arguments go in the same order as the column list, and the order has to match the
        // CityList constructor.
        _item = new CityList(_tmpId,_tmpModel,_tmpWeekModel,_tmpDayCell,_tmpNightCell,_tmpCurrent,_tmpLocationImage,_tmpTimeStamp,_tmpCCell,_tmpWindSpeed,_tmpPrecipitation,_tmpHumidity,_tmpVisibile,_tmpSunRise,_tmpSunSet,_tmpCName,_tmpCCountryName,_tmpPosition,_tmpImageName,_tmpWeatherName,_tmpCheckedItem);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, even when a converter throws
      // partway through. release returns the RoomSQLiteQuery to Room's shared pool, so _statement
      // must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }
}
