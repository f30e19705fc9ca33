/*
 * Holds the panel's active flag and current model as LiveData shared across observers.
 */
package com.bytedance.ee.bear.bitable.panel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class BitablePanelViewModel : ViewModel() {

    val panelActive = MutableLiveData<Boolean>()

    val panelModel = MutableLiveData<BitablePanelModel>()

}
