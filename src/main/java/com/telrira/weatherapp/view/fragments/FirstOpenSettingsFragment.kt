/*
 * First-run settings screen that preselects a language from the device locale, writes default
 * units, and lets the user toggle time format, temperature unit, distance unit and language before
 * continuing. onCreateView builds the SettingsPreference, applies language, text and fonts, stores
 * the unit defaults and loads a blurred background. onViewCreated then wires the toggles and the
 * privacy bottom sheet. Each toggle pair checks one view, unchecks its partner, saves both flags
 * and reapplies fonts. Confirming the privacy sheet slides it away, and only when that animation
 * ends is the host told to move on through IOpenAppSettings.
 */
package com.telrira.weatherapp.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telrira.weatherapp.R
import com.telrira.weatherapp.animation.BottomSheetAnimation
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.utils.dialog.AlertDialogUtils
import com.telrira.weatherapp.utils.language.LanguageUtils

import java.util.Locale

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Registers itself with AlertDialogUtils as the background-location privacy callback in
 * setListeners, but its implementation of that callback does nothing.
 */
class FirstOpenSettingsFragment : Fragment(), AlertDialogUtils.IPrivacyForBackgroundLocation {
    /**
     * Holds the host that is told when this screen is done. It is set in onAttach only if the host
     * implements IOpenAppSettings and cleared in onDetach, so callers must use safe calls on it.
     */
    var firstOpenSettinsListener : IOpenAppSettings? = null
    /**
     * Created in onCreateView before any method that writes preferences runs. The click handlers
     * that dereference it with !! are only installed later, in onViewCreated.
     */
    private var setPref : SettingsPreference? = null
    // Set to 1 once the user picks a language on this screen
    private var changedLanguage : Int = 0
    /**
     * English labels written into the views by deviceLanguage's non-Georgian branch and by the
     * English toggle. Each one has a KA_ counterpart for the same view.
     */
    private val EN_TEMPERATURE = "Temperature"
    private var EN_DISTANCE = "Distance"
    private var EN_TIME = "Time"
    private var EN_LANGUAGE = "Language"
    private var EN_KM = "Km"
    private var EN_ML = "Mile"

    private var EN_NEXT = "Next"
    private var EN_CHOOSE_TEXT = "Choose application settings.\nYou can manage application settings\non internal page"
    private var EN_PRIVACY_TEXT = " To use the widgets the app needs to use \n your location in the background"
    private var EN_CONFIRM = "OK"

    /**
     * Georgian labels for the same views as the EN_ fields, applied when the language is "ka".
     */
    private val KA_TEMPERATURE = "ტემპერატურა"
    private var KA_DISTANCE = "მანძილი"
    private var KA_TIME = "დრო"
    private var KA_LANGUAGE = "ენა"
    private var KA_KM = "კმ"
    private var KA_ML = "მილი"
    private var KA_NEXT = "შემდეგ"
    private var KA_CHOOSE_TEXT = "აირჩიეთ აპლიკაციის პარამეტრები.\nპარამეტრების შეცვლა შეგეძლებათ შიდა გვერდიდან"
    private var KA_PRIVACY_TEXT = " მიმდინარე ამინდის საჩვენებლად \n აპლიკაციას სჭირდება ნებართვა \n თქვენს ლოკაციაზე"
    private var KA_CONFIRM = "გასაგებია"

    companion object {
        /**
         * Builds a fresh instance with no arguments, so the screen carries no state in from its
         * creator.
         */
        fun getInstance(): FirstOpenSettingsFragment = FirstOpenSettingsFragment()
    }

