/*
 * Displays an error screen with a blurred background, a message and a renew button whose click is
 * passed to the host activity. The host is captured in onAttach as IErrorHandling and cleared in
 * onDetach, so clicks reach it only while the fragment is attached and only if the host implements
 * that interface. onViewCreated blurs the background first, then picks the message text and fonts
 * from the stored app language.
 */
package com.telrira.weatherapp.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrira.weatherapp.R
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.view.allinterfaces.IErrorHandling
import jp.wasabeef.glide.transformations.BlurTransformation

class ErrorFragment : Fragment() {

    private val KA_ERROR_TEXT = "დაფიქსირდა შეცდომა,\nგთხოვთ გაანახლოთ გვერდი\nან დაბრუნდეთ მოგვიანებით"
    private val EN_ERROR_TEXT = "Error occurred,\nplease refresh the page\nor try again later"

    /**
     * This is null when the host does not implement IErrorHandling, and the renew click then does
     * nothing.
     */
    var errorHandling: IErrorHandling? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        errorHandling = context as? IErrorHandling
    }

    override fun onDetach() {
        super.onDetach()
        errorHandling = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.error_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        blur(view)
        // Throws if the fragment has no context. The view is created after onAttach, so a context
        // is normally present here.
        changeLanguageAndSetFonts(context?: throw NullPointerException() , view)
        view.findViewById<AppCompatTextView>(R.id.error_renew_btn).setOnClickListener {
            errorHandling?.errorRenewBtnClicked()
        }
    }

    private fun blur(view: View) {
        // Glide ties the load to this fragment's context. It loads the background drawable as a
        // bitmap and blurs it before placing it in the background image view.
        Glide.with(context?: throw NullPointerException())
            .asBitmap()
            .load(R.drawable.backgraound_detail)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21)))
            .into(view.findViewById<AppCompatImageView>(R.id.error_layout_bg_image))
    }

    private fun changeLanguageAndSetFonts(context : Context , view : View){
        val helveticaNEuoltgeoLight = ResourcesCompat.getFont( context , R.font.helvetica_neueltgeow82_45light)
        val helveticaNEuoltgeoMedium = ResourcesCompat.getFont( context , R.font.helvetica_neueltgeow82_65medium)
        val ubuntuMedium = ResourcesCompat.getFont( context , R.font.ubuntumedium)
        val ubuntuLight = ResourcesCompat.getFont( context , R.font.ubuntulight)

        // Only "ka" selects the Georgian text and Helvetica fonts. Every other value, including
        // other languages, falls back to the English text with Ubuntu fonts.
        when (LanguageUtils.getLanguage(context)) {
            "ka" -> {
                view.findViewById<AppCompatTextView>(R.id.error_text).run {
                    text = KA_ERROR_TEXT
                    typeface = helveticaNEuoltgeoLight
                }
                // Only the renew button's typeface changes here; its label comes from the layout.
                view.findViewById<AppCompatTextView>(R.id.error_renew_btn).run {
                    typeface = helveticaNEuoltgeoMedium
                }
            }
            else -> {
                view.findViewById<AppCompatTextView>(R.id.error_text).run {
                    text = EN_ERROR_TEXT
                    typeface = ubuntuLight
                }
                view.findViewById<AppCompatTextView>(R.id.error_renew_btn).run {
                    typeface = ubuntuMedium
                }
            }
        }


    }




    companion object {
        fun getInstance(): ErrorFragment {
            return ErrorFragment()
        }
    }
}
