/*
 * Shows the screen displayed when there is no internet connection and hands the retry action to
 * the hosting activity. The listener is bound in onAttach and cleared in onDetach. onCreateView
 * inflates the layout and opens the preferences and the city database. onViewCreated then sets the
 * localized message and fonts, starts the blurred background load and wires the renew button.
 */
package com.telrira.weatherapp.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrira.weatherapp.R
import com.telrira.weatherapp.database.dao.CitySearchDao
import com.telrira.weatherapp.database.db.CitySearchDatabase
import com.telrira.weatherapp.database.entitie.CityList
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.blur.BlurImage
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoInternetFragment : Fragment() {

    private var db: CitySearchDatabase? = null
    private var dao: CitySearchDao? = null
    private var pref: SharedPreference? = null

    /**
     * The embedded line break splits the message over two lines. This text is used only when the
     * language code is exactly "en"; any other code gets the second text.
     */
    private val EN_NO_CONNECTION_TEXT = "No internet connection. Please\n try again"
    private var KA_NO_CONNECTION_TEXT =
        "ინტერნეტთან კავშირი გაწყდა, გთხოვთ \nშეამოწმოთ ინტერნეტი"

    /**
     * Set only when the host context implements IErrorHandling; otherwise it stays null. Cleared
     * on detach so the fragment stops referring to the activity it has left.
     */
    var errorHanflingListener: IErrorHandling? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        errorHanflingListener = context as? IErrorHandling
    }

    override fun onDetach() {
        super.onDetach()
        errorHanflingListener = null
    }

    companion object {
        /**
         * Creates a plain instance with no arguments, so the fragment needs no saved state to be
         * rebuilt.
         */
        fun getInstance(): NoInternetFragment {
            return NoInternetFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            LayoutInflater.from(context).inflate(R.layout.no_connection_layout, container, false)

        // The non-null assertion holds here because onCreateView runs only while the fragment is
        // attached, after onAttach has supplied a context.
        pref = SharedPreference(context!!)
        db = CitySearchDatabase.getDb(context!!)
        dao = db?.getDao()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Text and fonts are applied synchronously before the blur starts. Glide fills the
        // background image later, so the message is readable before the image arrives.
        changeLanguagetextAndFonts(context!!, view)
        blur(view)

        initAction(view)
    }

    private fun initAction(v: View) {
        // The fragment does not retry by itself; the host decides what renewing means. With the
        // safe call, a tap does nothing while no listener is bound.
        v.findViewById<AppCompatTextView>(R.id.no_connection_renew_btn).setOnClickListener {
            errorHanflingListener?.renewBtnClicked()

        }
    }

    /**
     * Glide decodes the bundled drawable as a bitmap, applies BlurTransformation through
     * RequestOptions and loads the result into the background view asynchronously. The request is
     * bound to this fragment's context.
     */
    private fun blur(view: View) {
        Glide.with(context!!).asBitmap().load(R.drawable.backgraound_detail)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
            .into(view.findViewById<AppCompatImageView>(R.id.noconnection_layout_bg_image))

    }

    private fun bluNoInternetLayout(view: View?) {

        if (pref != null && pref?.denied!! == 1) {
            view?.findViewById<ConstraintLayout>(R.id.search_layout)?.background =
                context?.getDrawable(R.drawable.detail_city_bg_gradient)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val listCityNames = dao?.getCities() as ArrayList<CityList>
                withContext(Dispatchers.Main) {
                    listCityNames?.forEach {
                        if (it.current) {
                            BlurImage.blurImage(
                                context!!,
                                it.weatherName!!,
                                it.imageName!!,
                                view?.findViewById<AppCompatImageView>(R.id.noconnection_layout_bg_image)!!
                            )
                            view?.findViewById<AppCompatImageView>(R.id.noconnection_layout_bg_image)?.background =
                                context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        }
                    }
                }
            }
        }
    }

    /**
     * All four fonts are loaded on every call, although each branch uses only two of them. The
     * renew button gets the heavier font and the message gets the lighter one. For example, "en"
     * gives the ubuntumedium font on the button and the ubuntulight font on the text.
     */
    private fun changeLanguagetextAndFonts(context: Context, view: View) {

        val backFont_ultralight =
            ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_25ultra_light)
        val fontkatari =
            ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_65medium)
        val resetFontUltraLight =
            ResourcesCompat.getFont(context, R.font.ubuntulight)
        val resetFontBold =
            ResourcesCompat.getFont(context, R.font.ubuntumedium)

        // The comparison is an exact string match. A code such as "en-US" or an empty value
        // therefore takes the else branch.
        if (LanguageUtils.getLanguage(context) == "en") {
            view.findViewById<AppCompatTextView>(R.id.no_connection_text)
                .setText(EN_NO_CONNECTION_TEXT)
            view.findViewById<AppCompatTextView>(R.id.no_connection_renew_btn)
                .setTypeface(resetFontBold)
            view.findViewById<AppCompatTextView>(R.id.no_connection_text)
                .setTypeface(resetFontUltraLight)

        } else {
            view.findViewById<AppCompatTextView>(R.id.no_connection_text)
                .setText(KA_NO_CONNECTION_TEXT)
            view.findViewById<AppCompatTextView>(R.id.no_connection_renew_btn)
                .setTypeface(fontkatari)
            view.findViewById<AppCompatTextView>(R.id.no_connection_text)
                .setTypeface(backFont_ultralight)
        }
    }
}
