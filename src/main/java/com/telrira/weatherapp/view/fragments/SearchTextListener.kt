/*
 * Reacts to each change of the search text by updating the search bar icons and, for queries
 * longer than two characters, asking the view model for matching cities. The close icon shows only
 * while the edit text holds text. When the field is empty, the current-location icon appears if
 * the denied flag is 1, unless settings were once opened. Longer queries observe the progress and
 * city results. Their callback handles the no-internet and no-result messages by hiding the
 * keyboard and posting a poster to the UI thread. Shorter queries clear the shown list.
 */
package com.telrira.weatherapp.view.fragments

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.telrira.weatherapp.R
import com.telrira.weatherapp.constants.ApiConstants
import com.telrira.weatherapp.helper.keyboard.KeyBoard
import com.telrira.weatherapp.network.model.UnitModel

internal class SearchTextListener(
    private val searchFragment: SearchFragment,
    private val rootView: View
) : (String) -> Unit {
    internal val fragment get() = searchFragment
    internal val view get() = rootView

    override fun invoke(str: String) {
        println("------------ morcha ======> $str")

        // Visibility follows the edit text rather than str, so the icons match what the field
        // shows.
        if (rootView.findViewById<EditText>(R.id.search_edit_text).text.isEmpty()) {
            rootView.findViewById<AppCompatImageView>(R.id.search_close).visibility =
                View.INVISIBLE

            // The current-location icon replaces the close icon as the clickable one only when
            // denied equals 1.
            if (searchFragment.pref != null && searchFragment.pref!!.denied == 1) {
                rootView.findViewById<AppCompatImageView>(R.id.search_current_location_image).visibility =
                    View.VISIBLE
                rootView.findViewById<AppCompatImageView>(R.id.search_close).isClickable =
                    false
                rootView.findViewById<AppCompatImageView>(R.id.search_current_location_image).isClickable =
                    true
                //if user has once opened settings, hide the current location icon
                if (searchFragment.pref!!.getOnceOpenSettings()) {
                    rootView.findViewById<AppCompatImageView>(R.id.search_current_location_image).visibility =
                        View.INVISIBLE
                    rootView.findViewById<AppCompatImageView>(R.id.search_current_location_image).isClickable =
                        false
                }
            }
        } else {
            rootView.findViewById<AppCompatImageView>(R.id.search_close).visibility =
                View.VISIBLE
        }
        // Only queries of three or more characters go to the view model, e.g. "Rom" searches and
        // "Ro" clears.
        if (str.length > 2) {
            searchFragment.viewModel?.showProgressDialogLiveData?.observe(searchFragment,
                SearchProgressObserver(rootView)
            )
            // Messages are compared case-insensitively, so a differently cased NO_INTERNET or
            // NO_RESULT still matches, and other messages change nothing here.
            searchFragment.viewModel?.sendCityName(str) { msg ->
                if (msg.toUpperCase() == ApiConstants.NO_INTERNET.toUpperCase()) {
                    //there is no internet
                    rootView.findViewById<ProgressBar>(R.id.progress_search).visibility =
                        View.VISIBLE
                    rootView.findViewById<View>(R.id.no_result_layout_id).visibility =
                        View.INVISIBLE
                    if (searchFragment.setPref != null)
                        searchFragment.setPref!!.noInternetSecondOpened(false)
                    // The view's own context, as the fragment may have left the screen before
                    // this answer came.
                    KeyBoard.hideKeyboard(rootView.context, rootView)
                    if (searchFragment.pref != null)
                        searchFragment.pref!!.userSearchedNoInternet(true)
                    // If the fragment is no longer attached, activity is null and nothing is
                    // posted.
                    searchFragment.activity?.runOnUiThread(SearchFragment.NoInternetPoster(this))
                } else if (msg.toUpperCase() == ApiConstants.NO_RESULT.toUpperCase()) {
                    //there are no results
                    rootView.findViewById<ProgressBar>(R.id.progress_search).visibility =
                        View.VISIBLE
                    rootView.findViewById<View>(R.id.no_result_layout_id).visibility =
                        View.INVISIBLE
                    KeyBoard.hideKeyboard(searchFragment.context!!, rootView)
                    searchFragment.activity?.runOnUiThread(
                        SearchFragment.NoResultPoster(this))
                }
            }?.observe(searchFragment, SearchFragment.CityListObserver(this))
        } else if (str.isEmpty() || str.length <= 2) {
            val filtered = arrayListOf<UnitModel>()
            rootView.findViewById<ProgressBar>(R.id.progress_search).visibility = View.GONE
            searchFragment.unitModellist = filtered
            // The same empty list goes to both the fragment and the adapter, so earlier results
            // disappear.
            searchFragment.searchedAdapter?.addSeacredCities(filtered)
        }
    }
}
