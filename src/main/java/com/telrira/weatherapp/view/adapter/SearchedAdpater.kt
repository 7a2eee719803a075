/*
 * Lists city search results and turns a tapped result into a CityList entity for the registered
 * listener. addSeacredCities replaces the data and redraws it, and onBindViewHolder hands each
 * UnitModel to the holder. setData copies the model's fields into a fresh CityList and wires the
 * row click to pass that object with the tag "saved". The listener can be set directly or through
 * setSearchedListener, and without one, taps do nothing.
 */
package com.telrira.weatherapp.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.network.model.UnitModel
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.view.allinterfaces.ISearchedCity
import kotlinx.android.synthetic.main.one_searched_city.view.*

class SearchedAdpater(private val context: Context) : RecyclerView.Adapter<SearchedAdpater.SearhHolder>() {
    private var unitModelList = ArrayList<UnitModel>()
    var listener: ISearchedCity? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearhHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.one_searched_city, parent, false)
        return SearhHolder(view)
    }

    override fun getItemCount(): Int {
        return unitModelList.size
    }

    fun addSeacredCities(unitModel: ArrayList<UnitModel>) {
        unitModelList.clear()
        unitModelList.addAll(unitModel)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearhHolder, position: Int) {
        holder.setData(unitModelList[position])


    }

    inner class SearhHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setData(unitModel: UnitModel) {
            // A new CityList is built on every bind, and a UnitModel with a null id throws here.
            val list = CityList(unitModel.id!!)
            list.cName = unitModel.aciName
            list.cCountryName = unitModel.countryName
            list.current = false // this means that this item is not current
            list.sunRise = unitModel.sunRise
            list.sunSet = unitModel.sunSet
            list.windSpeed = unitModel.windSpeed
            list.precipitation = unitModel.precipitation
            list.cCell = unitModel.temp
            list.model = unitModel.hourModel
            list.weekModel = unitModel.weekModel
            list.weatherName = unitModel.weatherName
            list.humidity = unitModel.humidity
            list.visibile = unitModel.visibility
            list.imageName = unitModel.imageName
            list.checkedItem = unitModel.checkeditem
            // Only "en" and "ka" set a font. For any other language, the description keeps
            // whatever typeface the recycled view already had.
            when (LanguageUtils.getLanguage(context)) {
                "en" -> {
                    val generalText = ResourcesCompat.getFont(context, R.font.ubunturegular)
                    itemView.searched_cities_description.typeface = generalText
                }
                "ka" -> {
                    val generalText = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)
                    itemView.searched_cities_description.typeface = generalText
                }
            }

            itemView.searched_cities_description.text = "${unitModel.aciName}, ${unitModel.countryName}, ${unitModel.adminName}"
            // The click captures the list built during this bind, so the listener receives the
            // city currently shown in the row. With no listener set, the ?. call skips the tap.
            itemView.searched_city_list.setOnClickListener {
                listener?.oneSearchedClicked(list, "saved")

            }
        }
    }

    // This has the same effect as assigning the public listener property.
    fun setSearchedListener(listener: ISearchedCity) {
        this.listener = listener
    }
}
