/*
 * Base activity that wraps its context with the language from LanguageUtils before creation,
 * initializes ThreeTen time data on create, and lets callers replace back-press handling through
 * two settable callbacks.
 */
package com.telrira.weatherapp.utils.language

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.jakewharton.threetenabp.AndroidThreeTen

abstract class BaseActivity : AppCompatActivity() {

    var onBackPressAlternative: (() -> Unit)? = null
    var searchBackAlternative: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidThreeTen.init(this)
    }
    override fun attachBaseContext(context: Context?) {
        val language = LanguageUtils.getLanguage(context!!)
        super.attachBaseContext(LanguageUtils.wrap(context, language))
    }

    // Custom back handlers take precedence over the default back behaviour.
    override fun onBackPressed() {
        // Because invoke returns non-null Unit, the chain stops at the first callback that is set.
        // onBackPressAlternative wins over searchBackAlternative, and the default runs only when
        // both are null.
        onBackPressAlternative?.invoke() ?: searchBackAlternative?.invoke() ?: super.onBackPressed()

    }
}
