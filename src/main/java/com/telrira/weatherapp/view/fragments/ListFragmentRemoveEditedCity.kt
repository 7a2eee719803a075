/*
 * Deletes a city from the database, then mirrors the removal in the list adapter on the main
 * thread.
 */
package com.telrira.weatherapp.view.fragments

import com.telrira.weatherapp.animation.EditBtnAnimation
import com.telrira.weatherapp.database.entitie.CityList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ListFragment.removeEditedCity(cityList: CityList, adapterPosition: Int) {
    dao?.deleteCity(cityList)
    withContext(Dispatchers.Main) {
        // Removing before notifyItemRemoved keeps the adapter count in step; an out-of-range
        // position throws.
        addViewAdapter?.listCityName?.removeAt(adapterPosition)
        addViewAdapter?.notifyItemRemoved(adapterPosition)
        editTrashListener?.editTrashed()
        // With one city left, the edit button hides over 500 ms and saved cities reload.
        if (addViewAdapter?.listCityName?.size == 1){
            EditBtnAnimation.hideAnimationForOneItem(requireView(), 500L)
            getSavedCities()
        }
    }
}
