/*
 * RecyclerView adapter that lists saved cities with their temperature, weather icon and country,
 * and lets the user select a city, tap its trash icon or reorder rows by dragging. addView fills
 * listCityName and moves the current-location city to the front. onCreateViewHolder sets up the
 * shared database, DAO and preference fields that binding then reads. onBindViewHolder highlights
 * the row whose id matches the saved selection and wires its click and drag handle. During a drag,
 * swapItems reorders the list and collects moved rows; finishedDrag writes them on the IO
 * dispatcher and then passes the new order to IPositionToViewPager on Main.
 */
package com.telrira.weatherapp.view.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.device.DeviceScreenResolution
import com.telrira.weatherapp.helper.device.DeviceWidthPixels
import com.telrira.weatherapp.helper.swipe.list.OnStartDragListener
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.format.WeatherTmpFormat
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.view.fragments.ListFragment
import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchAddViewAdapter(private val recyclerView: View, private val context: Context) :
    RecyclerView.Adapter<SearchAddViewAdapter.CityHolder>() {
    /**
     * Set in onCreateViewHolder. setData dereferences it with !!, so it relies on RecyclerView
     * creating a holder before binding any row.
     */
    private var setPref: SettingsPreference? = null
    var listener: IListItemClicked? = null
    var editListener: IEditBtns? = null
    private var onStartDragListener: OnStartDragListener? = null
    var changedPositionListener: IPositionToViewPager? = null
    /**
     * Rows whose position changed during the current drag. swapItems fills it and finishedDrag
     * drains it.
     */
    private var changedPositionList = ArrayList<CityList>()

    /**
     * Every new holder re-creates db, dao, pref, setPref and the icon URL prefix. These are
     * adapter-wide fields that all holders share, so the latest values win.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_item_layout, parent, false)
        db = CitySearchDatabase.getDb(parent.context)
        dao = db?.getDao()

        pref = SharedPreference(context)
        FIRST_SMALL_URL = DeviceScreenResolution.getSmallResolution(context)
        setPref = SettingsPreference(context)
        return CityHolder(view)
    }

    override fun getItemCount(): Int {
        return listCityName.size
    }

    var listCityName: ArrayList<CityList> = ArrayList()
    /**
     * The caller's list is copied into listCityName. For input [A, B(current), C], B is removed
     * and reinserted at 0, giving [B, A, C]. If several entries are current, later passes find the
     * one already at index 0, so only the first current city moves.
     */
    fun addView(cityName: List<CityList>) {
        listCityName.clear()
        listCityName.addAll(cityName)
        // the current-location city is always shown first
        for (s in cityName) {
            if (s.current) {
                for (c in listCityName) {
                    if (c.current) {
                        listCityName.remove(c)
                        listCityName.add(0, c)
                        break
                    }
                }
            }
        }
        // The whole list is refreshed because the order may differ from the previous list.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CityHolder, position: Int) {

        // This is the saved id of the selected city. A row is highlighted only when its id equals
        // it, so with no saved id every row gets the plain background.
        val id = pref?.value
        val cityName = listCityName[position]
        holder.setData(cityName)
        // A tap clears checkedItem on every row, saves this city's id and flags, and reports the
        // model at holder.adapterPosition, which is the row's position at tap time. It then
        // highlights only the tapped view; other rows get their backgrounds reset when they are
        // next bound.
        holder.itemView.findViewById<ConstraintLayout>(R.id.one_item_card_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                setPref?.noInternetSecondOpened(false);
                pref?.saveChangedPositionFromDragAndDrop(false);
                for (s in listCityName)
                {
                    s.checkedItem = false;
                }
                pref?.saveValue(cityName.id);
                pref?.saveCheckedItem(true);
                ListFragment.checkedItemCliCked = true
                cityName.checkedItem = true;
                if (listener != null) {
                    val model = listCityName[holder.adapterPosition]
                    listener!!.listItemClicked(view, model,holder.adapterPosition)
                }
                view.background =
                    context.getDrawable(R.drawable.cheked_search_city)
            }
        });
        if (id == null || id != cityName.id) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.one_item_card_view).background =
                context.getDrawable(R.drawable.item_20_radius)
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.one_item_card_view).background =
                context.getDrawable(R.drawable.cheked_search_city)
        }
        // The bound model is stored on the row view under R.id.MODEL.
        holder.itemView.setTag(R.id.MODEL, cityName);
                // Any touch on the drag handle starts a drag through onStartDragListener.
                // Returning true consumes the event so the handle does not pass it on.
                holder.itemView.findViewById<AppCompatImageView>(R.id.drag).setOnTouchListener { _, _ ->
            holder.itemView.isLongClickable = !ListFragment.swipeEnabled
            if (onStartDragListener != null) {
                onStartDragListener?.onStartDrag(holder)
            }
            true
        }
    }

    fun interface IListItemClicked {
        fun listItemClicked(checkedView: View?, cityName: CityList?, position: Int)
    }

    interface IEditBtns {
        fun editTrashCliked(msg: String?, cityList: CityList?, position: Int, adapterPosition: Int)
    }

    fun interface IPositionToViewPager {
        fun sendChangedPosition(
            citylist: List<CityList>
        )
    }

    // swapItems for drag and drop
    private var item: CityList? = null
    private var toItem: CityList? = null
    /**
     * Moves involving row 0 are ignored, which keeps the current-location row pinned at the top.
     * For [A, B, C, D] with 1→2: after removing B the list is [A, C, D]; adding C at 1 gives [A,
     * C, C, D]; remove drops the first C, giving [A, C, D]; adding B at 2 gives [A, C, B, D].
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        item = listCityName[fromPosition]
        toItem = listCityName[toPosition]

        if (fromPosition != 0 && toPosition != 0) {
            listCityName.remove(item!!)
            listCityName.add(fromPosition, toItem!!)
            listCityName.remove(toItem!!)
            listCityName.add(toPosition, item!!)
            notifyItemMoved(fromPosition, toPosition)
            // Each swapped pair gets new position values and is kept for finishedDrag to save, so
            // rows moved by earlier swaps of the same drag are saved too.
            item?.position = toPosition
            toItem?.position = fromPosition
            changedPositionList.addAll(listOf(item!!, toItem!!))
        }
    }

    /**
     * The preference flag is set first so other code can see that the order came from a drag.
     */
    fun finishedDrag() {
        if (pref != null)
        {
            pref!!.saveChangedPositionFromDragAndDrop(true);
        }
        // The rows moved since the last drag are taken here on Main, where swapItems adds them; a row
        // that took part in several swaps is saved once.
        val moved = changedPositionList.distinct()
        changedPositionList.clear()
        // The DAO writes run on the IO dispatcher. The item/toItem check passes once any swap has
        // happened since the adapter was created, because those fields are never reset. The
        // listener receives the whole reordered list on Main.
        CoroutineScope(Dispatchers.IO).launch {
            if (item != null && toItem != null) {
                if (dao != null) {
                    moved.forEach { dao!!.saveCity(it) }
                }
                withContext(Dispatchers.Main) {
                    if (changedPositionListener != null)
                    {
                        changedPositionListener!!.sendChangedPosition(listCityName)
                    }
                    Log.e("TAG", "10")
                }
            }
        }
    }

    /**
     * The listener fields can also be assigned directly, except onStartDragListener, which is
     * private and settable only here.
     */
    fun setDrag(onStartDragListener: OnStartDragListener) {
        this.onStartDragListener = onStartDragListener
    }

    fun setListItemClicked(listener: IListItemClicked) {
        this.listener = listener
    }

    fun setEditBtnCLicked(editListener: IEditBtns) {
        this.editListener = editListener
    }

    fun setChangedPosition(changedPositionListener: IPositionToViewPager) {
        this.changedPositionListener = changedPositionListener
    }

    private var dao: CitySearchDao? = null
    private var db: CitySearchDatabase? = null
    /**
     * Assigned in onCreateViewHolder and read by the click handler, onBindViewHolder and
     * finishedDrag through safe calls.
     */
    var pref: SharedPreference? = null
    /**
     * This default is replaced in onCreateViewHolder by a prefix chosen for the screen resolution.
     * setData builds each icon URL as this prefix, then imageName, then SECOND_URL.
     */
    private var FIRST_SMALL_URL =
        "https://weather.example/files/icons/android-png/small/xxxhdpi/"
    private val SECOND_URL = ".png?fbclid=IwAR0Z_QkL1BqGOC-8qNDipZCEeDEnHL2SgMNPeNNoPgSG1mI_7kKUa9O-hBs"

    /**
     * Inner class, so it can read the adapter's context, list, preferences and listeners directly.
     */
    inner class CityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills one row from a CityList. This runs on every bind, including for recycled views, so
         * each visible state is set again here.
         */
        fun setData(cityName: CityList) {
            val cellTxt = itemView.findViewById<AppCompatTextView>(R.id.one_item_cell_text)
            val cityNameCurTxt =
                itemView.findViewById<AppCompatTextView>(R.id.one_item_current_cityname)
            DeviceWidthPixels.screenWidthForListItems(context, cellTxt)
            val currentCountry =
                itemView.findViewById<AppCompatTextView>(R.id.one_item_current_country)
            // The location icon appears only when this city is in row 0 and flagged as current; a
            // recycled row that showed it hides it again.
            when (cityName == listCityName[0] && cityName.current) {
                true -> itemView.findViewById<AppCompatImageView>(R.id.location).visibility =
                    View.VISIBLE
                else -> itemView.findViewById<AppCompatImageView>(R.id.location).visibility =
                    View.GONE
            }
            // Only "en" and "ka" change fonts; any other language keeps the fonts from the layout.
            when (LanguageUtils.getLanguage(context)) {
                "en" -> {
                    cityNameCurTxt.typeface = ResourcesCompat.getFont(context, R.font.ubuntu_bold)
                    cellTxt.typeface = ResourcesCompat.getFont(context, R.font.ubuntu_bold)
                }
                "ka" -> {
                    cityNameCurTxt.typeface =
                        ResourcesCompat.getFont(context, R.font.helvetica_neuegeocaps_75bold)
                    currentCountry.typeface =
                        ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_45light)
                    cellTxt.typeface = ResourcesCompat.getFont(context, R.font.ubuntu_bold)
                }
            }
            // cCell must be non-null or this throws. When cChecked is set, the stored Celsius text
            // is shown; otherwise the Fahrenheit conversion is shown, though it is computed in
            // both cases.
            val celsiusTmpToShow = cityName.cCell!!
            val toFarenheit = WeatherTmpFormat.celsiusToFarenheit(celsiusTmpToShow)
            if (setPref!!.cChecked) {
                cellTxt.text = cityName.cCell
            } else {
                cellTxt.text = toFarenheit
            }
            cityNameCurTxt.text = cityName.cName
            currentCountry.text = cityName.cCountryName
            // Picasso loads the icon asynchronously into the row's image view, and only when the
            // city has an imageName.
            if (cityName.imageName != null) {
                val url = FIRST_SMALL_URL + cityName.imageName + SECOND_URL
                Picasso
                    .with(context)
                    .load(url)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.one_item_image))
            }
            // The listener receives both the city's stored position field and the holder's current
            // adapter position. These can differ, for example after a drag whose order has not yet
            // been reloaded.
            itemView.findViewById<AppCompatImageView>(R.id.trash_edit).setOnClickListener(View.OnClickListener {
                editListener?.editTrashCliked(
                    "CLiked",
                    cityName,
                    cityName.position,
                    adapterPosition
                )
            })
            // setOnClickListener makes the icon clickable; it takes taps only in edit mode, where
            // rows other than the current one show it.
            itemView.findViewById<AppCompatImageView>(R.id.trash_edit).isClickable =
                !ListFragment.swipeEnabled && !cityName.current
        }

    }
}
