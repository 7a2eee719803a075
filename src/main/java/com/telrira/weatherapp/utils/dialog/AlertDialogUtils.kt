/*
 * Builds and shows full-screen, non-cancelable dialogs chosen by a DialogState value. showDialog
 * dispatches on the state to a private builder. That builder gets a bare dialog from
 * getAlertDialog, inflates the privacy layout into it, makes the window background transparent and
 * shows it. A handler for agreeing to background location can be kept in the shared
 * privacyListener field through setListener.
 */
package com.telrira.weatherapp.utils.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.telrira.weatherapp.R

object AlertDialogUtils {

    interface IPrivacyForBackgroundLocation {
        fun agreePrivacyForBackgroundLocation()
    }

    sealed class DialogState {
        object PRIVACY_FOR_BACKGROUND_LOCATION : DialogState()
    }

    fun showPrivacyDialogForBackgroundLocation() {

    }

    var privacyListener: AlertDialogUtils.IPrivacyForBackgroundLocation? = null

    fun setListener(listener: AlertDialogUtils.IPrivacyForBackgroundLocation) {
        this.privacyListener = listener
    }

    /**
     * Uses create() rather than show(), so the caller can still set the view and window options
     * before the dialog appears.
     */
    private fun getAlertDialog(context: Context): AlertDialog {
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        alertDialog.window?.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    xor WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return alertDialog
    }

    fun showDialog(context: Context, state: DialogState, layoutInflater: LayoutInflater) {
        when (state) {
            is DialogState.PRIVACY_FOR_BACKGROUND_LOCATION -> {
                showPrivacyPopupForBackgroundLocation(context, layoutInflater)
            }
        }
    }

    private fun showPrivacyPopupForBackgroundLocation(
        context: Context,
        layoutInflater: LayoutInflater
    ) {
        val alertDialog = getAlertDialog(context)
        alertDialog.setView(
            layoutInflater.inflate(
                R.layout.privacy_for_background_location_layout,
                null,
                false
            )
        )

        // The transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close this dialog.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
