/*
 * Shows the saved cities in a list that can be reordered by drag and swiped to delete, and passes
 * taps, reorders and deletions on to listeners that the host sets. Cities are read from the DAO on
 * IO coroutines, sorted with PositionComparator on Main and handed to SearchAddViewAdapter, which
 * calls back through the four interfaces this class implements. A tapped city is stored as the
 * only checked one and reported to the host after a short delay. Update broadcasts built in
 * onCreate are then sent for each widget size the preferences mark enabled. onCreate must run
 * before onViewCreated, since dao, pref and the intents are set there.
 */
package com.telrira.weatherapp.view.fragments

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrira.weatherapp.R
import com.telrira.weatherapp.animation.EditBtnAnimation
import com.telrira.weatherapp.animation.ListFragmentAnimation
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.swipe.list.MyButton
import com.telrira.weatherapp.helper.swipe.list.MyButtonCLickListener
import com.telrira.weatherapp.helper.swipe.list.MySwipeHelper
import com.telrira.weatherapp.helper.swipe.list.OnStartDragListener
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.view.activity.PositionComparator
import com.telrira.weatherapp.view.adapter.SearchAddViewAdapter
import com.telrira.weatherapp.view.allinterfaces.IEditTrashClicked
import com.telrira.weatherapp.view.allinterfaces.IMenuBtnVisibility
import com.telrira.weatherapp.view.allinterfaces.ISettings
import com.telrira.weatherapp.widget.WeatherWidget2x1
import com.telrira.weatherapp.widget.WeatherWidget2x2
import com.telrira.weatherapp.widget.WeatherWidget3x3
import com.telrira.weatherapp.widget.WeatherWidget4x1
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListFragment : Fragment(), SearchAddViewAdapter.IListItemClicked, SearchAddViewAdapter.IEditBtns,
    SearchAddViewAdapter.IPositionToViewPager, OnStartDragListener {

    companion object {
        /**
         * Set when a row of the list is tapped; the city pages read it.
         */
        var checkedItemCliCked = false
        /**
         * Rows can be swiped to delete only outside edit mode.
         */
        @JvmField
        var swipeEnabled = true

        /**
         * Called by EditButtonClickListener when edit mode opens; that nested class has no
         * fragment reference but can reach this companion function.
         */
        fun setSwipeEnabled(value: Boolean) {
            swipeEnabled = value
        }

        /**
         * Returns a new fragment on each call, so the host must call the setters below again on
         * each instance.
         */
        fun getInstance(): ListFragment {
            return ListFragment()
        }
    }

    /**
     * The host gets plus-button taps here, plus the chosen city with its position in the adapter.
     */
    interface IListFragmentClicked {
        fun plusBtnclicked()
        fun getCityList(cityList: CityList, position: Int)
    }

    /**
     * Gets the whole list in its new order after a drag in the adapter.
     */
    interface IChangePosition {
        fun changePosition(citylist: MutableList<CityList>)
    }

    var dao: CitySearchDao? = null
    var pref: SharedPreference? = null
    var addViewAdapter: SearchAddViewAdapter? = null
    /**
     * Cities in the order the DAO returns them; sorted holds the same cities ordered by
     * PositionComparator, which is what the adapter shows.
     */
    var listCityNames: ArrayList<CityList>? = null
    var sorted: List<CityList> = ArrayList()
    var _listener: IListFragmentClicked? = null
    var editTrashListener: IEditTrashClicked? = null
    var positionLisener: IChangePosition? = null
    var menuBtnListener: IMenuBtnVisibility? = null
    var settingsListener: ISettings? = null
    /**
     * Holds the latest reordered list from the adapter until ChangePositionRunnable forwards it.
     */
    var changedPositionCitylist: MutableList<CityList> = ArrayList()
    /**
     * Built once in onCreate, so each intent carries only the widget ids placed at that moment;
     * widgets added later are not in it.
     */
    var intent2x1: Intent? = null
    var intent2x2: Intent? = null
    var intent3x3: Intent? = null
    var intent4x1: Intent? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    fun setListener(listener: IListFragmentClicked) {
        _listener = listener
    }

    fun setPosition(positionLisener: IChangePosition) {
        this.positionLisener = positionLisener
    }

    fun setTrashListener(editTrashListener: IEditTrashClicked) {
        this.editTrashListener = editTrashListener
    }

    fun setMenuBtnVisibility(menuBtnVisibility: IMenuBtnVisibility) {
        menuBtnListener = menuBtnVisibility
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement ISettings, and the settings button
        // then does nothing.
        settingsListener = context as? ISettings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dao = CitySearchDatabase.getDb(requireContext()).getDao()
        pref = SharedPreference(requireContext())
        // one update per widget provider, for the widgets placed now, as SettingsFragment sends them
        intent2x1 = widgetUpdate(WeatherWidget2x1::class.java)
        intent2x2 = widgetUpdate(WeatherWidget2x2::class.java)
        intent3x3 = widgetUpdate(WeatherWidget3x3::class.java)
        intent4x1 = widgetUpdate(WeatherWidget4x1::class.java)
    }

    /**
     * Builds an explicit ACTION_APPWIDGET_UPDATE intent for one provider, with the ids from
     * getAppWidgetIds; the array is empty when no widget of that provider is placed.
     */
    private fun widgetUpdate(provider: Class<*>) = Intent(requireContext(), provider)
        .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
            AppWidgetManager.getInstance(requireContext()).getAppWidgetIds(ComponentName(requireContext(), provider)))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.list_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_add_view)
        // The adapter gets this fragment for all four callbacks before it is attached to the
        // recycler.
        addViewAdapter = SearchAddViewAdapter(recycler, requireContext())
        addViewAdapter!!.setListItemClicked(this)
        addViewAdapter!!.setEditBtnCLicked(this)
        addViewAdapter!!.setChangedPosition(this)
        addViewAdapter!!.setDrag(this)
        recycler.adapter = addViewAdapter
        // One trash button is added to the swipe helper. The ItemTouchHelper built from it also
        // runs the drags started in onStartDrag, so both gestures share one helper.
        val swipeHelper = MySwipeHelper(requireContext(), recycler, addViewAdapter!!, 200)
        swipeHelper.buffer.add(MyButton(requireContext(), R.drawable.ic_trash, ButtonClickListener()))
        itemTouchHelper = ItemTouchHelper(swipeHelper)
        itemTouchHelper!!.attachToRecyclerView(recycler)

        view.findViewById<AppCompatImageView>(R.id.edit).setOnClickListener(EditButtonClickListener(view))
        view.findViewById<AppCompatImageView>(R.id.back_edit)
            .setOnClickListener(LeaveEditModeClickListener(this, view))
        view.findViewById<AppCompatImageView>(R.id.plus).setOnClickListener { _listener?.plusBtnclicked() }
        view.findViewById<AppCompatImageView>(R.id.settings)
            .setOnClickListener { settingsListener?.openSettingsFragment() }
        // Closing plays the hide animation, shows the menu button again and removes this fragment
        // with a fade.
        view.findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            ListFragmentAnimation.hideFragmentAnimation(view)
            menuBtnListener?.showMenuBtn()
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .remove(this).commit()
        }
        ListFragmentAnimation.showFragmentAnimation(requireContext(), view)
        // The city list and the background work run in separate IO coroutines, with no order
        // between them.
        getSavedCities()
        CoroutineScope(Dispatchers.IO).launch {
            loadBackgroundItems()
        }
    }

    /**
     * The scope is not bound to the fragment's lifecycle, so loadSavedCities reaches the view only
     * through null checks.
     */
    fun getSavedCities() {
        CoroutineScope(Dispatchers.IO).launch {
            loadSavedCities()
        }
    }

    /**
     * Public entry the host can call to reload the list from the database.
     */
    fun updateData() {
        getSavedCities()
    }

    /**
     * Loads the detail background as a bitmap and blurs it with radius 100 and sampling 21 into
     * the list's background image.
     */
    internal fun blur(view: View) {
        Glide.with(requireContext()).asBitmap().load(R.drawable.backgraound_detail)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
            .into(view.findViewById<AppCompatImageView>(R.id.list_layout_bg_image))
    }

    override fun listItemClicked(checkedView: View?, cityName: CityList?, position: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // cityName is forced non-null; the database write runs off the main thread.
            saveListItemClicked(cityName!!, position)
        }
    }

    override fun editTrashCliked(msg: String?, cityList: CityList?, position: Int, adapterPosition: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // Passes adapterPosition on and ignores position.
            removeEditedCity(cityList!!, adapterPosition)
        }
    }

    override fun sendChangedPosition(citylist: List<CityList>) {
        // The cast needs the adapter to pass a mutable list.
        changedPositionCitylist = citylist as MutableList<CityList>
        // Handler() binds to the calling thread's looper, and posting runs the forwarding on a
        // later pass of that loop, not during the adapter's callback.
        Handler().post(ChangePositionRunnable())
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Called by the adapter, for example from a drag handle, to start a drag without a long
        // press.
        itemTouchHelper?.startDrag(viewHolder)
    }

    /**
     * The cast assumes getCities returns an ArrayList. Sorting and the adapter update run on Main.
     */
    private suspend fun loadSavedCities() {
        listCityNames = dao?.getCities() as ArrayList<CityList>
        withContext(Dispatchers.Main) {

            sorted = listCityNames!!.sortedWith(PositionComparator())
            addViewAdapter?.addView(sorted)
            // Example: with exactly 1 city the edit button is hidden and cannot be clicked; with 0
            // or 2 or more cities it is shown and clickable.
            if (listCityNames!!.size == 1) {
                view?.findViewById<AppCompatImageView>(R.id.edit)?.visibility =
                    View.GONE
                view?.findViewById<AppCompatImageView>(R.id.edit)?.isClickable = false
            } else if (view != null) {
                view!!.findViewById<AppCompatImageView>(R.id.edit).visibility =
                    View.VISIBLE
                view!!.findViewById<AppCompatImageView>(R.id.edit).isClickable = true
            }
        }
    }

    /**
     * Runs when the swiped trash button is tapped. The city is deleted from the database first,
     * then its row is removed from the adapter and the listener is told.
     */
    private inner class ButtonClickListener :
        MyButtonCLickListener {
        override fun onClick(pos: Int) {
            // Reads the city at pos on Main, where rows are removed, so the row deleted from the
            // DAO is the one tapped and matches the row removed below.
            val city = addViewAdapter?.listCityName?.get(pos)!!
            CoroutineScope(Dispatchers.IO).launch {
                dao?.deleteCity(
                    city
                )
                withContext(Dispatchers.Main) {

                    addViewAdapter?.listCityName?.removeAt(pos)
                    addViewAdapter?.notifyItemRemoved(pos)
                    editTrashListener?.swipeTrashed()
                    // Runs inside the Main context, so delay suspends without blocking. After 1.2
                    // s the list is reloaded from the database and the adapter gets the freshly
                    // sorted cities.
                    delay(1200)

                    getSavedCities()

                }
            }
        }
    }

    private suspend fun saveListItemClicked(cityName: CityList, position: Int) {
        // Only one row can be checked: the one checked before is stored unchecked too.
        dao?.getCities()?.filter { it.checkedItem && it.id != cityName.id }?.forEach { it.checkedItem = false; dao?.saveCity(it) }
        // Saves cityName as the adapter passed it, including the checkedItem value the adapter
        // set.
        dao?.saveCity(cityName)

        withContext(Dispatchers.Main) {
            pref?.listItemClicked(true)
            // The host gets the city 300 ms after the tap.
            Handler().postDelayed(Runnable {
                _listener?.getCityList(cityName, position)
            }, 300)
            // Widget broadcasts go out only while permissionState is false. The
            // enabledOnHomeScreen5x1 preference decides whether the 4x1 intent is sent.
            if (!pref!!.permissionState) {
                if (pref!!.getEnabledOnHomeScreen2x1()) {
                    activity?.sendBroadcast(intent2x1)
                }
                if (pref!!.enabledOnHomeScreen2x2) {
                    activity?.sendBroadcast(intent2x2)
                }
                if (pref!!.enabledOnHomeScreen3x3) {
                    activity?.sendBroadcast(intent3x3)
                }
                if (pref!!.enabledOnHomeScreen5x1) {
                    activity?.sendBroadcast(intent4x1)
                }
            } else {
                println("permission is allowed, don't start widget")
            }
        }
    }

    /**
     * Keeps the root view to animate the edit controls, and turns off swipe-to-delete while edit
     * mode is open.
     */
    private class EditButtonClickListener(val animatedView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            setSwipeEnabled(false)
            EditBtnAnimation.showAnimation(animatedView)
        }
    }

    private inner class ChangePositionRunnable : Runnable {
        override fun run() {
            // The reordered list goes to the host only when the drag-and-drop preference flag is
            // set; otherwise the new order is not passed on.
            if (pref!!.changedPositionFromDragAndDrop) {
                positionLisener?.changePosition(changedPositionCitylist)
            }
        }
    }


}
