/*
 * Sets up the picker's navigation bar with a title and confirm-button text taken from the picker's
 * context. It also installs finish and confirm listeners that both route back to the given
 * fragment.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.picker.NavPicker
import com.ss.android.lark.picker.config.NavigationConfig

class NavigationConfigInitializer(
    private val picker: NavPicker,
    private val fragment: ContactChooseFragment
) : (NavigationConfig) -> Unit {

    override fun invoke(navigation: NavigationConfig) {
        navigation.setTitle(picker.context.getString(R.string.BItable_NewSurvey_Reminder_Mobile_AddRecipients_Button))
        navigation.setConfirmButtonText(picker.context.getString(R.string.Doc_Facade_Ok))
        // Both listeners hold the fragment, so closing the picker and reporting results both go
        // through its dialog and callback.
        navigation.setOnFinishListener(NavFinishListener(fragment))
        navigation.setOnConfirmListener(NavConfirmListener(fragment))
    }
}
