/*
 * Picks which city's weather image becomes the blurred background of the list screen. It reads all
 * cities from dao, then does all view work on the main thread. When pref.denied is 1 the first or
 * checked city wins; otherwise cities are walked by position and the checked city matching
 * pref.value, the only city, or the current city sets it. Each match calls BlurImage.blurImage on
 * the same image view and sets the gradient layout background.
 */
package com.telrira.weatherapp.view.fragments

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout

import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.utils.blur.BlurImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ListFragment.loadBackgroundItems() {

    // This runs on the caller's dispatcher before the switch to Main, and the cast needs a
    // non-null result, so a null dao or query result throws here.
    val listCityNames = dao?.getCities() as ArrayList<CityList>

    // View lookups, drawable assignment and the blur calls all happen on the main thread.
    withContext(Dispatchers.Main) {
        if (pref?.denied == 1) {
            view?.findViewById<MotionLayout>(R.id.list_layout)?.background =
                context?.getDrawable(R.drawable.bg_list_layout)
            blur(requireView())
            listCityNames.forEach {
                // Only index 0 can pass, and only if it is neither current nor checked; on an
                // empty list nothing matches and the plain bg_list_layout background stays.
                if (!it.current && !it.checkedItem && it == listCityNames[0]) {
                    BlurImage.blurImage(
                        requireContext(),
                        it.weatherName!!,
                        it.imageName!!,
                        requireView().findViewById<AppCompatImageView>(R.id.list_layout_bg_image)
                    )
                    view?.findViewById<MotionLayout>(R.id.list_layout)?.background =
                        context?.getDrawable(R.drawable.detail_city_bg_gradient)
                }
                //load image on checked item
                if (it.checkedItem) {
                    // A checked city later in the list makes its call after the first-city case,
                    // on the same image view.
                    BlurImage.blurImage(
                        requireContext(),
                        it.weatherName!!,
                        it.imageName!!,
                        requireView().findViewById<AppCompatImageView>(R.id.list_layout_bg_image)
                    )
                    view?.findViewById<MotionLayout>(R.id.list_layout)?.background =
                        context?.getDrawable(R.drawable.detail_city_bg_gradient)
                }
            }

        } else {
            // sortedBy returns a new list, so listCityNames keeps its stored order while matches
            // here run in ascending position.
            listCityNames.sortedBy { it.position }

                ?.forEach {
                    //load current weatherName of checked city
                    if (it.checkedItem) {
                        // pref must be non-null here, and a checked city sets the image only when
                        // its id equals pref.value.
                        if (pref!!.value == it.id) {
                            BlurImage.blurImage(
                                requireContext(),
                                it.weatherName!!,
                                it.imageName!!,
                                requireView().findViewById<AppCompatImageView>(R.id.list_layout_bg_image)
                            )
                            view?.findViewById<MotionLayout>(R.id.list_layout)?.background =
                                context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        }
                    }
                    //only one city: use its image
                    if (listCityNames.size == 1) {
                        BlurImage.blurImage(
                            requireContext(),
                            it.weatherName!!,
                            it.imageName!!,
                            requireView().findViewById<AppCompatImageView>(R.id.list_layout_bg_image)
                        )
                        view?.findViewById<MotionLayout>(R.id.list_layout)?.background =
                            context?.getDrawable(R.drawable.detail_city_bg_gradient)
                    }
                    if (!it.checkedItem) {
                        if (listCityNames.size > 1)
                            // Example: position 0 is current and unchecked, position 1 is checked
                            // with id equal to pref.value; position 0 calls blurImage here first,
                            // then position 1 calls it on the same view.
                            if (it.current) {
                                BlurImage.blurImage(
                                    requireContext(),
                                    it.weatherName!!,
                                    it.imageName!!,
                                    requireView().findViewById<AppCompatImageView>(R.id.list_layout_bg_image)
                                )
                                view?.findViewById<MotionLayout>(R.id.list_layout)?.background =
                                    context?.getDrawable(R.drawable.detail_city_bg_gradient)
                            }
                    }
                }
        }

    }
}
