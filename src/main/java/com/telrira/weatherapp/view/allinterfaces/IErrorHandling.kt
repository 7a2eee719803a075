/*
 * Declares five callbacks with no arguments and no return value, all of which every implementer
 * must provide.
 */
package com.telrira.weatherapp.view.allinterfaces

interface IErrorHandling {
    fun noInternet()
    fun serverError()
    fun noResult()

    fun errorRenewBtnClicked()
    fun renewBtnClicked()
}
