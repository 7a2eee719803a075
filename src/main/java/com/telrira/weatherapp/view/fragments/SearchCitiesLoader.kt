/*
 * Loads the stored cities and, on the main thread, picks which city's blurred weather image
 * becomes the search screen's background. Two branches follow from fragment.pref?.denied: when it
 * equals 1 the list is used in stored order and the keyboard is opened afterwards; otherwise the
 * list is walked sorted by position. Every match writes into the same search_layout_bg_image view
 * and switches search_layout to the gradient drawable, so any later match in the loop is applied
 * after an earlier one.
 */
package com.telrira.weatherapp.view.fragments

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.keyboard.KeyBoard
import com.telrira.weatherapp.utils.blur.BlurImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchCitiesLoader constructor(private val fragment:SearchFragment,private val view: View?){
    suspend fun load(){
        // The DAO query runs on whatever dispatcher calls load, before the switch to Main; only
        // view and context work happens inside withContext.
        var listCityNames = fragment.dao?.getCities() as ArrayList<CityList>
        withContext(Dispatchers.Main){
            // Blur the search background with the image of the city that should be shown
            if (fragment.pref?.denied == 1){
                // The plain list background is set first; it stays only if no city below matches,
                // because each match replaces it with the gradient.
                view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background = fragment.context?.getDrawable(R.drawable.bg_list_layout)
                fragment.blur(view!!)
                listCityNames?.forEach {
                    // The first stored city matches only when it is neither current nor checked; a
                    // checked city anywhere in the list can still override it later in the loop.
                    if(!it.current && !it.checkedItem && it == listCityNames[0]){
                        BlurImage.blurImage(context = fragment.context!!, condition = it.weatherName!!, imageName = it.imageName!!, image = view!!.findViewById<AppCompatImageView>(R.id.search_layout_bg_image))
                        view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background = fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                    }
                    if(it.checkedItem){
                        BlurImage.blurImage(context = fragment.context!!, condition = it.weatherName!!, imageName = it.imageName!!, image = view!!.findViewById<AppCompatImageView>(R.id.search_layout_bg_image))
                        view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background = fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                    }
                }
                // This runs after the loop on every pass through this branch, whether or not any
                // city matched.
                KeyBoard.showKeyboard(fragment.context!!,view)
            }else{
                (listCityNames?.sortedBy { it.position })?.forEach {
                    // Only a checked city whose id equals fragment.pref!!.value qualifies, so a
                    // checked flag alone is not enough here.
                    if(it.checkedItem && fragment.pref!!.value == it.id){
                        BlurImage.blurImage(context = fragment.context!!,condition = it.weatherName!!,imageName = it.imageName!!,image = view!!.findViewById<AppCompatImageView>(R.id.search_layout_bg_image))
                        view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background = fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                    }
                    // With exactly one city it is always blurred, whatever its checked or current
                    // flags.
                    if(listCityNames != null && listCityNames.size == 1 ){
                        BlurImage.blurImage(context = fragment.context!!,condition = it.weatherName!!,imageName = it.imageName!!,image = view!!.findViewById<AppCompatImageView>(R.id.search_layout_bg_image))
                        view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background = fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                    }
                    // With two or more cities, an unchecked current city is blurred too; if a
                    // checked city matching the pref comes later by position, it is applied after
                    // this one.
                    if(!it.checkedItem && listCityNames!!.size > 1 && it.current){
                            BlurImage.blurImage(context = fragment.context!!,condition = it.weatherName!!,imageName = it.imageName!!,image = view!!.findViewById<AppCompatImageView>(R.id.search_layout_bg_image))
                            view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background = fragment.context?.getDrawable(R.drawable.detail_city_bg_gradient)
                    }
                }
            }
        }
    }
}
