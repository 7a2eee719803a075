package com.telrira.weatherapp.view.fragments

import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.telrira.weatherapp.R
import com.telrira.weatherapp.animation.EditBtnAnimation
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.helper.swipe.list.MyButtonCLickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListFragment : Fragment() {

    private suspend fun loadSavedCities() {
        listCityNames = dao?.getCities() as ArrayList<CityList>
        withContext(Dispatchers.Main) {

            // Sorts into a new list, leaving listCityNames in DAO order.
            sorted = listCityNames!!.sortedWith(SortedByComparator())
            addViewAdapter?.addView(sorted)
            // With only one saved city, the edit button is hidden and made unclickable.
            if (listCityNames!!.size == 1) {
                view!!.findViewById<AppCompatImageView>(R.id.edit).visibility =
                    View.GONE
                view!!.findViewById<AppCompatImageView>(R.id.edit).isClickable = false
            } else if (view != null) {
                view!!.findViewById<AppCompatImageView>(R.id.edit).visibility =
                    View.VISIBLE
                view!!.findViewById<AppCompatImageView>(R.id.edit).isClickable = true
            }
        }
    }

    private inner class ButtonClickListener :
        MyButtonCLickListener {
        override fun onClick(pos: Int) {
            CoroutineScope(Dispatchers.IO).launch {
                // Reads the city at pos before the removal on Main, so the row deleted from the
                // DAO matches the row removed below.
                dao?.deleteCity(
                    addViewAdapter?.listCityName?.get(pos)!!
                )
                withContext(Dispatchers.Main) {

                    // The item is dropped from the adapter's list before notifyItemRemoved, so the
                    // adapter's count already matches when RecyclerView is told of the removal.
                    addViewAdapter?.listCityName?.removeAt(pos)
                    addViewAdapter?.notifyItemRemoved(pos)
                    editTrashListener?.swipeTrashed()
                    // Suspends without blocking the main thread; the saved list is reloaded 1200
                    // ms after the removal is shown.
                    delay(1200)

                    getSavedCities()

                }
            }
        }
    }

    private suspend fun saveListItemClicked(cityName: CityList, position: Int) {
        dao?.saveCity(cityName)

        withContext(Dispatchers.Main) {
            pref?.listItemClicked(true)
            // A Handler made here binds to the main looper, so the callback runs on the main
            // thread 300 ms later.
            Handler().postDelayed(Runnable {
                _listener?.getCityList(cityName, position)
            }, 300)
            // Widget broadcasts go out only when permissionState is false, one per size that is
            // enabled.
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

    private class EditButtonClickListener(val animatedView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            setSwipeEnabled(false)
            EditBtnAnimation.showAnimation(animatedView)
        }
    }

    private inner class ChangePositionRunnable : Runnable {
        override fun run() {
            if (pref!!.changedPositionFromDragAndDrop) {
                positionLisener?.changePosition(changedPositionCitylist)
            }
        }
    }


}
