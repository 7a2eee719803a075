/*
 * Reacts to a search error string: only a server error while listCityName holds exactly one entry
 * does anything. It shows the progress bar and hides the keyboard at once, then after a one-second
 * delay it resets the search UI and notifies the fragment's error listener.
 */
package com.telrira.weatherapp.view.fragments

import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.helper.keyboard.KeyBoard
import com.telrira.weatherapp.network.model.UnitModel

class SearchErrorCallback constructor(private val fragment: SearchFragment,private val view: View,private val listCityName: List<*>) :Function1<String,Unit>{
    override fun invoke(errorMsg: String) {
        // The match against ApiConstants.SERVER_ERROR ignores case; any other message, or any list
        // size other than 1, leaves the UI untouched.
        if (errorMsg.toUpperCase().equals(ApiConstants.SERVER_ERROR.toUpperCase()) && listCityName.size == 1) {
            view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.VISIBLE
            KeyBoard.hideKeyboard(fragment.context!!,view)
            fragment.activity?.runOnUiThread {
                // Handler() is created inside runOnUiThread, so it binds to the main looper and
                // the delayed block runs on the UI thread.
                Handler().postDelayed({
                    fragment.errorHandlingListener?.serverError()
                    view.findViewById<RecyclerView>(R.id.searched_recycler).visibility = View.INVISIBLE
                    view.findViewById<EditText>(R.id.search_edit_text).text.clear()
                    view.findViewById<ProgressBar>(R.id.progress_search).visibility = View.INVISIBLE
                    view.findViewById<AppCompatImageView>(R.id.search_close).visibility = View.INVISIBLE
                    var list = ArrayList<UnitModel>()
                    // listCityId is cleared before the adapter receives the empty list, so the
                    // adapter and the stored ids are both emptied.
                    fragment.listCityId.clear()
                    fragment.searchedAdapter?.addSeacredCities(list)
                }, 1000)
            }
        }
    }

}
