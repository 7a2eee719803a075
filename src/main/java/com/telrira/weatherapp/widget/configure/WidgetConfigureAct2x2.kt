/*
 * Handles placement of a 2x2 weather widget, using the same preference-driven choice as the other
 * size configure screens. If any of the 2x1, 3x3 or 5x1 enabled flags is set, the placement is
 * blocked: the 2x2 flag is cleared and a toast is shown. Otherwise, a stored 2x2 size of 1
 * together with exactly one bound 2x2 widget makes it show a downloading text in the widget and
 * confirm the id to the host.
 */
package com.telrira.weatherapp.widget.configure

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.Toast
import com.telrira.weatherapp.R
import com.telrira.weatherapp.preferencies.SharedPreference
import com.telrira.weatherapp.utils.language.BaseActivity
import com.telrira.weatherapp.widget.WeatherWidget2x2

class WidgetConfigureAct2x2 : BaseActivity() {
    /**
     * Filled from EXTRA_APPWIDGET_ID; this same id is both updated and passed back.
     */
    var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    val context: WidgetConfigureAct2x2 = this
    /**
     * Assigned in onCreate before the !! reads below.
     */
    private  var pref: SharedPreference? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.weather_widget2x2)
        pref= SharedPreference(this)
        intent.extras?.let {
            mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        val manager = AppWidgetManager.getInstance(this)
        val ids = manager.getAppWidgetIds(ComponentName(applicationContext, WeatherWidget2x2::class.java))

        // Another widget size is already on the home screen
        if(pref!!.getEnabledOnHomeScreen2x1()||pref!!.enabledOnHomeScreen3x3||pref!!.enabledOnHomeScreen5x1){
            pref?.enabledOnHomeScreen2x2(false)
            Toast.makeText(this, R.string.widget_added_txt, Toast.LENGTH_LONG).show()
        }else {
            // For example, a size of 1 with one bound 2x2 widget leads to the update, while a size
            // of 1 with two bound widgets only shows the toast.
            if (pref!!.getWidgetSize2x2() != 0 && pref!!.getWidgetSize2x2() < 2 && ids.size == 1) {
                val views = RemoteViews(context.packageName, R.layout.weather_widget2x2)


                views.setTextViewText(R.id.dash2x2, resources?.getString(R.string.DOWNLOADING))

                // Pushes the placeholder text to the new widget before the result is set.
                manager.updateAppWidget(mAppWidgetId, views)
                // Make sure we pass back the original appWidgetId
                val resultValue = Intent()
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
                setResult(Activity.RESULT_OK, resultValue)
            } else {
                Toast.makeText(this, R.string.widget_added_txt, Toast.LENGTH_LONG).show()
            }
            finish()
        }
        finish()
    }
}