    /**
     * Callback the hosting context implements. settingstNextBtnClicked fires only after the
     * privacy sheet's hide animation ends.
     */
    interface IOpenAppSettings{
        fun settingstNextBtnClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast yields null for a host that does not implement IOpenAppSettings, in which
        // case confirming the privacy sheet just hides it.
        firstOpenSettinsListener = context as? IOpenAppSettings
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host here means a hide animation that ends after detach calls nothing.
        firstOpenSettinsListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because a Fragment returns its root view for the framework to
        // attach.
        val view = LayoutInflater.from(context).inflate(R.layout.open_app_settings_layout, container,false)
        // Must come before deviceLanguage and chooseAndSaveSettings, which save through setPref?.;
        // without it those saves would be silently skipped. context!! throws if the fragment is
        // not attached.
        setPref = SettingsPreference(context!!)
        // deviceLanguage runs first and sets texts and fonts. chooseAndSaveSettings then resets
        // the unit preferences to km, Celsius and 24-hour every time this view is created,
        // replacing any earlier stored choice.
        deviceLanguage(view)
        chooseAndSaveSettings(view)
        blur(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        // Next only slides the privacy sheet in (true) with no animation listener. Leaving the
        // screen waits for the confirm button.
        view.findViewById<AppCompatTextView>(R.id.open_settings_next).setOnClickListener {
            BottomSheetAnimation.animBottomSheet(
                view.context!!,
                view.findViewById<View>(R.id.privacy_for_background_id),
                true,
                null
            )
        }

        // Confirm hides the sheet, and the host callback follows from the end of that animation.
        view.findViewById<AppCompatTextView>(R.id.privacy_confirm).setOnClickListener {
            hidePrivacyBottomSheet(view)
        }
        // Toggle listeners are attached here, after onCreateView has run, so setPref and the views
        // already exist when a click arrives.
        openSettingsChecked(view)
    }

    /**
     * Slides the privacy sheet out (false). The listener defers the host notification to
     * onAnimationEnd so the screen is not replaced mid-animation.
     */
    private fun hidePrivacyBottomSheet(view: View) {
        BottomSheetAnimation.animBottomSheet(
            view.context!!,
            view.findViewById<View>(R.id.privacy_for_background_id),
            false,
            object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {}

                override fun onAnimationEnd(p0: Animation?) {
                    firstOpenSettinsListener?.settingstNextBtnClicked()
                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })

    }

    private fun setListeners() {
        AlertDialogUtils.setListener(this)
    }

