/*
 * Binds a list of daily forecasts into week-row views in a RecyclerView. Each row shows high and
 * low temperatures in Celsius or Fahrenheit, day and night weather icons loaded by Picasso, and a
 * weekday label. addWeekDays replaces the whole list and redraws it. onCreateViewHolder fills the
 * shared URL prefix and the settings object that every later bind reads. setData then sets
 * temperatures and fonts and calls calendarWeekDay, which picks the label and calls
 * setIconsWeekDays to load the icons.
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
import com.telrira.weatherapp.helper.device.DeviceWidthPixels
import com.telrira.weatherapp.network.model.CityForSixHour.CityData.ForecastDaily
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.squareup.picasso.Picasso
import java.util.Locale
import kotlinx.android.synthetic.main.one_week_day_layout.view.*
import org.threeten.bp.LocalDate
import org.threeten.bp.format.TextStyle

class WeekDayAdapter(private val context: Context) : RecyclerView
.Adapter<WeekDayAdapter.WeekHolder>() {
    // Holds the rows shown. It is replaced in full by addWeekDays and never edited item by item.
    private val weekdDayList: ArrayList<ForecastDaily> = arrayListOf()
    // Read once when the adapter is built, so a later language change shows only in a new adapter.
    private var language = LanguageUtils.getLanguage(context)
    // Stays null until the first onCreateViewHolder. setData dereferences it with !!, which works
    // because RecyclerView always creates a holder before binding one.
    private var settingsPref: SettingsPreference? = null
    // Icon URL prefix for the device's screen resolution. It is empty until onCreateViewHolder
    // fills it, and each icon URL is this prefix, the image name, then secondUrl.
    private var firstSmallUrl = ""
    private val secondUrl = ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekDayAdapter.WeekHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.one_week_day_layout, parent, false)
        // Both values are re-read on every holder creation, so the latest resolution and settings
        // apply to holders created afterwards.
        firstSmallUrl = DeviceScreenResolution.getSmallResolution(context)
        settingsPref = SettingsPreference(context)
        return WeekHolder(view)
    }

    override fun getItemCount(): Int = weekdDayList.size

    // Clears before adding, so passing an empty list empties the view. notifyDataSetChanged
    // redraws every row because no per-item change is tracked.
    fun addWeekDays(weekDay: List<ForecastDaily>) {
        this.weekdDayList.clear()
        this.weekdDayList.addAll(weekDay)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WeekHolder, position: Int) {
        val weekCity = weekdDayList[position]
        holder.setData(weekCity)
    }

    inner class WeekHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Runs for every bind, including recycled rows, so every view it touches is set again
         * explicitly. Otherwise a row would keep values from the day it showed before.
         */
        fun setData(weekCity: ForecastDaily) {
            DeviceWidthPixels.screenWidthForWeekNight(context, itemView.week_night_alignment)

            DeviceWidthPixels.screenWidthForWeekDayAdapter(context, itemView.test_to)
            DeviceWidthPixels.sreenWidthPercentage(context, itemView.week_day_icon)
        itemView.test_week_day.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

            // Both conversions run on every bind, but their results are used only in the
            // Fahrenheit branch below.
            val highTmp = WeatherTmpFormat.celsiusToFarenheit(weekCity.weekTemperature.high.toString())
            val lowTmp = WeatherTmpFormat.celsiusToFarenheit(weekCity.weekTemperature.low.toString())
            // The Celsius branch shows the raw high and low values. The Fahrenheit branch shows
            // the converted strings. In each branch one unit label pair is made visible and the
            // other INVISIBLE, which keeps its layout space.
            if (settingsPref!!.cChecked) {
                itemView.week_day_cell.text = weekCity.weekTemperature.high.toString()
                itemView.week_night_cell.text = weekCity.weekTemperature.low.toString()
                itemView.day_c.visibility = View.VISIBLE
                itemView.night_c.visibility = View.VISIBLE
                itemView.day_f.visibility = View.INVISIBLE
                itemView.night_f.visibility = View.INVISIBLE

            } else {
                itemView.week_day_cell.text = highTmp
                itemView.week_night_cell.text = lowTmp
                itemView.day_c.visibility = View.INVISIBLE
                itemView.night_c.visibility = View.INVISIBLE
                itemView.day_f.visibility = View.VISIBLE
                itemView.night_f.visibility = View.VISIBLE
            }
            // A row that showed a night-only day had these hidden; shown again for this day.
            itemView.week_day_image.visibility = View.VISIBLE
            itemView.week_oval.visibility = View.VISIBLE
            // The same typeface instance is applied to both temperature cells and to both Celsius
            // labels.
            val tfontWeekNight = ResourcesCompat.getFont(context, R.font.ubuntumedium)

            itemView.week_day_cell.typeface = tfontWeekNight
            itemView.week_night_cell.typeface = tfontWeekNight
            itemView.day_c.typeface = tfontWeekNight
            itemView.night_c.typeface = tfontWeekNight

            // Runs last, because setIconsWeekDays may hide the day half of the row and blank its
            // temperature. That must override the visibility and text set above.
            calendarWeekDay(weekCity, itemView)
        }

        // Picks the day and night icons by the period codes of the forecast entries
        fun setIconsWeekDays(weekCity: ForecastDaily, itemView: View) {
            // With an empty originalData the loop never runs, so no icon is loaded and no index is
            // read.
            val size = weekCity.originalData.size
            for (i in 0 until size) {
                // With two or more entries, the period codes of the first entries decide which
                // entry feeds which icon. If none of the four patterns matches, no icon is loaded.
                if (weekCity.originalData.size > 1) {
                    if (weekCity.originalData[0].periodAttribute.period == "0"
                            && weekCity.originalData[1].periodAttribute.period == "1") {

                        // Pattern "0" then "1": entry 0 goes to the night icon and entry 1 to the
                        // day icon.
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[0].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_night_image)
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[1].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_day_image)

                    } else if (weekCity.originalData[0].periodAttribute.period == "3"
                            && weekCity.originalData.getOrNull(2)?.periodAttribute?.period == "1") {

                        // Pattern "3" at index 0 and "1" at index 2: entry 0 is night and entry 2
                        // is day. getOrNull(2) makes a two-entry list fail this test instead of
                        // throwing.
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[0].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_night_image)
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[2].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_day_image)

                    } else if (weekCity.originalData[0].periodAttribute.period == "1"
                            && weekCity.originalData.getOrNull(2)?.periodAttribute?.period == "3") {

                        // Pattern "1" at index 0 and "3" at index 2: entry 0 is day and entry 2 is
                        // night. This is the reverse of the case above.
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[0].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_day_image)
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[2].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_night_image)

                    } else if (weekCity.originalData[0].periodAttribute.period == "2"
                            && weekCity.originalData[1].periodAttribute.period == "3") {

                        // Pattern "2" then "3": entry 0 is day and entry 1 is night.
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[0].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_day_image)
                        Picasso.with(context)
                                .load(firstSmallUrl + weekCity.originalData[1].sylbol!!.sAttributes!!.sixImageName +
                                        secondUrl)
                                .into(itemView.week_night_image)

                    }
                } else if (weekCity.originalData[0].periodAttribute.period == "3") {
                    // A single entry with period "3" gives a night-only row. The night icon is
                    // loaded and the whole day half is hidden. setData shows the day icon and oval
                    // again on the next bind.
                    Picasso.with(context)
                            .load(firstSmallUrl + weekCity.originalData[0].sylbol!!.sAttributes!!.sixImageName +
                                    secondUrl)
                            .into(itemView.week_night_image)

                    // INVISIBLE rather than GONE, and a blank text rather than an empty one, keep
                    // the night column in the same place as in the other rows.
                    itemView.week_day_image.visibility = View.INVISIBLE
                    itemView.week_day_cell.text = " "
                    itemView.week_oval.visibility = View.INVISIBLE
                    itemView.day_c.visibility = View.INVISIBLE
                    itemView.day_f.visibility = View.INVISIBLE
                }
            }
        }

        fun calendarWeekDay(weekCity: ForecastDaily, itemView: View) {
            // The date comes from the system default time zone. Its short English name, for
            // example "Mon", is the form that weekDay is compared against.
            val date: LocalDate? = LocalDate.now()
            val day = date?.dayOfWeek
            val dayName = day?.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)

            // For "ka", each English abbreviation is replaced by a fixed label, and icons are
            // loaded only for these seven values. A weekDay matching none of them leaves the label
            // as the recycled row had it and loads no icons.
            if (language == "ka") {
                if (weekCity.weekDay.equals("Mon")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "ორშ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                } else if (weekCity.weekDay.equals("Tue")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "სამ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                } else if (weekCity.weekDay.equals("Wed")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "ოთხ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                } else if (weekCity.weekDay.equals("Thu")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "ხუთ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                } else if (weekCity.weekDay.equals("Fri")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "პარ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                } else if (weekCity.weekDay.equals("Sat")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "შაბ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                } else if (weekCity.weekDay.equals("Sun")) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "კვ"
                    itemView.week_day_id.typeface = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                }
                // Runs after the chain above, so today's row ends with the "today" label.
                // setIconsWeekDays then runs twice for that row. This comparison is
                // case-sensitive, unlike the other branch.
                if (weekCity.weekDay.equals(dayName)) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "დღეს"
                    itemView.week_day_id.typeface =
                            ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_55roman)

                }
            } else {
                // weekDay!! throws if the forecast has no weekday. The match ignores case, so
                // "mon" and "Mon" both count as today when today is Monday.
                if (weekCity.weekDay!!.equals(dayName, true)) {
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = "Today"
                    itemView.week_day_id.typeface =
                            ResourcesCompat.getFont(context, R.font.ubunturegular)
                } else {
                    // Any other day shows weekDay exactly as received, with no mapping or
                    // localization.
                    setIconsWeekDays(weekCity, itemView)
                    itemView.week_day_id.text = weekCity.weekDay

                    itemView.week_day_id.typeface =
                            ResourcesCompat.getFont(context, R.font.ubunturegular)
                }
            }
        }
    }
}
