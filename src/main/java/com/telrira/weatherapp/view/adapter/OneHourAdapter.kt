/*
 * Binds hourly forecast entries to rows that show a temperature, a time and a weather icon.
 * addCityOneHour swaps the whole list and redraws it. onCreateViewHolder sets the icon URL prefix
 * and the unit preference that each holder's setData then reads, so a row can only be bound after
 * a view holder has been created. The unit flag decides whether a row shows the Celsius value or
 * its Fahrenheit conversion.
 */
package com.telrira.weatherapp.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.telrira.weatherapp.R
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.network.model.CityOneHour.HourData.HourForecast.HourTabular.HourListTime
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.format.OneHourFormat
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.one_hour_layout.view.*

class OneHourAdapter(private val context: Context) : RecyclerView.Adapter<OneHourAdapter.CityOneHourHolder>() {
    // The list is public and mutable, and addCityOneHour replaces its contents rather than the
    // list object.
    var listOneHour = ArrayList<HourListTime>()
    // This stays empty until onCreateViewHolder fills it. Each icon URL is this prefix, then the
    // symbol number, then the fixed suffix below.
    private var firstSmallUrl: String = ""
    private var settingPref: SettingsPreference? = null
    private val secondUrl = ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityOneHourHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.one_hour_layout, parent, false)
        // Both fields are reassigned for every new holder rather than once per adapter.
        firstSmallUrl = DeviceScreenResolution.getSmallResolution(context)
        settingPref = SettingsPreference(context)
        return CityOneHourHolder(view)
    }

    override fun getItemCount(): Int {
        return listOneHour.size
    }

    override fun onBindViewHolder(holder: CityOneHourHolder, position: Int) {
        holder.setData(listOneHour[position])
        // Only the final row keeps margin_view's space (INVISIBLE), and every other row drops it
        // (GONE). With 5 hours, the row at index 4 gets the trailing gap.
        if (holder.adapterPosition == (listOneHour.size - 1))
            holder.itemView.findViewById<View>(R.id.margin_view).visibility = View.INVISIBLE
        else holder.itemView.findViewById<View>(R.id.margin_view).visibility = View.GONE
    }

    fun addCityOneHour(listHours: List<HourListTime>) {
        listOneHour.clear()
        listOneHour.addAll(listHours)
        notifyDataSetChanged()
    }


    inner class CityOneHourHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setData(cityOneHour: HourListTime) {

            val mediumText = ResourcesCompat.getFont(context, R.font.ubuntumedium)
            val regularText = ResourcesCompat.getFont(context, R.font.ubunturegular)
            // The conversion runs for every row even when Celsius is shown, and a null hourValue
            // throws here.
            val farenheitTmp = WeatherTmpFormat.celsiusToFarenheit(cityOneHour.hourtemperature.hourAttributes.hourValue!!)
            if (settingPref!!.cChecked) {
                itemView.one_hour_cell.text = cityOneHour.hourtemperature.hourAttributes.hourValue
                itemView.c.visibility = View.VISIBLE
                itemView.f.visibility = View.INVISIBLE
            } else {
                itemView.one_hour_cell.text = farenheitTmp
                itemView.f.visibility = View.VISIBLE
                itemView.c.visibility = View.INVISIBLE
            }

            itemView.one_hour_cell.typeface = mediumText
            itemView.c.typeface = mediumText
            itemView.one_hour_time.typeface = regularText
            itemView.one_hour_time.text = OneHourFormat.timeAndCell(cityOneHour, context)
            // The icon URL is built from the prefix that onCreateViewHolder set, so that method
            // must have run before this line.
            Picasso.with(context).load(firstSmallUrl + cityOneHour.weaterSymbol.symbolAttr.imageNumber + secondUrl).into(itemView.one_hour_image)
        }

    }
}
