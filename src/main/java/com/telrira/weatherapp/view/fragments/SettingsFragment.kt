/*
 * Shows a settings screen where the user switches temperature between C and F, the clock between
 * 12 and 24 hours, distance between km and miles, and the language between Georgian and English.
 * onCreate opens the city database and both preference stores, and builds one
 * ACTION_APPWIDGET_UPDATE intent per home screen widget class. onCreateView inflates the layout,
 * registers the system back handler and sets fonts. onViewCreated reads the cities in a coroutine
 * to choose a blurred background, then wires the option clicks. Each click saves its choice to
 * SettingsPreference and posts an EventBus event, and unit clicks also rebroadcast the prepared
 * intents to widgets that SharedPreference marks as enabled. A language click sets changedLanguage
 * and changedLangaugeFromSettings so that leaving the screen recreates the activity, and onPause
 * resets both.
 */
package com.telrira.weatherapp.view.fragments

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatCheckedTextView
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
import com.telrira.weatherapp.preferencies.SettingsPreference
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.blur.BlurImage
import com.telrira.weatherapp.utils.events.EventBusChecked
import com.telrira.weatherapp.utils.events.WidgetEventBus
import com.telrira.weatherapp.utils.language.LanguageUtils
import com.telrira.weatherapp.utils.settings_checked.SettingsTools
import com.telrira.weatherapp.view.allinterfaces.ISettings
import com.telrira.weatherapp.widget.WeatherWidget2x1
import com.telrira.weatherapp.widget.WeatherWidget2x2
import com.telrira.weatherapp.widget.WeatherWidget3x3
import com.telrira.weatherapp.widget.WeatherWidget4x1

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class SettingsFragment:Fragment() {
    /**
     * Holds the denied flag, the selected city id in value, and the per-widget enabled flags that
     * decide which update intents are broadcast.
     */
    private var pref: SharedPreference? = null
    private var db: CitySearchDatabase? = null
    private var setPref: SettingsPreference? = null
    /**
     * Set to 1 by either language click and back to 0 in onPause. The system back handler
     * recreates the activity only while it is 1.
     */
    private var changedLanguage = 0
    /**
     * Label texts written straight into the views when the language is switched, so the screen
     * changes without waiting for a recreate. The KA_ strings are the Georgian versions of the EN_
     * ones.
     */
    private val EN_TEMPERATURE = "Temperature"
    private var EN_DISTANCE = "Distance"
    private var EN_TIME = "Time"
    private var EN_LANGUAGE = "Language"
    private var EN_KM = "Km"
    private var EN_ML = "Mile"
    private val KA_TEMPERATURE = "ტემპერატურა"
    private var KA_DISTANCE = "მანძილი"
    private var KA_TIME = "დრო"
    private var KA_LANGUAGE = "ენა"
    private var KA_KM = "კმ"
    private var KA_ML = "მილი"

    /**
     * One update intent per widget class. They are built once in onCreate and reused by every unit
     * click.
     */
    private var intent2x1: Intent? = null
    private var intent2x2: Intent? = null
    private var intent3x3: Intent? = null
    private var intent4x1: Intent? = null
    private var componentName2x1: ComponentName? = null
    private var componentName2x2: ComponentName? = null
    private var componentName3x3: ComponentName? = null
    private var componentName4x1: ComponentName? = null
    /**
     * Widget instance ids are read once in onCreate. The broadcasts therefore carry the widgets
     * that existed when the fragment was created.
     */
    private var ids2x1: IntArray? = null
    private var ids2x2: IntArray? = null
    private var ids3x3: IntArray? = null
    private var ids4x1: IntArray? = null
    private var appWidgetManager: AppWidgetManager? = null
    private var dao: CitySearchDao? = null
    /**
     * Null when the host context does not implement ISettings, and cleared on detach. The back
     * handlers check it before calling settingsBackBtnClicked.
     */
    var settingsListener: ISettings?=null

    companion object {
        /**
         * Returns a new fragment with no arguments. All its state is built in onCreate from the
         * attached context.
         */
        fun getSettingsInstance():SettingsFragment{
            return SettingsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null instead of throwing when the host does not
        // implement ISettings.
        settingsListener = context as? ISettings
    }

    override fun onDetach() {
        super.onDetach()
        settingsListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // onCreate runs after onAttach, so context is set here and the !! calls in this method rely
       // on that order.
       db = CitySearchDatabase.getDb(context!!)
       dao = db?.getDao()
        setPref = SettingsPreference(context!!)

        pref = SharedPreference(context!!)
        appWidgetManager = AppWidgetManager.getInstance(context)
        intent2x1 = Intent(context, WeatherWidget2x1::class.java)
        intent2x2 = Intent(context, WeatherWidget2x2::class.java)
        intent3x3 = Intent(context, WeatherWidget3x3::class.java)
        intent4x1 = Intent(context, WeatherWidget4x1::class.java)
        // ACTION_APPWIDGET_UPDATE together with EXTRA_APPWIDGET_IDS makes each widget provider
        // receive a normal update for the listed instances. The ids are attached below, after
        // getAppWidgetIds has looked them up through the matching ComponentName.
        intent2x1?.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent2x2?.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent3x3?.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        intent4x1?.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        componentName2x1 = ComponentName(context!!, WeatherWidget2x1::class.java)
        componentName2x2 = ComponentName(context!!, WeatherWidget2x2::class.java)
        componentName3x3 = ComponentName(context!!, WeatherWidget3x3::class.java)
        componentName4x1 = ComponentName(context!!, WeatherWidget4x1::class.java)

        ids2x1 = appWidgetManager?.getAppWidgetIds(componentName2x1)
        ids2x2 = appWidgetManager?.getAppWidgetIds(componentName2x2)
        ids3x3 = appWidgetManager?.getAppWidgetIds(componentName3x3)
        ids4x1 = appWidgetManager?.getAppWidgetIds(componentName4x1)

        intent2x1?.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2x1)
        intent2x2?.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2x2)
        intent3x3?.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3x3)
        intent4x1?.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4x1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container itself.
        val v = LayoutInflater.from(context).inflate(R.layout.settings_fragment_layout, container, false)

        // Passing this as the lifecycle owner ties the callback to the fragment. It stops
        // intercepting back once the fragment is destroyed. The true argument makes it enabled
        // from the start, so it replaces the default back behaviour while this screen is shown.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A language picked on this screen recreates the activity so the newly saved
                // language is applied, and then the host is told to leave settings.
                if (changedLanguage == 1) {
                    activity?.recreate()
                    if (settingsListener!=null)
                    settingsListener!!.settingsBackBtnClicked()
                } else {
                    if (settingsListener!=null)
                    settingsListener!!.settingsBackBtnClicked()
                }
            }
        })

        // setFonts runs on every view creation, so the km and mile labels and the typefaces follow
        // the language saved at that moment.
        setFonts(context!!, v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before initActions, so no click handler fires while the initial checked state is
        // applied.
        SettingsTools.setChecked(view, setPref!!)

        // Load the saved cities off the main thread, then pick the background on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            // The DAO result is cast to ArrayList so it can be indexed below. The later loops walk
            // this single snapshot of the table.
            val listCityNames = dao?.getCities() as ArrayList<CityList>

            withContext(Dispatchers.Main) {
                // The screen may have been left while the cities were read; a detached fragment has
                // no context and nothing to show.
                if (context == null) return@withContext
                // When denied is 1, the default picture blurred by blur is shown first. It is
                // replaced only if a city matches one of the checks in the loop.
                if (pref?.denied == 1) {
                    view.findViewById<ConstraintLayout>(R.id.settings_layout)?.background = context?.getDrawable(R.drawable.bg_list_layout)
                    blur(view)
                    for (city in listCityNames) {
                        // The first stored city supplies the background when it is neither the
                        // current one nor checked. A checked city met later in the list applies
                        // its picture after that one.
                        if (!city.current && !city.checkedItem && city == listCityNames[0]) {
                            BlurImage.blurImage(context!!, city.weatherName!!, city.imageName!!, view.findViewById(R.id.settings_layout_bg_image))
                            view.findViewById<ConstraintLayout>(R.id.settings_layout)?.background = context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        }
                        if (city.checkedItem) {
                            BlurImage.blurImage(context!!, city.weatherName!!, city.imageName!!, view.findViewById(R.id.settings_layout_bg_image))
                            view.findViewById<ConstraintLayout>(R.id.settings_layout)?.background = context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        }
                    }
                } else {
                    // Cities are ordered by position, so matches are applied in display order.
                    // Example: with [A current, B checked and equal to pref.value], A's picture is
                    // applied and then B's.
                    val list = listCityNames.sortedBy { it.position }
                    for (city in list) {
                        if (city.checkedItem && pref!!.value == city.id) {
                            BlurImage.blurImage(context!!, city.weatherName!!, city.imageName!!, view.findViewById(R.id.settings_layout_bg_image))
                            view.findViewById<ConstraintLayout>(R.id.settings_layout)?.background = context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        }
                        // With exactly one saved city, its picture is used no matter which flags
                        // it has.
                        if (list.size == 1) {
                            BlurImage.blurImage(context!!, city.weatherName!!, city.imageName!!, view.findViewById(R.id.settings_layout_bg_image))
                            view.findViewById<ConstraintLayout>(R.id.settings_layout)?.background = context?.getDrawable(R.drawable.detail_city_bg_gradient)
                        }
                        // Among several cities, an unchecked current city also supplies a
                        // background.
                        if (!city.checkedItem)
                            if (list.size > 1 && city.current) {
                                BlurImage.blurImage(context!!, city.weatherName!!, city.imageName!!, view.findViewById(R.id.settings_layout_bg_image))
                                view.findViewById<ConstraintLayout>(R.id.settings_layout)?.background = context?.getDrawable(R.drawable.detail_city_bg_gradient)
                            }
                    }
                }
            }
        }

        // This toolbar button reads the persisted flag, while the system back handler reads the
        // in-memory changedLanguage. Both are set together by the language clicks.
        view.findViewById<AppCompatImageView>(R.id.settings_back_btn).setOnClickListener {
            // The toolbar back button reads changedLangaugeFromSettings, which the language clicks
            // set to true and onPause clears.
            if (setPref!!.changedLangaugeFromSettings) {
                activity?.recreate()
                if (settingsListener!=null)
                settingsListener!!.settingsBackBtnClicked()
            } else {
                if (settingsListener!=null)
                settingsListener!!.settingsBackBtnClicked()
            }
        }

        initActions(view)
    }

    /**
     * Each option pair behaves as two exclusive check boxes. Clicking one checks it, unchecks its
     * partner and saves both booleans, so the stored pair never has both set after a click.
     */
    private fun initActions(view: View) {
        view.findViewById<AppCompatCheckedTextView>(R.id.settings_c).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_c).isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_f).isChecked = false
            setPref?.saveCChecked(true)
            setPref?.saveFChecked(false)
            // Subscribers receive "C" or "F" as the new unit. The other options post the generic
            // "checked" string.
            val event = EventBusChecked("C")
            EventBus.getDefault().post(event)
            // A broadcast goes only to widget kinds flagged as placed on the home screen. The 5x1
            // flag drives the 4x1 intent.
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
        }

        view.findViewById<AppCompatCheckedTextView>(R.id.settings_f).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_f)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_c)!!.isChecked = false
            setPref?.saveFChecked(true)
            setPref?.saveCChecked(false)
            val event = EventBusChecked("F")
            EventBus.getDefault().post(event)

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
        }

        view.findViewById<AppCompatCheckedTextView>(R.id.settings_12).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_12)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_24)!!.isChecked = false
            setPref?.save12Checked(true)
            setPref?.save24Checked(false)
            // The clock choice also posts a WidgetEventBus event.
            val event = EventBusChecked("checked")
            EventBus.getDefault().post(event)
            val eventWidget = WidgetEventBus("")
            EventBus.getDefault().post(eventWidget)

            // Only the 3x3 and 4x1 widgets are rebroadcast for clock changes. The 2x1 and 2x2
            // intents are not sent here.
            if (pref!!.enabledOnHomeScreen3x3) {
                activity?.sendBroadcast(intent3x3)
            }

            if (pref!!.enabledOnHomeScreen5x1) {
                activity?.sendBroadcast(intent4x1)
            }
        }
        view.findViewById<AppCompatCheckedTextView>(R.id.settings_24).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_24)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_12)!!.isChecked = false

            setPref?.save24Checked(true)
            setPref?.save12Checked(false)
            val event = EventBusChecked("checked")
            EventBus.getDefault().post(event)

            if (pref!!.enabledOnHomeScreen3x3) {
                activity?.sendBroadcast(intent3x3)
            }

            if (pref!!.enabledOnHomeScreen5x1) {
                activity?.sendBroadcast(intent4x1)
            }
        }

        // Distance changes are only saved and posted on the EventBus, and no widget broadcast is
        // sent.
        view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml)!!.isChecked = false
            setPref?.saveKmChecked(true)
            setPref?.saveMlChecked(false)
            val event = EventBusChecked("checked")
            EventBus.getDefault().post(event)
        }
        view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km)!!.isChecked = false
            setPref?.saveMlChecked(true)
            setPref?.saveKmChecked(false)
            val event = EventBusChecked("checked")
            EventBus.getDefault().post(event)
        }

        view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_en)!!.isChecked = false
            // Saves the language code through LanguageUtils. The activity picks it up only when it
            // is recreated on leaving this screen.
            LanguageUtils.saveLanguage(context, "ka")
            changedLanguage = 1
            // Both the in-memory flag and the persisted flag are set, one for each back path.
            setPref?.saveChangedLanguageFromSettings(true)
            setPref?.saveKaChecked(true)
            setPref?.saveEnChecked(false)

            // Relabels the visible headings and the km and mile options right away. The rest of
            // the screen changes only after recreate.
            view.findViewById<AppCompatTextView>(R.id.settings_tmp).text = KA_TEMPERATURE
            view.findViewById<AppCompatTextView>(R.id.settings_time).text = KA_TIME
            view.findViewById<AppCompatTextView>(R.id.settings_distance).text = KA_DISTANCE
            view.findViewById<AppCompatTextView>(R.id.settings_language).text = KA_LANGUAGE
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).text = KA_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).text = KA_ML
        }

        // Mirrors the Georgian click with the English code and strings.
        view.findViewById<AppCompatCheckedTextView>(R.id.settings_en).setOnClickListener {
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_en)!!.isChecked = true
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka)!!.isChecked = false
            LanguageUtils.saveLanguage(context, "en")
            changedLanguage = 1
            setPref?.saveChangedLanguageFromSettings(true)
            setPref?.saveKaChecked(false)
            setPref?.saveEnChecked(true)

            view.findViewById<AppCompatTextView>(R.id.settings_tmp).text = EN_TEMPERATURE
            view.findViewById<AppCompatTextView>(R.id.settings_time).text = EN_TIME
            view.findViewById<AppCompatTextView>(R.id.settings_distance).text = EN_DISTANCE
            view.findViewById<AppCompatTextView>(R.id.settings_language).text = EN_LANGUAGE
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).text = EN_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).text = EN_ML
        }
    }

    /**
     * Leaving the screen resets the local flag, which the system back handler compares against 1,
     * stores 0 through saveChangedLanguage and clears the toolbar back's flag.
     */
    override fun onPause() {
        super.onPause()
        changedLanguage = 0
        // Clears the stored changed-language value through saveChangedLanguage in addition to the
        // two flags.
        setPref?.saveChangedLanguage(0)
        setPref?.saveChangedLanguageFromSettings(false)
    }

        /**
         * Picks typefaces by the saved language: Georgian uses the Helvetica fonts, anything else
         * uses Ubuntu. The C/F and 12/24 options always use Ubuntu, whatever the language.
         */
        private fun setFonts(context: Context, view: View) {
        val helRegular: Typeface?
        val ubuntuRegular: Typeface?
        val helBold: Typeface?
        val ubuntuBold: Typeface?
            helRegular = ResourcesCompat.getFont(context, R.font.helvetica_neueltgeow82_65medium)
            ubuntuRegular = ResourcesCompat.getFont(context, R.font.ubuntumedium)
            helBold = ResourcesCompat.getFont(context, R.font.helvetica_neuegeocaps_75bold)
            ubuntuBold = ResourcesCompat.getFont(context, R.font.ubuntu_bold)



            view.findViewById<AppCompatCheckedTextView>(R.id.settings_c).typeface = ubuntuRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_f).typeface = ubuntuRegular

            view.findViewById<AppCompatCheckedTextView>(R.id.settings_12).typeface = ubuntuRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_24).typeface = ubuntuRegular


        // Any saved language other than "ka", including none, takes the English branch.
        if (LanguageUtils.getLanguage(context) == "ka") {

            // The km and mile labels are set here from the constants. They then match the saved
            // language even when the layout defines other text.
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).text = KA_KM
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).text = KA_ML

            view.findViewById<AppCompatCheckedTextView>(R.id.settings_en)!!.typeface = helRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka)!!.typeface = helRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km)!!.typeface = helRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml)!!.typeface = helRegular

            view.findViewById<AppCompatTextView>(R.id.settings_tmp).typeface = helRegular
            view.findViewById<AppCompatTextView>(R.id.settings_time).typeface = helRegular
            view.findViewById<AppCompatTextView>(R.id.settings_distance).typeface = helRegular
            view.findViewById<AppCompatTextView>(R.id.settings_language).typeface = helRegular

            // The settings_text title gets the bold face of the chosen family, while all other
            // labels use the regular face.
            view.findViewById<AppCompatTextView>(R.id.settings_text).typeface = helBold

        } else {

            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml).text = EN_ML
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km).text = EN_KM

            view.findViewById<AppCompatCheckedTextView>(R.id.settings_en)!!.typeface = ubuntuRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ka)!!.typeface = ubuntuRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_km)!!.typeface = ubuntuRegular
            view.findViewById<AppCompatCheckedTextView>(R.id.settings_ml)!!.typeface = ubuntuRegular

            view.findViewById<AppCompatTextView>(R.id.settings_tmp).typeface = ubuntuRegular
            view.findViewById<AppCompatTextView>(R.id.settings_time).typeface = ubuntuRegular
            view.findViewById<AppCompatTextView>(R.id.settings_distance).typeface = ubuntuRegular
            view.findViewById<AppCompatTextView>(R.id.settings_language).typeface = ubuntuRegular

            view.findViewById<AppCompatTextView>(R.id.settings_text).typeface = ubuntuBold
        }
    }

    /**
     * Loads the bundled background as a bitmap with Glide and applies BlurTransformation with
     * radius 100 and sampling 21. Glide with context!! requires the fragment to be attached. The
     * only shown caller runs after the context null check.
     */
    internal fun blur(view: View) {
        Glide.with(context!!).asBitmap().load(R.drawable.backgraound_detail).apply(RequestOptions.bitmapTransform(BlurTransformation(100, 21))).into(view.findViewById(R.id.settings_layout_bg_image))
    }
}
