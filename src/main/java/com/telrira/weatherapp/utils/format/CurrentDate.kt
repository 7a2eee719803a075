/*
 * Writes today's date, as day, short month name and four-digit year in the default locale, into
 * current_city_date. The given view must contain that id, or setting the text fails.
 */
package com.telrira.weatherapp.utils.format

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.telrira.weatherapp.R
import java.text.SimpleDateFormat
import java.util.Date

class CurrentDate {

    companion object {
        fun date(view: View){
            val sdf = SimpleDateFormat("dd MMM yyyy")
            val currentDate = sdf.format(Date())
            val textCurrentDate = view.findViewById<AppCompatTextView>(R.id.current_city_date)
            textCurrentDate.text = currentDate
        }
    }

}
