/*
 * Handles placement of the 5x1 widget, whose provider class and layout are the 4x1 ones imported
 * here. If a 2x1, 2x2 or 3x3 widget is flagged as enabled, the 5x1 flag is cleared and a toast is
 * shown. Otherwise the stored 5x1 size and the number of bound WeatherWidget4x1 instances decide
 * whether the widget gets a downloading label and an OK result.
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
import com.telrira.weatherapp.widget.WeatherWidget4x1

class WidgetConfigureAct5x1 : BaseActivity() {
    /**
     * Stays INVALID_APPWIDGET_ID if the launch intent has no extras.
     */
    var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    val context: WidgetConfigureAct5x1 = this
    private  var pref: SharedPreference?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.weather_widget4x1)
        pref= SharedPreference(this)
        intent.extras?.let {
            mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        val manager = AppWidgetManager.getInstance(this)
        val ids = manager.getAppWidgetIds(ComponentName(applicationContext, WeatherWidget4x1::class.java))

        // Another widget size is already on the home screen
        if(pref!!.getEnabledOnHomeScreen2x1()||pref!!.enabledOnHomeScreen2x2||pref!!.enabledOnHomeScreen3x3){
            pref?.enabledOnHomeScreen5x1(false)
            Toast.makeText(this, R.string.widget_added_txt, Toast.LENGTH_LONG).show()
        }else{
            // For example, a size of 1 with one bound widget leads to the update, while a size of
            // 1 with zero bound widgets only shows the toast.
            if (pref!!.getWidgetSize5x1() != 0 && pref!!.getWidgetSize5x1()<2 && ids.size == 1) {

                val views = RemoteViews(context.packageName, R.layout.weather_widget4x1)

                views.setTextViewText(R.id.dash4x1, resources?.getString(R.string.DOWNLOADING))

                manager.updateAppWidget(mAppWidgetId, views)

                // Make sure we pass back the original appWidgetId
                val resultValue = Intent()
                // The result carries the same id that arrived in the launch intent.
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
