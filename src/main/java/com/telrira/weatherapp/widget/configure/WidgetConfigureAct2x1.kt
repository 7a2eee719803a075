/*
 * Runs when a 2x1 weather widget is placed, and uses stored preference flags to decide whether to
 * accept it. If another widget size is flagged as enabled, it clears the 2x1 flag and shows a
 * toast. Otherwise it may write a loading text into the new widget and return RESULT_OK with its
 * id. The activity finishes on every path.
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
import com.telrira.weatherapp.widget.WeatherWidget2x1

class WidgetConfigureAct2x1 : BaseActivity() {
    /**
     * Keeps INVALID_APPWIDGET_ID when the launch intent has no extras or no id.
     */
    var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    val context: WidgetConfigureAct2x1 = this
    private var pref:SharedPreference?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.weather_widget2x1)
        pref= SharedPreference(this)
        intent.extras?.let {
            mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        val manager = AppWidgetManager.getInstance(this)
        // Holds every bound 2x1 widget id; the update path below needs exactly one.
        val ids = manager.getAppWidgetIds(ComponentName(applicationContext, WeatherWidget2x1::class.java))

        // Another widget size is already on the home screen
        if(pref!!.enabledOnHomeScreen2x2||pref!!.enabledOnHomeScreen3x3||pref!!.enabledOnHomeScreen5x1){
            pref!!.enabledOnHomeScreen2x1(false)
            Toast.makeText(this, R.string.widget_added_txt, Toast.LENGTH_LONG).show()
        }else {
            // The stored size must be nonzero and below 2: a size of 1 passes, while 0 and 2 fall
            // through to the toast branch.
            if (pref!!.getWidgetSize2x1() != 0 && pref!!.getWidgetSize2x1() < 2 && ids.size == 1) {
                val views = RemoteViews(context.packageName, R.layout.weather_widget2x1)



                        views.setTextViewText(R.id.dash, resources?.getString(R.string.DOWNLOADING))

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
        // The first branch never calls setResult, so the activity returns its default canceled
        // result there.
        finish()
    }
}
