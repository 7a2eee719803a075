/*
 * Configures a newly placed 3x3 weather widget from saved preference state. When the 2x1, 2x2 or
 * 5x1 widget is flagged as enabled, the 3x3 flag is switched off and a toast appears. Otherwise
 * the saved 3x3 size and the count of bound 3x3 widgets decide between two outcomes: writing a
 * downloading label into the widget and returning an OK result, or showing only the toast.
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
import com.telrira.weatherapp.widget.WeatherWidget3x3

class WidgetConfigureAct3x3 : BaseActivity() {
    var mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    val context: WidgetConfigureAct3x3 = this
    /**
     * Assigned in onCreate before any read, which the !! calls depend on.
     */
    private  var pref: SharedPreference?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.weather_widget3x3)
        pref= SharedPreference(this)


        intent.extras?.let {
            mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        val manager = AppWidgetManager.getInstance(this)
        // Ids of every 3x3 widget bound to this provider.
        val ids = manager.getAppWidgetIds(ComponentName(applicationContext, WeatherWidget3x3::class.java))

        // Another widget size is already on the home screen
        if(pref!!.getEnabledOnHomeScreen2x1()||pref!!.enabledOnHomeScreen2x2||pref!!.enabledOnHomeScreen5x1){
            pref?.enabledOnHomeScreen3x3(false)
            Toast.makeText(this, R.string.widget_added_txt, Toast.LENGTH_LONG).show()
        }else{
            // All three checks must hold; a size of 0, or of 2 or more, skips the update.
            if (pref!!.getWidgetSize3x3() != 0 && pref!!.getWidgetSize3x3() < 2 && ids.size == 1) {

                val views = RemoteViews(context.packageName, R.layout.weather_widget3x3)

                views.setTextViewText(R.id.dash3x3, resources?.getString(R.string.DOWNLOADING))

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
        // Also closes the activity on the blocked branch, where no result was set.
        finish()
    }
}