    /**
     * Every pair follows the same rule: check the tapped view, uncheck its partner, then save both
     * flags so the stored pair changes together. For example, tapping 12 stores 12=true and
     * 24=false. Tapping an already checked item rewrites the same values.
     */
    private fun openSettingsChecked(view: View){
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_12).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_12).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_24).isChecked = false
            setPref!!.save12Checked(true)
            setPref!!.save24Checked(false)
            setFonts(context!!,view)
        }

        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_24).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_24).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_12).isChecked = false
            setPref!!.save12Checked(false)
            setPref!!.save24Checked(true)
            setFonts(context!!,view)
        }
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_c).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_c).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_f).isChecked = false
            setPref!!.saveCChecked(true)
            setPref!!.saveFChecked(false)
            setFonts(context!!,view)
        }
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_f).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_f).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_c).isChecked = false
            setPref!!.saveFChecked(true)
            setPref!!.saveCChecked(false)
            setFonts(context!!,view)
        }
        // Order matters here. LanguageUtils.saveLanguage must run before setFonts, because
        // setFonts chooses the Georgian-capable fonts by reading the saved language back.
        // changedLanguage becomes 1 and is persisted, and the labels are then set from the KA_
        // fields rather than from resources.
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).isChecked = false
            setPref?.saveKaChecked(true)
            setPref?.saveEnChecked(false)
            LanguageUtils.saveLanguage(context, "ka")
            changedLanguage = 1
            setPref?.saveChangedLanguage(changedLanguage)
            setFonts(context!!,view)
            view.findViewById<AppCompatTextView>(R.id.open_settings_distance).text = KA_DISTANCE
            view.findViewById<AppCompatTextView>(R.id.open_settings_temp).text = KA_TEMPERATURE
            view.findViewById<AppCompatTextView>(R.id.open_settings_time).text = KA_TIME
            view.findViewById<AppCompatTextView>(R.id.open_settings_language).text = KA_LANGUAGE
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).text = KA_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).text = KA_ML
            view.findViewById<AppCompatTextView>(R.id.open_settings_next).text = KA_NEXT
            view.findViewById<AppCompatTextView>(R.id.open_settings_text_view).text = KA_CHOOSE_TEXT
            view.findViewById<AppCompatTextView>(R.id.privacy_confirm).text = KA_CONFIRM
            view.findViewById<AppCompatTextView>(R.id.privacy_text).text = KA_PRIVACY_TEXT
        }
        // Mirror of the Georgian handler. It saves "en" before setFonts, so the medium and Ubuntu
        // fonts are chosen, then relabels from the EN_ fields.
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).isChecked = false
            setPref?.saveEnChecked(true)
            setPref?.saveKaChecked(false)
            LanguageUtils.saveLanguage(context, "en")
            changedLanguage = 1
            setPref?.saveChangedLanguage(changedLanguage)
            setFonts(context!!,view)
            view.findViewById<AppCompatTextView>(R.id.open_settings_distance).text = EN_DISTANCE
            view.findViewById<AppCompatTextView>(R.id.open_settings_temp).text = EN_TEMPERATURE
            view.findViewById<AppCompatTextView>(R.id.open_settings_time).text = EN_TIME
            view.findViewById<AppCompatTextView>(R.id.open_settings_language).text = EN_LANGUAGE
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).text = EN_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).text = EN_ML
            view.findViewById<AppCompatTextView>(R.id.open_settings_next).text = EN_NEXT
            view.findViewById<AppCompatTextView>(R.id.open_settings_text_view).text = EN_CHOOSE_TEXT
            view.findViewById<AppCompatTextView>(R.id.privacy_confirm).text = EN_CONFIRM
            view.findViewById<AppCompatTextView>(R.id.privacy_text).text = EN_PRIVACY_TEXT
        }

        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).isChecked = false
            setPref?.saveKmChecked(true)
            setPref?.saveMlChecked(false)
            setFonts(context!!,view)
        }
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).isChecked = false
            setPref?.saveMlChecked(true)
            setPref?.saveKmChecked(false)
            setFonts(context!!,view)
        }
    }

    /**
     * Loads all five fonts on each call. C, F, 12 and 24 always get the medium font, and the
     * remaining views depend on the language LanguageUtils returns. The privacy sheet's text views
     * are not touched here.
     */
    private fun setFonts(context: Context, view: View) {
        val geoFont = ResourcesCompat.getFont(context!!,R.font.helvetica_neuegeocaps_65medium)
        val ltFont = ResourcesCompat.getFont(context!!,R.font.helvetica_neueltgeow82_65medium)
        val mediumFont = ResourcesCompat.getFont(context!!,R.font.ubuntumedium)
        val ltLightFont = ResourcesCompat.getFont(context!!,R.font.helvetica_neueltgeow82_45light)
        val ubuntuLightFont = ResourcesCompat.getFont(context!!,R.font.ubuntulight)
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_c).typeface = mediumFont
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_f).typeface = mediumFont
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_12).typeface = mediumFont
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_24).typeface = mediumFont
        // Only the exact value "ka" picks the Georgian fonts. For example, "en" or any other
        // stored value falls to the else branch with the medium and Ubuntu light fonts.
        if (LanguageUtils.getLanguage(context) == "ka"){
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).typeface = ltFont
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).typeface = ltFont
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).typeface = ltFont
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).typeface = ltFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_temp).typeface = geoFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_time).typeface = geoFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_distance).typeface = geoFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_language).typeface = geoFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_next).typeface = geoFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_text_view).typeface = ltLightFont
        }else{
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).typeface = mediumFont
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).typeface = mediumFont
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).typeface = mediumFont
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).typeface = mediumFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_temp).typeface = mediumFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_time).typeface = mediumFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_distance).typeface = mediumFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_language).typeface = mediumFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_next).typeface = mediumFont
            view.findViewById<AppCompatTextView>(R.id.open_settings_text_view).typeface = ubuntuLightFont
        }
    }

    /**
     * Sets km, Celsius and 24-hour as checked and writes the matching preferences, each true with
     * its partner false. It does not call setFonts because deviceLanguage has already styled these
     * views.
     */
    private fun chooseAndSaveSettings(view: View){
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).isChecked = false
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).isChecked = true
        setPref?.saveKmChecked(true)
        setPref?.saveMlChecked(false)
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_c).isChecked = true
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_f).isChecked = false
        setPref?.saveCChecked(true)
        setPref?.saveFChecked(false)
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_12).isChecked = false
        view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_24).isChecked = true
        setPref?.save24Checked(true)
        setPref?.save12Checked(false)
    }

    // Preselects Georgian or English depending on the device locale
    private fun deviceLanguage(view : View) {
        // Locale.language is the ISO 639 code, so a Georgian device yields "ka" and any other
        // language, such as "de", takes the English branch.
        val locale = Locale.getDefault()
        if (locale.language == "ka"){
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).isChecked = false
            setPref?.saveKaChecked(true)
            setPref?.saveEnChecked(false)
            // Unlike the English branch, this branch stores the language through LanguageUtils,
            // which the following setFonts reads, and it does not write the changedLanguage
            // preference.
            LanguageUtils.saveLanguage(context, "ka")
            setFonts(context!!,view)
            view.findViewById<AppCompatTextView>(R.id.open_settings_distance).text = KA_DISTANCE
            view.findViewById<AppCompatTextView>(R.id.open_settings_temp).text = KA_TEMPERATURE
            view.findViewById<AppCompatTextView>(R.id.open_settings_time).text = KA_TIME
            view.findViewById<AppCompatTextView>(R.id.open_settings_language).text = KA_LANGUAGE
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).text = KA_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).text = KA_ML
            view.findViewById<AppCompatTextView>(R.id.open_settings_next).text = KA_NEXT
            view.findViewById<AppCompatTextView>(R.id.open_settings_text_view).text = KA_CHOOSE_TEXT
            view.findViewById<AppCompatTextView>(R.id.privacy_confirm).text = KA_CONFIRM
            view.findViewById<AppCompatTextView>(R.id.privacy_text).text = KA_PRIVACY_TEXT
        }else{
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_en).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ka).isChecked = false
            setPref?.saveEnChecked(true)
            setPref?.saveKaChecked(false)
            // Writes the current changedLanguage, which is 0 on a fresh instance because no toggle
            // has been tapped. This branch does not call LanguageUtils.saveLanguage, so the
            // following setFonts uses whatever language was stored before.
            setPref?.saveChangedLanguage(changedLanguage)
            setFonts(context!!,view)
            view.findViewById<AppCompatTextView>(R.id.open_settings_distance).text = EN_DISTANCE
            view.findViewById<AppCompatTextView>(R.id.open_settings_temp).text = EN_TEMPERATURE
            view.findViewById<AppCompatTextView>(R.id.open_settings_time).text = EN_TIME
            view.findViewById<AppCompatTextView>(R.id.open_settings_language).text = EN_LANGUAGE
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_km).text = EN_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.open_settings_ml).text = EN_ML
            view.findViewById<AppCompatTextView>(R.id.open_settings_next).text = EN_NEXT
            view.findViewById<AppCompatTextView>(R.id.open_settings_text_view).text = EN_CHOOSE_TEXT
            view.findViewById<AppCompatTextView>(R.id.privacy_confirm).text = EN_CONFIRM
            view.findViewById<AppCompatTextView>(R.id.privacy_text).text = EN_PRIVACY_TEXT
        }
    }
    private fun blur(view : View){
        // In this transformation library the first argument is the blur radius and the second is
        // the factor the bitmap is scaled down by before blurring.
        val blurTransformation: BlurTransformation = BlurTransformation(100, 21)
        // Requested as a bitmap because bitmapTransform applies the blur to the decoded bitmap
        // before it is shown in the background image view.
        Glide.with(context!!)
            .asBitmap()
            .load(R.drawable.backgraound_detail)
            .apply(RequestOptions.bitmapTransform(blurTransformation))
            .into(view.findViewById<AppCompatImageView>(R.id.open_settings_blur_image))
    }

    /**
     * Invoked through AlertDialogUtils after setListeners registers this fragment. The empty body
     * means the callback has no effect on this screen.
     */
    override fun agreePrivacyForBackgroundLocation() {
    }

}
