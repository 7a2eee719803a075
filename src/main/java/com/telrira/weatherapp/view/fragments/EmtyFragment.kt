/*
 * Shows a static placeholder screen: it only inflates emty_fragment_layout and adds no behaviour
 * of its own, and callers get new instances through getInctance.
 */
package com.telrira.weatherapp.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telrira.weatherapp.R

class EmtyFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot set to false, because the fragment manager attaches the
        // returned view to container itself.
        return LayoutInflater.from(context).inflate(R.layout.emty_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun getInctance(): EmtyFragment {
            return EmtyFragment()
        }
    }


}
