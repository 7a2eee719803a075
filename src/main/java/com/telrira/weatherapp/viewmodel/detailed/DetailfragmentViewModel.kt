/*
 * An empty view model that adds nothing to the progress-dialog flag it inherits from
 * BaseViewModel.
 */
package com.telrira.weatherapp.viewmodel.detailed

import com.telrira.weatherapp.viewmodel.base.BaseViewModel

class DetailfragmentViewModel : BaseViewModel() {


}
