package com.telrira.weatherapp.viewmodel.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    /**
     * Observers see no value before either method is called. Both setters use value, so they must
     * run on the main thread.
     */
    var showProgressDialogLiveData = MutableLiveData<Boolean>()
    fun showDialog() {
        showProgressDialogLiveData.value = true
    }

    fun hideProgressDialogLiveData() {
        showProgressDialogLiveData.value = false
    }
}
